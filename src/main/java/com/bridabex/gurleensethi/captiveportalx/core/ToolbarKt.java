package com.bridabex.gurleensethi.captiveportalx.core;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarKt {

    /**
     * Installs the toolbar on the activity, then configures its action bar. Each step re-reads
     * activity.getSupportActionBar() and skips the call when the result is null.
     */
    public static final void setupToolbar(Toolbar toolbar, AppCompatActivity activity, int iconRes) {
        Intrinsics.checkParameterIsNotNull(toolbar, "toolbar");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(iconRes);
        }

    }
}
