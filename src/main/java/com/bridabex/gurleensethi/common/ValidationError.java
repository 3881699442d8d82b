package com.bridabex.gurleensethi.common;

/**
 * The checks a TextValidator can fail. Only the first failure of a validation reaches the onError
 * callback.
 */
public enum ValidationError {
	MINIMUM_LENGTH,
	MAXIMUM_LENGTH
}
