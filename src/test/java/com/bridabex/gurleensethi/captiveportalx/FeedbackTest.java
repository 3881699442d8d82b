/*
 * Robolectric tests of FeedbackActivity, whose Send button hands the message to background work as
 * JobIntentService work. The JobWork shadow holds that work until runEnqueued starts the job, so
 * each test fills the form, sends it and then runs the job itself. A reachable backend stores the
 * request and its reply appears as a toast; a refused form enqueues nothing; with no backend, a
 * notification reopens the form already filled in.
 */
package com.bridabex.gurleensethi.captiveportalx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.view.feedback.FeedbackActivity;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * Without the JobWork shadow, enqueued work would never run and runEnqueued would have nothing to
 * start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobWork.class)
public class FeedbackTest {
    /**
     * Long enough to pass the message length check that "Times out" fails.
     */
    private static final String MESSAGE = "The login page keeps timing out at night";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Fills the form of a new feedback screen, taps Send and returns the screen. */
    private static Activity send(Intent intent, String message, String email, int ticketType) {
        // A null intent opens an empty form; the notification's intent opens one already filled.
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.messageEditText)).setText(message);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((Spinner) activity.findViewById(R.id.feedbackTypeSpinner)).setSelection(ticketType);
        activity.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void feedbackReachesTheBackendAndItsMessageIsShown() throws Exception {
        File store = folder.newFile();
        try (StubServer backend = StubServer.start(AppState.backendPort(), "BackendServer.java", store.getPath())) {
            Activity activity = send(null, MESSAGE, "me@example.com", 1);
            assertTrue(activity.isFinishing());

            // runEnqueued only starts the job; the upload finishes on another thread, hence the
            // wait for a toast.
            JobWork.runEnqueued();
            StubServer.await(() -> ShadowToast.getTextOfLatestToast() != null);

            assertEquals("Feedback received: Feature request", ShadowToast.getTextOfLatestToast());
            List<String> stored = Files.readAllLines(store.toPath());
            assertEquals(1, stored.size());
            assertTrue(stored.get(0).startsWith("feedback "));
            // Parsed JSON trees are compared, so key order and spacing in the stored body do not
            // matter.
            assertEquals(new JsonParser().parse("{\"email\": \"me@example.com\", \"message\": \"" + MESSAGE
                            + "\", \"ticketType\": \"Feature request\"}"),
                    new JsonParser().parse(stored.get(0).substring("feedback ".length())));
        }
    }

    @Test
    public void formRefusesAShortMessageThenABadEmail() {
        Context context = RuntimeEnvironment.getApplication();

        // A nine-character message is refused before the email is checked.
        Activity shortMessage = send(null, "Times out", "me@example.com", 0);
        assertEquals(context.getString(R.string.enter_longer_message), snackbar(shortMessage));
        assertFalse(shortMessage.isFinishing());

        // An address with no dot after the at sign is refused.
        Activity badEmail = send(null, MESSAGE, "me@example", 0);
        assertEquals(context.getString(R.string.enter_valid_email), snackbar(badEmail));
        assertFalse(badEmail.isFinishing());

        // Neither refused form left work in JobWork's queue.
        assertFalse(JobWork.pending());
    }

    @Test
    public void unsentFeedbackLeavesANotificationThatReopensTheFilledForm() throws Exception {
        AppState.backendPort(); // nothing listens there
        send(null, MESSAGE, "me@example.com", 2);

        JobWork.runEnqueued();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With no backend answering, the job leaves a notification and shows no toast.
        StubServer.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Sending the notification's PendingIntent records an activity start, which Robolectric
        // hands back as the intent to rebuild the form from.
        notification.contentIntent.send();
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(FeedbackActivity.class, reopened).setup().get();

        // Message, email and spinner position 2 all come back from the notification's intent.
        assertEquals(MESSAGE, ((EditText) form.findViewById(R.id.messageEditText)).getText().toString());
        assertEquals("me@example.com", ((EditText) form.findViewById(R.id.emailEditText)).getText().toString());
        assertEquals(2, ((Spinner) form.findViewById(R.id.feedbackTypeSpinner)).getSelectedItemPosition());
    }
}
