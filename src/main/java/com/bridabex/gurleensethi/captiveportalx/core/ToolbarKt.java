package com.bridabex.gurleensethi.captiveportalx.core;

import android.support.v7.widget.Toolbar;

import b.d.b.i;

public final class ToolbarKt {

    /**
     * Installs the toolbar on the activity, then configures its action bar. Each step re-reads
     * activity.h() and skips the call when the result is null.
     */
    public static final void setupToolbar(Toolbar $receiver, android.support.v7.app.e_2 activity, int iconRes) {
        i.b($receiver, "$receiver");
        i.b(activity, "activity");
        activity.a($receiver);
        android.support.v7.app.a_2 actionBar = activity.h();
        if (actionBar != null) {
            actionBar.a(true);
        }

        actionBar = activity.h();
        if (actionBar != null) {
            actionBar.b(false);
        }

        actionBar = activity.h();
        if (actionBar != null) {
            actionBar.a(iconRes);
        }

    }
}
