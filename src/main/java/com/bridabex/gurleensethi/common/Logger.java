/*
 * Process-wide set of enabled log levels, with a filter that adds levels and answers whether a
 * level is on. Levels are only added and never removed. The set starts empty, so no level is
 * enabled until enable is called.
 */
package com.bridabex.gurleensethi.common;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Logger utility
 * This class can be used to abstract logging from the whole application
 */
public final class Logger {

	/**
	 * Shared by every caller through the static filter; as a set, it ignores repeated enables of
	 * the same level.
	 */
	private static final Set<LogLevel> enabledLevels = new LinkedHashSet<>();

	public static final LevelFilter filter = new LevelFilter();

	public static final class LevelFilter {

		private LevelFilter() {

		}

		private Set<LogLevel> getLevels() {
			return Logger.getEnabledLevels();
		}

		public final void enable(LogLevel logLevel) {
			// ALL itself is never stored but expands to the six concrete levels, so isEnabled(ALL)
			// stays false.
			if (logLevel == LogLevel.ALL) {
				getLevels().add(LogLevel.DEBUG);
				getLevels().add(LogLevel.INFO);
				getLevels().add(LogLevel.WARN);
				getLevels().add(LogLevel.VERBOSE);
				getLevels().add(LogLevel.ERROR);
				getLevels().add(LogLevel.WTF);
			} else {
				getLevels().add(logLevel);
			}
		}

		public final boolean isEnabled(LogLevel logLevel) {
			return getLevels().contains(logLevel);
		}

	}

	public static final Set getEnabledLevels() {
		return enabledLevels;
	}

}
