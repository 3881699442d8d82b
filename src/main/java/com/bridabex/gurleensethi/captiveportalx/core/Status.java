/*
 * Outcome states a Resource carries; the shown factories produce only SUCCESS and ERROR.
 */
package com.bridabex.gurleensethi.captiveportalx.core;

public enum Status {
	SUCCESS,
	ERROR,
	LOADING
}
