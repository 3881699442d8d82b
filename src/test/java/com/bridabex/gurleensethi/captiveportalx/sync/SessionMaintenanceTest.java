/*
 * Runs CyberoamLiveService against a PortalServer.java process, with preferences set as after a
 * login, and checks the requests it makes and the connection-status broadcasts it sends. The
 * RxJava computation scheduler is replaced by a TestScheduler, so the service's polling advances
 * only when pollUntil moves that clock. One test restarts the server on the same port so that it
 * answers login_again, and checks that the service logs in again. The other checks that a boot
 * broadcast clears the service-running flag.
 */
package com.bridabex.gurleensethi.captiveportalx.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.StubServer;
import com.bridabex.gurleensethi.captiveportalx.network.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The session that CyberoamLiveService keeps with the portal stand-in once the user is logged in.
 * The 5 s polling runs on a TestScheduler that the test advances.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionMaintenanceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Time on this clock stands still except when a test advances it.
     */
    private final TestScheduler clock = new TestScheduler();
    private SharedPreferences prefs;
    private StubServer portal;
    private ServiceController<CyberoamLiveService> service;

    @Before
    public void setUp() throws Exception {
        // Installed before any service is built, so Rx timers taken from the computation scheduler
        // use the fake clock; tearDown resets the plugins.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        portal = StubServer.start("PortalServer.java", "alice:secret1");
        // What LoginFragment stores before it starts the service.
        prefs = app.getSharedPreferences(app.getString(R.string.sp_file_name), Context.MODE_PRIVATE);
        prefs.edit()
                .putString(app.getString(R.string.sp_base_ip_address), "127.0.0.1")
                .putString(app.getString(R.string.sp_base_port), String.valueOf(portal.port))
                .putString(app.getString(R.string.sp_username), "alice")
                .putString(app.getString(R.string.sp_password), "secret1")
                .putBoolean(app.getString(R.string.sp_state_logged_in), true)
                .putBoolean(app.getString(R.string.sp_login_service_running), true)
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        portal.close();
        RxJavaPlugins.reset();
    }

    @Test
    public void logsInAgainWhenPortalAnswersLoginAgain() throws Exception {
        // alice is logged in directly through ApiClient first, so the server knows her before the
        // service's first poll; this request is the first line of the server's log.
        new ApiClient("127.0.0.1", String.valueOf(portal.port)).getApi().login("alice", "secret1", "191").blockingFirst();
        // The action is the one PortalLoginTest sees from the login screen.
        service = Robolectric.buildService(CyberoamLiveService.class, new Intent("session_maintenance")).create().startCommand(0, 1);

        // Two requests means the direct login plus one GET /live from the service once the clock
        // has moved.
        pollUntil(2);
        assertEquals(Arrays.asList("POST /login.xml alice", "GET /live alice"), portal.requests());
        assertEquals(Arrays.asList("Connected"), statusBroadcasts());

        // A restarted portal has forgotten the user and answers login_again.
        portal.close();
        portal = StubServer.start(portal.port, "PortalServer.java", "alice:secret1");
        // One poll reaches the new server, which answers login_again; the service then broadcasts
        // Disconnected, logs in again and broadcasts Connected, three broadcasts in all.
        pollUntil(1);
        StubServer.await(() -> statusBroadcasts().size() == 3);
        assertEquals(Arrays.asList("GET /live alice", "POST /login.xml alice"), portal.requests());
        assertEquals(Arrays.asList("Connected", "Disconnected", "Connected"), statusBroadcasts());
        assertEquals("Connected", prefs.getString(app.getString(R.string.sp_current_connection_status), null));
        // "android.title" is the key of Notification.EXTRA_TITLE.
        assertEquals("You are connected.", shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));

        // Polling goes on, and the portal acks it again.
        pollUntil(3);
        assertEquals("GET /live alice", portal.requests().get(2));
        assertEquals(3, statusBroadcasts().size());
    }

    @Test
    public void bootCompletedResetsServiceRunningFlag() {
        // The flag was set true in setUp; the boot receiver is expected to write false.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        StubServer.await(() -> !prefs.getBoolean(app.getString(R.string.sp_login_service_running), true));
        assertFalse(prefs.getBoolean(app.getString(R.string.sp_login_service_running), true));
    }

    // Advances the polling clock until the portal has seen this many requests since its start.
    private void pollUntil(int requests) {
        StubServer.await(() -> {
            if (portal.requests().size() < requests) clock.advanceTimeBy(5, TimeUnit.SECONDS);
            return portal.requests().size() >= requests;
        });
    }

    /**
     * Robolectric keeps every broadcast sent during the test, so this list is cumulative and in
     * sending order; only intents with the connection-status action count.
     */
    private List<String> statusBroadcasts() {
        List<String> statuses = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (app.getString(R.string.action_connection_status).equals(intent.getAction())) {
                statuses.add(CyberoamLiveService.Companion.getConnectionStatus(intent));
            }
        }
        return statuses;
    }
}
