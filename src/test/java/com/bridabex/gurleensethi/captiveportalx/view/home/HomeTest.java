/*
 * Drives HomeActivity under Robolectric through three areas: the accounts count on the home
 * screen, the developer warning sheet and the navigation drawer. launchHome builds the activity,
 * then drains the main looper and the pending fragment transactions so that sheets added at
 * start-up can be found by tag. chooseDrawerOption checks that a drawer tap starts nothing until
 * the drawer has closed, and returns the intent it started. The count test builds AccountsActivity
 * from that intent, adds two accounts there, and hands the screen's result back to home through
 * receiveResult, as the system would on return.
 */
package com.bridabex.gurleensethi.captiveportalx.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppState;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.StubServer;
import com.bridabex.gurleensethi.captiveportalx.view.accounts.AccountsActivity;
import com.bridabex.gurleensethi.captiveportalx.view.diagnostics.DiagnosticsActivity;
import com.bridabex.gurleensethi.captiveportalx.view.feedback.FeedbackActivity;
import com.bridabex.gurleensethi.captiveportalx.view.promode.ProModeActivity;
import com.bridabex.gurleensethi.captiveportalx.view.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // The reset runs before the test as well as after it, so the test never starts on a
        // database still held from an earlier one.
        AppState.resetDatabase();
    }

    @After
    public void tearDown() throws Exception {
        AppState.resetDatabase();
    }

    @Test
    public void countGoesFromZeroToTwoAfterTwoAccountsAreAddedOnAccountsScreen() {
        HomeActivity home = launchHome();
        TextView count = home.findViewById(R.id.accountsCountTextView);
        // The count arrives later through the view model's LiveData, so the test waits for the
        // text to read 0 instead of checking at once.
        StubServer.await(() -> "0".contentEquals(count.getText()));

        // The accounts screen is built from the intent that the drawer tap started, so it gets
        // whatever extras HomeActivity sends.
        AccountsActivity accounts = Robolectric
                .buildActivity(AccountsActivity.class, chooseDrawerOption(home, R.id.accountNavigationOption)).setup().get();
        addAccount(accounts, "alice", "secret1");
        addAccount(accounts, "bob", "pw22");
        // Finishing lets the shadow report the result code and data that AccountsActivity set, and
        // these are delivered to home below.
        accounts.finish();
        ShadowActivity shadowAccounts = shadowOf(accounts);

        // HomeViewModel reloads the count only when another screen reports a change, so without
        // this delivery the text would stay at 0.
        shadowOf(home).receiveResult(new Intent(home, AccountsActivity.class),
                shadowAccounts.getResultCode(), shadowAccounts.getResultIntent());
        StubServer.await(() -> "2".contentEquals(count.getText()));
    }

    @Test
    public void devWarningShowsOnFirstLaunchAndNotAfterOk() {
        HomeActivity home = launchHome();
        // A fresh install shows the warning sheet under the tag "tag".
        Fragment sheet = home.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(sheet instanceof DevWarningBottomSheet);
        sheet.getView().findViewById(R.id.okButton).performClick();
        // Idling runs the dismissal that the OK tap posted, before the sheet is looked up again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("tag"));

        // A second launch in the same test sees the stored state, so the OK tap must have kept the
        // warning from showing again.
        assertNull(launchHome().getSupportFragmentManager().findFragmentByTag("tag"));
    }

    @Test
    public void eachDrawerOptionOpensItsScreenOnceDrawerCloses() {
        HomeActivity home = launchHome();
        // Options and screens are paired by index, so a new option needs its screen at the same
        // position in both arrays.
        int[] options = {R.id.accountNavigationOption, R.id.diagnosticsNavigationOption,
                R.id.feedbackNavigationOption, R.id.proModeNavigationOption, R.id.settingsNavigationOption};
        Class<?>[] screens = {AccountsActivity.class, DiagnosticsActivity.class, FeedbackActivity.class,
                ProModeActivity.class, SettingsActivity.class};
        for (int i = 0; i < options.length; i++) {
            Intent started = chooseDrawerOption(home, options[i]);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the pro mode screen is also built from the intent it was given, which checks
            // that it can start from what home passes.
            if (screens[i] == ProModeActivity.class) Robolectric.buildActivity(ProModeActivity.class, started).setup();
        }
    }

    private static HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The looper and the pending transactions are both drained, so fragments added during
        // start-up exist before a test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    /** Opens the drawer, taps the option and lets the drawer close; returns the screen it started. */
    private static Intent chooseDrawerOption(HomeActivity home, int optionId) {
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Passing false opens and closes the drawer without animation, so no frames have to be
        // stepped.
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(optionId).performClick();
        // While the drawer is still open the tap alone must start no screen.
        assertNull(shadowOf(home).peekNextStartedActivity());
        drawer.closeDrawer(GravityCompat.START, false);
        // Idling runs the work posted when the drawer closed, and that is when the chosen screen
        // is started.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity also removes the intent from the queue, so each later call sees
        // only newer starts.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return started;
    }

    private static void addAccount(AppCompatActivity accounts, String username, String password) {
        accounts.findViewById(R.id.addAccountFloatingActionButton).performClick();
        // The add dialog is committed on the main looper, so it only exists under the tag
        // "add_account" after idling.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = accounts.getSupportFragmentManager().findFragmentByTag("add_account");
        ((EditText) dialog.getView().findViewById(R.id.usernameTextInputEditText)).setText(username);
        ((EditText) dialog.getView().findViewById(R.id.passwordTextInputEditText)).setText(password);
        dialog.getView().findViewById(R.id.addButton).performClick();
        // The dialog goes away once the account is saved, so its absence marks the add as finished
        // before the next one begins.
        StubServer.await(() -> accounts.getSupportFragmentManager().findFragmentByTag("add_account") == null);
    }
}
