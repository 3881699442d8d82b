package com.bridabex.gurleensethi.common;

/**
 * Log level to be set for logging using [Logger]
 */
public enum LogLevel {
	/**
	 * ALL is not stored as a level; enabling it adds every other level instead.
	 */
	ALL, INFO, DEBUG, WARN, VERBOSE, WTF, ERROR
}
