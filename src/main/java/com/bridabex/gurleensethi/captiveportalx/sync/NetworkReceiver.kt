package com.bridabex.gurleensethi.captiveportalx.sync

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Receives connectivity changes and calls the listener whenever the active network is connected.
 */
class NetworkReceiver : BroadcastReceiver() {

    var listener: (() -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or one that is not yet connected, is ignored.
        if (connectivityManager.activeNetworkInfo?.isConnected == true) {
            listener?.invoke()
        }
    }
}
