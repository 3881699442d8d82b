/*
 * Listens for the boot-completed broadcast and clears the stored flag recording that the login
 * service is running, so a value written before shutdown is not read as true after restart.
 */
package com.bridabex.gurleensethi.captiveportalx.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bridabex.gurleensethi.captiveportalx.R;

public final class BootCompleteBroadcastReceiver extends BroadcastReceiver {
    public BootCompleteBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sp_file_name), Context.MODE_PRIVATE);

            // apply() writes asynchronously, so onReceive returns without waiting for the
            // preference to reach disk.
            sharedPreferences.edit().putBoolean(context.getString(R.string.sp_login_service_running), false).apply();
        }
    }
}
