package com.bridabex.gurleensethi.common;

import android.support.design.widget.TextInputEditText;
import android.widget.EditText;

public final class EditTextKt {

	/**
	 * Convert an editText to a [TextValidator] object
	 */
	public static final TextValidator toTextValidator(TextInputEditText receiver) {
		// The text is captured when this is called. Later edits in the field do not reach the
		// validator.
		return new TextValidator(receiver.getText().toString());
	}

	/**
	 * Convert an editText to a [TextValidator] object
	 */
	public static final TextValidator toTextValidator(EditText receiver) {
		// Same snapshot behaviour for a plain EditText.
		return new TextValidator(receiver.getText().toString());
	}
}
