/*
 * Each connectivity broadcast makes onReceive query ConnectivityManager for the current active
 * network, so the intent's own extras are never read. The single callback is held in a field set
 * through the setter, and whatever listener is in place when a broadcast arrives is the one that
 * runs.
 */
package com.bridabex.gurleensethi.captiveportalx.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Registered for connectivity changes. The listener runs only when the active network is
 * connected; losing the network calls nothing.
 */
public final class WifiReceiver extends BroadcastReceiver {

    /**
     * Stays null until the setter is called, so broadcasts received before then are dropped.
     */
    private Function0<Unit> connectivityChangeListener;

    public final void setConnectivityChangeListener(Function0<Unit> listener) {
        this.connectivityChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;

        if (activeNetwork != null && activeNetwork.isConnected() && connectivityChangeListener != null) {
            connectivityChangeListener.invoke();
        }
    }
}
