/*
 * Turns a millisecond epoch timestamp into display text, either as a day-month-year date or with a
 * twelve-hour time and AM/PM marker added. Each call builds its own SimpleDateFormat with the
 * default locale and time zone, so no formatter is shared between calls.
 */
package com.bridabex.gurleensethi.captiveportalx.core;

import android.annotation.SuppressLint;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatKt {

    @SuppressLint("SimpleDateFormat")
    public static final String formatDate(long $receiver) {
        // A local formatter is used because SimpleDateFormat keeps mutable state while formatting;
        // a shared instance would need outside synchronization.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = new Date($receiver);

        String result = simpleDateFormat.format(date);

        Intrinsics.checkExpressionValueIsNotNull(result, "simpleDateFormat.format(Date(this))");

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static final String formatDateTime(long $receiver) {
        // Example: 0L in an English locale with UTC as the default zone gives "01 Jan 1970
        // 12:00AM", since hh shows midnight as 12.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mma");

        // DateFormat.format(Object) accepts the boxed long as a millisecond count, so no Date is
        // built here, unlike formatDate.
        String result = simpleDateFormat.format($receiver);

        Intrinsics.checkExpressionValueIsNotNull(result, "simpleDateFormat.format(this)");

        return result;
    }
}
