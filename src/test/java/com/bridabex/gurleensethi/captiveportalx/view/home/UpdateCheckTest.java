/*
 * Each test writes remote-config properties to a temporary file, reruns the application's onCreate
 * so that it fetches and activates them, then launches HomeActivity and looks for the new version
 * dialog. The version 1.3 is the one the settings screen shows in SettingsTest, so 1.3 counts as
 * the current version and 1.4 as another one. Because onCreate is run again, the config is shared
 * by every test, which is why tearDown fetches once more with nothing set.
 */
package com.bridabex.gurleensethi.captiveportalx.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppState;
import com.bridabex.gurleensethi.captiveportalx.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check as the app runs it: App's fetch of the remote config (the properties file named
 * by firebase.remoteconfig.file), ForceUpdateListener's activation, then HomeActivity's check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * The system property that the fetch reads to find its properties file; when it is cleared,
     * nothing is fetched.
     */
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    @After
    public void tearDown() throws Exception {
        // The remote config is one instance for the process: leave it with nothing fetched.
        fetchRemoteConfig(null);
        // The database built for this test's application is closed, so the next test builds its
        // own.
        AppState.resetDatabase();
    }

    @Test
    public void requiredUpdateOfAnotherVersionShowsFeaturesAndOpensStoreUrl() throws Exception {
        // Required is true and 1.4 differs from 1.3, so the dialog must appear with the listed
        // features and the store address.
        HomeActivity home = homeAfterFetch("force_update_required=true\nforce_update_current_version=1.4\n"
                + "force_update_new_features=Faster login\nforce_update_store_url=http://127.0.0.1/store\n");
        // The dialog is looked up under the tag held in tag_new_version_dialog, which is the same
        // tag the activity uses.
        Fragment dialog = home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.tag_new_version_dialog));
        assertTrue(dialog instanceof NewVersionDialog);
        assertEquals("Faster login", ((TextView) dialog.getView().findViewById(R.id.newFeatureTextView)).getText().toString());

        // Update now must start an ACTION_VIEW intent whose data is exactly
        // force_update_store_url.
        dialog.getView().findViewById(R.id.updateNowButton).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/store", started.getDataString());
    }

    @Test
    public void noDialogWhenNothingFetchedUpdateNotRequiredOrSameVersion() throws Exception {
        // Three cases must show no dialog: nothing fetched, required false with another version,
        // and required true with the same version 1.3.
        String[] configs = {null, "force_update_required=false\nforce_update_current_version=1.4\n",
                "force_update_required=true\nforce_update_current_version=1.3\n"};
        for (String config : configs) {
            HomeActivity home = homeAfterFetch(config);
            // The config string is the assertion message, so a failure names the case that showed
            // a dialog.
            assertNull(config, home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.tag_new_version_dialog)));
        }
    }

    private static HomeActivity homeAfterFetch(String properties) throws Exception {
        // The fetch must come before the activity is built, because HomeActivity checks for an
        // update while it starts.
        fetchRemoteConfig(properties);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pending transactions are run so that a dialog added during start-up can be found by its
        // tag.
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    /** Runs App's start-up fetch again against these properties (none when null) and lets it activate. */
    private static void fetchRemoteConfig(String properties) throws Exception {
        if (properties == null) {
            // With the property cleared, the rerun of onCreate fetches nothing and the config is
            // left empty.
            System.clearProperty(FILE_PROPERTY);
        } else {
            File file = File.createTempFile("remote-config", ".properties");
            // Each call writes a new temporary file, which is removed when the JVM exits.
            file.deleteOnExit();
            Files.write(file.toPath(), properties.getBytes("UTF-8"));
            System.setProperty(FILE_PROPERTY, file.getPath());
        }
        // Calling the application's onCreate again repeats its start-up fetch with the property as
        // it is now set.
        RuntimeEnvironment.getApplication().onCreate();
        // Idling lets the fetch and its activation, which run on the main looper, finish before
        // the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
