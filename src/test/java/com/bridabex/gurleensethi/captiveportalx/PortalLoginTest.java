/*
 * Drives the home screen's login and logout buttons against a PortalServer.java process started
 * through StubServer, and checks what the app stores, starts and shows in response. Each test
 * starts from an emptied database and a new server process that accepts alice and bob, with the
 * app's saved base address and port pointed at that server. Service starts are read back from the
 * shadow application's record of started intents. CyberoamLiveService is then built by hand from
 * that intent, because the record only notes the start and does not run the service. Every wait
 * goes through StubServer.await, which idles the main looper while network and database work runs
 * on other threads.
 */
package com.bridabex.gurleensethi.captiveportalx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;
import com.bridabex.gurleensethi.captiveportalx.model.Account;
import com.bridabex.gurleensethi.captiveportalx.sync.CyberoamLiveService;
import com.bridabex.gurleensethi.captiveportalx.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Logging in and out from the home screen's card against the portal stand-in, and the session
 * that CyberoamLiveService then keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {

    /**
     * The Robolectric application, used for every string, preference and shadow lookup in this
     * class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer portal;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The database is reset before anything else, so accounts left by another test cannot
        // reach the spinner.
        AppState.resetDatabase();
        AppState.backendPort();
        // The two user:password arguments follow the port on the server's command line.
        portal = StubServer.start("PortalServer.java", "alice:secret1", "bob:pw22");
        // commit() writes synchronously, so the address and port are in place before any activity
        // reads them.
        prefs = app.getSharedPreferences(app.getString(R.string.sp_file_name), Context.MODE_PRIVATE);
        prefs.edit()
                .putString(app.getString(R.string.sp_base_ip_address), "127.0.0.1")
                .putString(app.getString(R.string.sp_base_port), String.valueOf(portal.port))
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped and the database emptied, so the next test gets neither the
        // process nor its rows.
        portal.close();
        AppState.resetDatabase();
    }

    @Test
    public void loginWithRightPasswordStartsSessionAndLogoutEndsIt() throws Exception {
        // Both accounts are saved before launch, so the spinner holds alice at position 0 and bob
        // at 1; the first click logs in with the selected entry, alice.
        saveAccount("alice", "secret1");
        saveAccount("bob", "pw22");
        HomeActivity activity = launchHome();

        // The login request runs off the main thread; awaitStartedService keeps idling the looper
        // until the start intent that follows a successful login appears.
        activity.findViewById(R.id.loginButton).performClick();
        Intent start = awaitStartedService();
        assertEquals("session_maintenance", start.getAction());
        assertEquals("alice", prefs.getString(app.getString(R.string.sp_username), null));
        assertEquals("secret1", prefs.getString(app.getString(R.string.sp_password), null));
        assertTrue(prefs.getBoolean(app.getString(R.string.sp_state_logged_in), false));
        assertTrue(prefs.getBoolean(app.getString(R.string.sp_login_service_running), false));

        // The service is created from the exact intent the screen sent; startCommand(0, 1)
        // delivers it with start id 1, which begins the session and its foreground notification.
        ServiceController<CyberoamLiveService> service = Robolectric.buildService(CyberoamLiveService.class, start).create().startCommand(0, 1);
        // The status text is set asynchronously after the service's work, so it is polled rather
        // than read once.
        StubServer.await(() -> "Connected".equals(text(activity, R.id.connectionStatusTextView)));
        assertEquals("You have successfully logged in", ShadowToast.getTextOfLatestToast());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("You are connected.", notification.extras.getString(Notification.EXTRA_TITLE));
        assertFalse(shadowOf(service.get()).isForegroundStopped());

        // Another account: the running service is stopped, then started again with bob's name.
        ((Spinner) activity.findViewById(R.id.accountSpinner)).setSelection(1);
        // Selecting bob while alice's session runs makes the login click stop the running service
        // first; the test waits for that stop and destroys the old controller before it reads the
        // next start.
        activity.findViewById(R.id.loginButton).performClick();
        StubServer.await(() -> shadowOf(app).getNextStoppedService() != null);
        service.destroy();
        start = awaitStartedService();
        assertEquals("session_maintenance", start.getAction());
        assertEquals("bob", prefs.getString(app.getString(R.string.sp_username), null));
        // A new controller plays the restarted service; its notification names bob, and the
        // server's log shows the service's GET /live for bob.
        service = Robolectric.buildService(CyberoamLiveService.class, start).create().startCommand(0, 1);
        notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("You are logged in with bob", notification.extras.getString(Notification.EXTRA_TEXT));
        StubServer.await(() -> portal.requests().contains("GET /live bob"));
        assertTrue(prefs.getBoolean(app.getString(R.string.sp_state_logged_in), false));
        assertTrue(prefs.getBoolean(app.getString(R.string.sp_login_service_running), false));

        // Logout reaches the service as a start intent with action_logout rather than as a stop
        // call.
        activity.findViewById(R.id.logoutButton).performClick();
        Intent stop = awaitStartedService();
        assertEquals("action_logout", stop.getAction());
        // Start id 2 delivers the logout to the same service, which stops itself and leaves the
        // foreground; the flags are then read with true as the default, so only a stored false
        // passes.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        service.destroy();
        assertFalse(prefs.getBoolean(app.getString(R.string.sp_state_logged_in), true));
        assertFalse(prefs.getBoolean(app.getString(R.string.sp_login_service_running), true));
        assertEquals("Disconnected", text(activity, R.id.connectionStatusTextView));
    }

    @Test
    public void refusedAndUnreachableLoginsShowTheirMessages() throws Exception {
        // alice's stored password is wrong, so the server refuses her. The portal's message
        // appears, no service is started and the login button stays enabled.
        saveAccount("alice", "wrong");
        HomeActivity activity = launchHome();

        activity.findViewById(R.id.loginButton).performClick();
        StubServer.await(() -> activity.findViewById(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals("The system could not log you on. Make sure your password is correct", text(activity, R.id.errorTextView));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(activity.findViewById(R.id.loginButton).isEnabled());

        // With the server process gone, the same click fails to connect, and the screen shows the
        // network error instead of a portal message.
        portal.close();
        activity.findViewById(R.id.loginButton).performClick();
        StubServer.await(() -> text(activity, R.id.errorTextView).startsWith("Network Error"));
        assertEquals("Network Error. Please check your WiFi connection and base IP/Port.", text(activity, R.id.errorTextView));
    }

    @Test
    public void portalAddressWithAPathIsTheBaseOfItsRequests() throws Exception {
        // The address carries host, port and the path /cp, with an empty port setting; the log
        // line POST /cp/login.xml alice shows the path is kept in front of login.xml.
        prefs.edit()
                .putString(app.getString(R.string.sp_base_ip_address), "127.0.0.1:" + portal.port + "/cp")
                .putString(app.getString(R.string.sp_base_port), "")
                .commit();
        saveAccount("alice", "secret1");
        launchHome().findViewById(R.id.loginButton).performClick();
        StubServer.await(() -> portal.requests().contains("POST /cp/login.xml alice"));
    }

    /**
     * The insert runs on its own thread and join() blocks until it finishes, so the row exists
     * before the activity queries the table.
     */
    private void saveAccount(String username, String password) throws InterruptedException {
        // Room refuses queries on the main thread, which is the test's thread here.
        Thread thread = new Thread(() -> AppDatabaseHolder.INSTANCE.getDatabase(app).getAccountDao()
                .insert(new Account(username, password, 1L)));
        thread.start();
        thread.join();
    }

    /**
     * setup() takes the activity through create, start and resume. The spinner fills
     * asynchronously from the database, so the method returns only once it has an entry. At least
     * one account must be saved first, or await fails after 15 s.
     */
    private HomeActivity launchHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubServer.await(() -> ((Spinner) activity.findViewById(R.id.accountSpinner)).getCount() > 0);
        return activity;
    }

    /**
     * The one-element array lets the lambda keep the intent it polled; getNextStartedService
     * removes each intent it returns, so successive calls yield the starts in order.
     */
    private Intent awaitStartedService() {
        Intent[] started = new Intent[1];
        StubServer.await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        return started[0];
    }

    /**
     * Reads a TextView's current text as a String for comparison.
     */
    private static String text(HomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
