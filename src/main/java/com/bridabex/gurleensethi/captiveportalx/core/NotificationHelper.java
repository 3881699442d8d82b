package com.bridabex.gurleensethi.captiveportalx.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

/**
 * Builds the app's notifications. All of them go to one channel, which is created on first use
 * where the SDK has channels (API 26 and up).
 */
public final class NotificationHelper {

    public static final NotificationHelper instance = new NotificationHelper();

    private static final String CHANNEL_ID = "status";
    /**
     * sendNotification always posts under this id, so a newer message replaces the older one. The
     * foreground notifications use the ids their services pass to startForeground.
     */
    private static final int MESSAGE_NOTIFICATION_ID = 1000;

    private NotificationHelper() {
    }

    /**
     * Returns the ongoing notification for startForeground; nothing is posted here. The caller
     * posts it, usually under one fixed id so each call replaces the last.
     */
    public final Notification show(Context context, String title, String message, int colorRes) {
        return builder(context, title, message)
                .setColor(ContextCompat.getColor(context, colorRes))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Posts a dismissable notification.
     */
    public final void sendNotification(Context context, String title, String message) {
        NotificationManagerCompat.from(context)
                .notify(MESSAGE_NOTIFICATION_ID, builder(context, title, message).build());
    }

    /**
     * Like show, without a color; for services that pass it to startForeground.
     */
    public static final Notification buildNotification(Context context, String title, String message) {
        return builder(context, title, message)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    private static NotificationCompat.Builder builder(Context context, String title, String message) {
        createChannel(context);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(title)
                .setContentText(message);
    }

    // Creating a channel that already exists is skipped, so this can run before every notification.
    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Connection status",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
