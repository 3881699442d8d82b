/*
 * Covers SettingsActivity: editing the stored IP address and port through bottom-sheet dialogs,
 * deleting every account and passing that change back to home, the credit link, and the two
 * validators on their own. The helpers dao, dialog, findText and onIo come from AccountsTest; onIo
 * runs the work it is given and returns its result, which the delete test uses to seed and count
 * rows. The address test seeds preferences before the activity starts and reads them back after
 * each valid submit. The delete test goes from HomeActivity through the drawer and back, so it
 * checks both the deletion and the count that home shows afterwards.
 */
package com.bridabex.gurleensethi.captiveportalx.view.settings;

import static com.bridabex.gurleensethi.captiveportalx.view.accounts.AccountsTest.dao;
import static com.bridabex.gurleensethi.captiveportalx.view.accounts.AccountsTest.dialog;
import static com.bridabex.gurleensethi.captiveportalx.view.accounts.AccountsTest.findText;
import static com.bridabex.gurleensethi.captiveportalx.view.accounts.AccountsTest.onIo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppState;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.StubServer;
import com.bridabex.gurleensethi.captiveportalx.model.Account;
import com.bridabex.gurleensethi.captiveportalx.view.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The same method runs before and after each test, so no test starts or ends holding an open
     * database.
     */
    @Before
    @After
    public void resetDatabase() throws Exception {
        AppState.resetDatabase();
    }

    @Test
    public void editsThePortalAddress() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = app.getSharedPreferences(app.getString(R.string.sp_file_name), 0);
        // commit writes at once, so the value is stored before the activity reads it; only the IP
        // is set, so the port shows "No port set".
        preferences.edit().putString(app.getString(R.string.sp_base_ip_address), "10.0.0.1").commit();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The version text reads 1.3, the same version UpdateCheckTest treats as current.
        assertEquals("1.3", text(settings, R.id.versionTextView));
        assertEquals("10.0.0.1", text(settings, R.id.baseIpAddressTextView));
        assertEquals("No port set", text(settings, R.id.basePortTextView));
        // The restart button stays hidden until an address has changed.
        assertEquals(View.GONE, settings.findViewById(R.id.restartButton).getVisibility());

        settings.findViewById(R.id.baseIpAddressLayout).performClick();
        BottomSheetDialogFragment ipDialog = dialog(settings, settings.getString(R.string.tag_ip_address));
        assertEquals("10.0.0.1", text(ipDialog.getView(), R.id.fieldTextInputEditText));
        // "1.2" has three characters, under the four needed, so the error shows and nothing is
        // stored.
        submit(ipDialog, "1.2");
        assertEquals(View.VISIBLE, ipDialog.getView().findViewById(R.id.errorTextView).getVisibility());
        assertEquals("Please enter a valid IP address.", text(ipDialog.getView(), R.id.errorTextView));
        // "localhost" passes the four-character check, so it is stored and shown, and the restart
        // prompt and button appear.
        submit(ipDialog, "localhost");
        assertEquals("localhost", preferences.getString(app.getString(R.string.sp_base_ip_address), null));
        assertEquals("localhost", text(settings, R.id.baseIpAddressTextView));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.restartTextView).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.restartButton).getVisibility());

        settings.findViewById(R.id.basePortLayout).performClick();
        BottomSheetDialogFragment portDialog = dialog(settings, settings.getString(R.string.tag_port));
        // 70000 is above 65535, so the port dialog shows its error.
        submit(portDialog, "70000");
        assertEquals("Please enter a valid port.", text(portDialog.getView(), R.id.errorTextView));
        assertEquals(View.VISIBLE, portDialog.getView().findViewById(R.id.errorTextView).getVisibility());
        // An eleven-digit port must give the same error as 70000.
        submit(portDialog, "99999999999");
        assertEquals("Please enter a valid port.", text(portDialog.getView(), R.id.errorTextView));
        // 8090 is valid, so it is stored and shown on the settings screen.
        submit(portDialog, "8090");
        assertEquals("8090", preferences.getString(app.getString(R.string.sp_base_port), null));
        assertEquals("8090", text(settings, R.id.basePortTextView));
    }

    @Test
    public void deletesAllAccounts() {
        onIo(() -> {
            // Two rows are inserted through the DAO before home starts, so the count begins at 2.
            dao().insert(new Account("alice", "secret1", 0L), new Account("bob", "pw22", 0L));
            return null;
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.accountsCountTextView);
        StubServer.await(() -> "2".contentEquals(count.getText()));

        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.settingsNavigationOption).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        // The drawer starts settings for a result; the request's intent is reused below to deliver
        // that result back to home.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();

        settings.findViewById(R.id.deleteAllAccountsLayout).performClick();
        BottomSheetDialogFragment confirm = dialog(settings, settings.getString(R.string.delete_all_accounts_tag));
        // Opening the confirmation deletes nothing: both rows remain until Delete is tapped.
        assertEquals(2, (int) onIo(() -> dao().getAll().blockingGet().size()));
        confirm.getView().findViewById(R.id.deleteButton).performClick();
        // The test waits for the "All accounts deleted." message, after which the table is empty
        // and the dialog is gone.
        StubServer.await(() -> findText(settings.findViewById(R.id.coordinatorLayout), "All accounts deleted."));
        assertEquals(0, (int) onIo(() -> dao().getAll().blockingGet().size()));
        assertFalse(confirm.isAdded());

        settings.finish();
        // Settings reports RESULT_OK with the action "accounts_change", which home needs in order
        // to reload its count.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("accounts_change", shadowOf(settings).getResultIntent().getStringExtra("action"));
        // Results are not delivered between activities here, so the test delivers it to home
        // itself and waits for the count to read 0.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        StubServer.await(() -> "0".contentEquals(count.getText()));
    }

    @Test
    public void creditLinkOpensItsPage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView credits = settings.findViewById(R.id.iconUsedTextView);
        Spanned text = (Spanned) credits.getText();
        // The credit text must hold at least one clickable span; the first one is the link under
        // test.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertTrue(links.length > 0);

        // The span is clicked directly, which starts the same ACTION_VIEW intent a tap on the text
        // would.
        links[0].onClick(credits);
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.flaticon.com/", opened.getDataString());
    }

    @Test
    public void ipAddressNeedsFourCharactersAfterTrimming() {
        // "1.2" and "  1.2  " both trim to three characters and fail; " 1.23 " trims to four, the
        // minimum, and passes.
        assertFalse(IpAddressValidator.INSTANCE.invoke("1.2"));
        assertFalse(IpAddressValidator.INSTANCE.invoke("  1.2  "));
        assertTrue(IpAddressValidator.INSTANCE.invoke(" 1.23 "));
    }

    @Test
    public void portIsEmptyOrAtMost65535() {
        // An empty port is valid, which matches the demo shortcut on the onboarding page saving an
        // empty port.
        assertTrue(PortValidator.INSTANCE.invoke(""));
        assertTrue(PortValidator.INSTANCE.invoke("65535"));
        assertFalse(PortValidator.INSTANCE.invoke("65536"));
    }

    private static void submit(BottomSheetDialogFragment dialog, String value) {
        ((EditText) dialog.getView().findViewById(R.id.fieldTextInputEditText)).setText(value);
        // After an invalid value the dialog stays open, so the next submit types into the same
        // dialog.
        dialog.getView().findViewById(R.id.updatePasswordButton).performClick();
    }

    /**
     * Reads the text of a view in the activity, while the overload below reads one inside a
     * dialog's view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
