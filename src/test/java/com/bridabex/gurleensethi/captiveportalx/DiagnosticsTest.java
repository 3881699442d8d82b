/*
 * Robolectric tests of the diagnostics flow: a valid form on DiagnosticsActivity closes the screen
 * and starts DiagnosticsService, which logs in, checks and logs out against a local portal server
 * and uploads what it recorded to a backend server. When no backend answers, the results stay in a
 * file and are sent on a later connectivity broadcast. Before each test the backend address is
 * settled through AppState, a fresh portal server is started and shared preferences point the app
 * at it. The helpers start and run drive the form and then the service in that order.
 */
package com.bridabex.gurleensethi.captiveportalx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.sync.DiagnosticsService;
import com.bridabex.gurleensethi.captiveportalx.view.diagnostics.DiagnosticsActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The Robolectric application; its shared preferences and files directory are the ones the
     * activity and service read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer portal;

    @Before
    public void pointAtPortal() throws Exception {
        // Settles the backend.url property before any app code runs, so a backend started later on
        // AppState.backendPort() is the one the service reaches.
        AppState.backendPort();
        // The portal server is started with the same username and password that the passing runs
        // type into the form.
        portal = StubServer.start("PortalServer.java", "alice:secret1");
        // commit writes synchronously, so the address and port are stored before the activity or
        // service reads them.
        context.getSharedPreferences(context.getString(R.string.sp_file_name), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.sp_base_ip_address), "127.0.0.1")
                .putString(context.getString(R.string.sp_base_port), String.valueOf(portal.port))
                .commit();
    }

    @After
    public void stopPortal() throws Exception {
        // Each test gets its own portal server, so the request log that portalCalls reads holds
        // only that test's calls.
        portal.close();
    }

    /** Fills the form of a new diagnostics screen, taps Start and returns the screen. */
    private static Activity start(String username, String password, String email) {
        Activity activity = Robolectric.buildActivity(DiagnosticsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        // The idle runs what the click posted to the main looper, such as the toast, the snackbar
        // and the service start, before the activity is returned.
        activity.findViewById(R.id.startDiagnosticsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the service that the screen started, as the system would. */
    private static DiagnosticsService run(Activity activity) {
        // Robolectric only records the started service, so the service is built from the very
        // intent the screen sent and given onCreate and onStartCommand with start id 1.
        Intent started = shadowOf(activity).getNextStartedService();
        return Robolectric.buildService(DiagnosticsService.class, started).create().startCommand(0, 1).get();
    }

    private File diagnosticsFile() {
        // Where the service keeps diagnostics that have not yet reached the backend; the tests use
        // its presence to tell sent from unsent.
        return new File(context.getFilesDir(), context.getString(R.string.file_diagnostics_data));
    }

    private long portalCalls(String path) {
        // Counts the portal log lines whose request path is followed by the test user, so calls
        // for other paths or users are not counted.
        return portal.requests().stream().filter(line -> line.contains(" /" + path + " alice")).count();
    }

    /** The one diagnostics request that the backend stand-in stored. */
    private static JsonObject storedDiagnostics(File store) throws Exception {
        List<String> lines = Files.readAllLines(store.toPath());
        // Exactly one stored line is required, so a second upload of the same results fails every
        // test that calls this.
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("diagnostics "));
        // Each stored line is the word diagnostics, a space, then the JSON body of the request.
        return new JsonParser().parse(lines.get(0).substring("diagnostics ".length())).getAsJsonObject();
    }

    @Test
    public void diagnosticsRunAgainstThePortalAndReachTheBackend() throws Exception {
        File store = folder.newFile();
        // The backend listens on the port settled for the run and writes each request it receives
        // into the temporary file.
        try (StubServer backend = StubServer.start(AppState.backendPort(), "BackendServer.java", store.getPath())) {
            Activity activity = start("alice", "secret1", "me@example.com");
            // A valid form closes the screen at once; the run itself happens in the service.
            assertTrue(activity.isFinishing());
            assertEquals(context.getString(R.string.notified_when_diagnostics_complete), ShadowToast.getTextOfLatestToast());

            DiagnosticsService service = run(activity);
            // A process killed mid-run gets the user's own intent again, never a null one.
            assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(new Intent(), 0, 2));
            // The work runs off the test thread, so the test polls until the service has stopped
            // itself.
            StubServer.await(() -> shadowOf(service).isStoppedBySelf());

            // The run makes eleven calls to each portal path, and each list in diagnosticsData
            // must hold the same eleven entries.
            assertEquals(11, portalCalls("login.xml"));
            assertEquals(11, portalCalls("live"));
            assertEquals(11, portalCalls("logout.xml"));
            JsonObject request = storedDiagnostics(store);
            assertEquals("me@example.com", request.get("email").getAsString());
            JsonObject data = request.getAsJsonObject("diagnosticsData");
            for (String list : new String[]{"login", "live", "logout"}) {
                assertEquals(list, 11, data.getAsJsonArray(list).size());
            }
            // The toast carries the backend's reply, and a successful upload removes the file of
            // unsent results.
            assertEquals("Diagnostics received for me@example.com", ShadowToast.getTextOfLatestToast());
            assertFalse(diagnosticsFile().exists());
        }
    }

    @Test
    public void unsentDiagnosticsWaitForAConnectedNetwork() throws Exception {
        // No backend is running yet, so the upload at the end of the run has nowhere to go.
        DiagnosticsService service = run(start("alice", "secret1", "me@example.com"));
        StubServer.await(() -> diagnosticsFile().exists() && portalCalls("logout.xml") == 11);
        Thread.sleep(500); // the upload to the stopped backend fails
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(diagnosticsFile().exists());
        // With its results unsent, the service stays alive, waiting for a connectivity change.
        assertFalse(shadowOf(service).isStoppedBySelf());

        File store = folder.newFile();
        try (StubServer backend = StubServer.start(AppState.backendPort(), "BackendServer.java", store.getPath())) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(connectivity).setActiveNetworkInfo(null); // a change to no network uploads nothing
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idle, wait and idle again give any upload that the broadcast started time to show
            // up, so the empty request log proves none was made.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(backend.requests().isEmpty());

            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // a connected one does
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // storedDiagnostics later requires exactly one stored line, so this broadcast, sent
            // while the first upload is still running, must not cause a second one.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // while that upload is in flight
            StubServer.await(() -> shadowOf(service).isStoppedBySelf());
            // By now the file is gone, so this broadcast finds nothing to send and the store still
            // holds one line.
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // after the reply deleted the file
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("me@example.com", storedDiagnostics(store).get("email").getAsString());
            assertFalse(diagnosticsFile().exists());
        }
    }

    @Test
    public void formRefusesAnEmptyUsernameThenABadEmail() {
        Activity noUsername = start("", "secret1", "me@example.com");
        // An empty username is refused before the email is checked.
        assertEquals("Please enter a valid username.", snackbar(noUsername));

        // An address without an at sign is refused with the valid-email message.
        Activity badEmail = start("alice", "secret1", "me at example.com");
        assertEquals(context.getString(R.string.enter_valid_email), snackbar(badEmail));

        for (Activity activity : new Activity[]{noUsername, badEmail}) {
            assertFalse(activity.isFinishing());
            // A refused form neither closes nor starts the service.
            assertNull(shadowOf(activity).getNextStartedService());
        }
    }

    private static String snackbar(Activity activity) {
        // The id comes from the design library's snackbar; when no snackbar is shown the lookup is
        // null and the helper returns null, so the assertion fails instead of throwing.
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
