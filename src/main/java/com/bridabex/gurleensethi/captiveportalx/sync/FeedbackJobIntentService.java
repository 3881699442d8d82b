package com.bridabex.gurleensethi.captiveportalx.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.NotificationHelper;
import com.bridabex.gurleensethi.captiveportalx.model.Feedback;
import com.bridabex.gurleensethi.captiveportalx.model2.FeedbackRequest;
import com.bridabex.gurleensethi.captiveportalx.model2.FeedbackResponse;
import com.bridabex.gurleensethi.captiveportalx.model2.NetworkResponse;
import com.bridabex.gurleensethi.captiveportalx.network.RetrofitClient;
import com.bridabex.gurleensethi.captiveportalx.view.feedback.FeedbackActivity;
import com.bridabex.gurleensethi.common.ToastKt;

/**
 * Sends one feedback to the backend in the background. A success is shown as a toast; anything
 * else leaves a notification that reopens the feedback form with the same fields filled in.
 */
public final class FeedbackJobIntentService extends JobIntentService {

    public static final Companion Companion = new Companion();

    /* Every feedback job shares this id, so they run one after another in the same service. */
    private static final int JOB_ID = 1001;
    /* Fixed, so a later failure replaces the earlier notification instead of adding another. */
    private static final int NOTIFICATION_ID = 1002;

    @Override
    protected void onHandleWork(Intent intent) {
        String message = intent.getStringExtra("message");
        String email = intent.getStringExtra("email");
        String ticketType = intent.getStringExtra("ticket_type");
        try {
            // This runs on a background thread, so the request may block it.
            NetworkResponse<FeedbackResponse> response = RetrofitClient.INSTANCE.getApi()
                    .sendFeedback(new FeedbackRequest(email, message, ticketType))
                    .blockingFirst();
            if (getString(R.string.response_success).equals(response.getResponse())) {
                showToast(response.getData().getMessage());
                return;
            }
        } catch (RuntimeException e) {
            // A network error is reported the same way as a refused feedback, below.
            e.printStackTrace();
        }
        showRetryNotification(message, email, ticketType);
    }

    /**
     * Toasts need a looper, so the toast is posted to the main thread.
     */
    private void showToast(final String message) {
        final Context context = getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastKt.showShortToast(context, message);
            }
        });
    }

    /**
     * Tapping the notification opens FeedbackActivity, which reads the three extras back into its
     * fields.
     */
    private void showRetryNotification(String message, String email, String ticketType) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("email", email);
        intent.putExtra("ticket_type", ticketType);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = NotificationHelper.buildNotification(getApplicationContext(),
                "Unable to send feedback", "Tap to try again.");
        notification.contentIntent = pendingIntent;
        // buildNotification makes an ongoing notification for services; this one can be swiped
        // away and goes once tapped.
        notification.flags = (notification.flags & ~Notification.FLAG_ONGOING_EVENT) | Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Queues the feedback; its fields travel as the "message", "email" and "ticket_type"
         * extras.
         */
        public final void enqueue(Context context, Feedback feedback) {
            Intent intent = new Intent();
            intent.putExtra("message", feedback.getMessage());
            intent.putExtra("email", feedback.getEmail());
            intent.putExtra("ticket_type", feedback.getTicketType());
            JobIntentService.enqueueWork(context, FeedbackJobIntentService.class, JOB_ID, intent);
        }
    }
}
