/*
 * Each helper builds a toast with the given text and shows it at once; the two differ only in the
 * duration value passed.
 */
package com.bridabex.gurleensethi.common;

import android.content.Context;
import android.widget.Toast;

public final class ToastKt {

	public static final void showShortToast(Context receiver, String message) {
		Toast.makeText((Context)receiver, (CharSequence)message, 0).show();
	}

	public static final void showLongToast(Context receiver, String message) {
		Toast.makeText((Context)receiver, (CharSequence)message, 1).show();
	}

}
