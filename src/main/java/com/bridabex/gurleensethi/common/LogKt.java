/*
 * Writes a debug log tagged with the receiver's simple class name, only when DEBUG is enabled in
 * the Logger filter.
 */
package com.bridabex.gurleensethi.common;

import android.util.Log;

public final class LogKt {

	public static final void logDebug(Object receiver, String message) {
		if (Logger.filter.isEnabled(LogLevel.DEBUG)) {
			Log.d(receiver.getClass().getSimpleName(), message);
		}
	}
}
