/*
 * Drives OnboardingActivity through its intro page, its server settings page and a hidden shortcut
 * on that page. launch builds the activity from the package's launcher intent, so the same helper
 * also shows that a user who has finished setup goes straight to home. Values are read back from
 * the shared preferences file named by sp_file_name, the same file the activity writes.
 * showServerPage has to step the pager's scroll by hand, because the page change animates over
 * frames. The validation test walks invalid and then valid IP and port values, checking the field
 * errors, the Next button and what is saved after each.
 */
package com.bridabex.gurleensethi.captiveportalx.view.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;

import com.bridabex.gurleensethi.captiveportalx.AppState;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.view.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * The application context is the one the activity uses, so its shared preferences are the ones
     * the activity writes to.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        AppState.resetDatabase();
    }

    @Test
    public void newUserSetsUpServerAndLaterLaunchesGoStraightHome() {
        Activity activity = launch();
        Button next = activity.findViewById(R.id.nextButton);
        OnboardingViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // The intro page's canContinue always returns true, so Next is enabled from the start.
        assertTrue(next.isEnabled());

        showServerPage(activity);
        assertEquals(1, pager.getCurrentItem());
        // The server page keeps Next disabled until valid settings have been saved.
        assertFalse(next.isEnabled());

        // A valid save stores both values, locks both fields, enables Next and relabels it Finish
        // on this last page.
        save(activity, "127.0.0.1", "8090");
        SharedPreferences prefs = prefs();
        assertEquals("127.0.0.1", prefs.getString(context.getString(R.string.sp_base_ip_address), null));
        assertEquals("8090", prefs.getString(context.getString(R.string.sp_base_port), null));
        assertFalse(activity.findViewById(R.id.ipAddressTextInputEditText).isEnabled());
        assertFalse(activity.findViewById(R.id.portAddressTextInputEditText).isEnabled());
        assertTrue(next.isEnabled());
        assertEquals(context.getString(R.string.finish), next.getText().toString());

        // Finish starts HomeActivity and finishes the onboarding screen.
        next.performClick();
        assertStartedHome(activity);

        // The saved settings persist within the test, so a new launch goes straight to home.
        assertStartedHome(launch());
    }

    @Test
    public void serverPageAcceptsOnlyIpOfFourCharactersAndPortUpTo65535() {
        Activity activity = launch();
        showServerPage(activity);
        Button next = activity.findViewById(R.id.nextButton);
        TextInputLayout ipLayout = activity.findViewById(R.id.ipAddressInputTextLayout);
        TextInputLayout portLayout = activity.findViewById(R.id.portAddressInputTextLayout);

        // " 1.2 " trims to three characters, one short of four, and 65536 is one above the highest
        // port; both errors show at once and nothing is saved.
        save(activity, " 1.2 ", "65536");
        assertEquals(context.getString(R.string.enter_valid_ip_address), String.valueOf(ipLayout.getError()));
        assertEquals(context.getString(R.string.port_number_large), String.valueOf(portLayout.getError()));
        assertFalse(next.isEnabled());
        assertFalse(prefs().contains(context.getString(R.string.sp_base_ip_address)));

        // An eleven-digit port must give the same too-large error as 65536.
        save(activity, "10.0.0.1", "99999999999");
        assertEquals(context.getString(R.string.port_number_large), String.valueOf(portLayout.getError()));

        // 65535 is the highest valid port, so only the IP error remains and Next stays disabled.
        save(activity, "1.2", "65535");
        assertEquals(context.getString(R.string.enter_valid_ip_address), String.valueOf(ipLayout.getError()));
        assertNull(portLayout.getError());
        assertFalse(next.isEnabled());

        // With both values valid the errors clear, Next is enabled and the port is stored as
        // typed.
        save(activity, "10.0.0.1", "65535");
        assertNull(ipLayout.getError());
        assertTrue(next.isEnabled());
        assertEquals("65535", prefs().getString(context.getString(R.string.sp_base_port), null));
    }

    @Test
    public void tenthTapOnSetUpTextSavesDemoServerWithoutPort() {
        Activity activity = launch();
        showServerPage(activity);
        // Nine taps save nothing; the tenth saves the demo address.
        for (int i = 0; i < 9; i++) activity.findViewById(R.id.setUpTextView).performClick();
        assertFalse(prefs().contains(context.getString(R.string.sp_base_ip_address)));

        activity.findViewById(R.id.setUpTextView).performClick();
        assertEquals("http://demo-server.example", prefs().getString(context.getString(R.string.sp_base_ip_address), null));
        // The port is saved as an empty string rather than left out, and the empty value still
        // enables Next.
        assertEquals("", prefs().getString(context.getString(R.string.sp_base_port), null));
        assertTrue(activity.findViewById(R.id.nextButton).isEnabled());
    }

    private Activity launch() {
        // The package's launcher intent is used, so the activity starts as it would from the home
        // screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(OnboardingActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps Next on the intro page and steps the pager's scroll to its end. */
    private static void showServerPage(Activity activity) {
        OnboardingViewPager pager = activity.findViewById(R.id.viewPager);
        // One tap on Next on the intro page starts an animated scroll to the next page.
        activity.findViewById(R.id.nextButton).performClick();
        // Each step advances the main looper clock by 16 ms and calls computeScroll; it stops once
        // scrollX reaches the pager's width, the second page fully shown, or after 100 steps.
        for (int i = 0; i < 100 && pager.getScrollX() < pager.getWidth(); i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        // A final idle runs anything the end of the scroll posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, String ip, String port) {
        ((EditText) activity.findViewById(R.id.ipAddressTextInputEditText)).setText(ip);
        ((EditText) activity.findViewById(R.id.portAddressTextInputEditText)).setText(port);
        // Save validates both fields together, so both errors can show after a single tap.
        activity.findViewById(R.id.saveButton).performClick();
    }

    private static void assertStartedHome(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Starting home must also finish onboarding, so it cannot be returned to with Back.
        assertTrue(activity.isFinishing());
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, and the file name comes from the same resource the app uses.
        return context.getSharedPreferences(context.getString(R.string.sp_file_name), 0);
    }
}
