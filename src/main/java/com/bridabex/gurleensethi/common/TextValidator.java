/*
 * Checks a fixed string against a minimum and maximum length and reports the outcome through
 * optional success or error callbacks. The defaults accept any length from 0 to Integer.MAX_VALUE.
 * Only the first recorded error is kept and passed to the error callback.
 */
package com.bridabex.gurleensethi.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Internal state for text validation
 */
public final class TextValidator {

	private final String text;
	private boolean valid;
	private int minLength;
	private int maxLength;

	private Function1<? super ValidationError, Unit> onError;
	private Function0<Unit> onSuccess;

	private ValidationError error;

	public TextValidator(String text) {
		this.text = text;
		// Starts valid; failed checks clear the flag and nothing sets it back, so a later validate
		// call still returns false.
		valid = true;
		maxLength = Integer.MAX_VALUE;
	}

	/**
	 * Record the error occured during validation.
	 * It overrides [validate] status to false
	 */
	private void recordError(ValidationError error) {
		valid = false;
		// Keeps only the first error: with minLength 5 and text "ab", MINIMUM_LENGTH is stored and
		// any later error is ignored.
		if (this.error == null) {
			this.error = error;
		}
	}

	public final TextValidator setMinLength(int minLength) {
		this.minLength = minLength;
		return this;
	}

	public final TextValidator setOnError(Function1<? super ValidationError,  Unit> callback) {
		this.onError = callback;
		return this;
	}

	public final boolean validate() {
		//Check for minimum length
		if (this.text.length() < minLength) {
			valid = false;
			recordError(ValidationError.MINIMUM_LENGTH);
		}

		//Check for maximum length
		if (this.text.length() > maxLength) {
			valid = false;
			recordError(ValidationError.MAXIMUM_LENGTH);
		}

		if (valid) {
			Function0<Unit> callback = onSuccess;
			if (callback != null) {
				callback.invoke();
			}
		} else {
			Function1<? super ValidationError, Unit> callback1 = onError;
			if (callback1 != null) {
				callback1.invoke(error);
			}
		}

		return valid;
	}

}
