/*
 * Turns a tap on linked text into an ACTION_VIEW intent for the link's URL, started from the given
 * SettingsActivity. makeLinksClickable puts one of these over each link range in place of the
 * plain URLSpan.
 */
package com.bridabex.gurleensethi.captiveportalx.view.settings;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

public final class UrlClickableSpan extends ClickableSpan {
    final URLSpan urlSpan;
    final SettingsActivity activity;
    final SpannableStringBuilder builder;

    UrlClickableSpan(URLSpan urlSpan, SettingsActivity activity, SpannableStringBuilder builder) {
        this.urlSpan = urlSpan;
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse(urlSpan.getURL());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
