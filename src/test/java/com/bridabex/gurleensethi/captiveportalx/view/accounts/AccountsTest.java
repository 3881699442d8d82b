/*
 * Drives the account screens through Robolectric: the home drawer opening AccountsActivity, adding
 * accounts through the bottom sheet, opening and deleting one in AccountDetailActivity, and
 * changing a password. Results between activities are passed by hand. The test reads the intent
 * started for a result, builds the next activity from it, and hands the finished activity's result
 * code and intent back with receiveResult. The test's own database reads and writes go through
 * onIo, because Room rejects the main thread. UI waits go through StubServer.await, and each test
 * starts and ends with AppState.resetDatabase.
 */
package com.bridabex.gurleensethi.captiveportalx.view.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppState;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.StubServer;
import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Expected rows and dates use today in dd MMM yyyy form, the way the screens print the
     * creation day of accounts added during the test.
     */
    private final String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());

    @Before
    @After
    public void resetDatabase() throws Exception {
        AppState.resetDatabase();
    }

    @Test
    public void addsListsOpensAndDeletesAccounts() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView count = home.findViewById(R.id.accountsCountTextView);
        // The count reads 0 once home has counted the empty table.
        StubServer.await(() -> "0".contentEquals(count.getText()));

        // Home's drawer opens the accounts screen for a result.
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // Passing false opens and closes the drawer without animation; the navigation click only
        // records an activity start, which is read back rather than launched.
        drawer.openDrawer(GravityCompat.START, false);
        home.findViewById(R.id.accountNavigationOption).performClick();
        drawer.closeDrawer(GravityCompat.START, false);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // Building AccountsActivity from the recorded intent gives it the extras home sent.
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class, started.intent).setup().get();
        StubServer.await(() -> accounts.findViewById(R.id.noAccountsLayout).getVisibility() == View.VISIBLE);

        // Each saved account closes its sheet and refreshes the list.
        BottomSheetDialogFragment alice = addAccount(accounts, "alice", "secret1");
        // Waiting for each sheet to detach before the next add keeps dialog() from finding the
        // previous sheet under the same add_account tag.
        StubServer.await(() -> !alice.isAdded() && rows(accounts).size() == 1);
        BottomSheetDialogFragment bob = addAccount(accounts, "bob", "pw22");
        StubServer.await(() -> !bob.isAdded() && rows(accounts).size() == 2);
        // rows() reads laid-out children in list order, so alice comes before bob.
        assertEquals("[alice " + today + ", bob " + today + "]", rows(accounts).toString());
        assertEquals(View.GONE, accounts.findViewById(R.id.noAccountsLayout).getVisibility());

        // A tap on alice opens her details for a result.
        RecyclerView list = accounts.findViewById(R.id.accountsRecyclerView);
        // Position 0 has a view holder only because rows() has just laid the list out.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(accounts).getNextStartedActivityForResult();
        // account_username is the extra the detail screen reads to load the account.
        assertEquals("alice", opened.intent.getStringExtra("account_username"));

        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, opened.intent).setup().get();
        StubServer.await(() -> "alice".contentEquals(((TextView) detail.findViewById(R.id.usernameTextView)).getText()));
        assertEquals(today, ((TextView) detail.findViewById(R.id.accountCreatedOnTextView)).getText().toString());

        // The confirmation sheet has its own deleteButton, looked up in the sheet's view rather
        // than the activity's.
        detail.findViewById(R.id.deleteButton).performClick();
        BottomSheetDialogFragment confirm = dialog(detail, detail.getString(R.string.tag_delete_confirmation));
        confirm.getView().findViewById(R.id.deleteButton).performClick();
        StubServer.await(detail::isFinishing);

        // The detail's result is delivered to the accounts screen by hand, after which the list
        // reloads and shows only bob.
        shadowOf(accounts).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        StubServer.await(() -> rows(accounts).size() == 1);
        assertEquals("[bob " + today + "]", rows(accounts).toString());

        accounts.finish();
        // After finish() the accounts screen holds RESULT_OK and an intent that hasAccountsChanged
        // accepts; handing these to home makes the count refresh to 1.
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
        assertTrue(AccountsActivity.companion.hasAccountsChanged(shadowOf(accounts).getResultIntent()));
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        StubServer.await(() -> "1".contentEquals(count.getText()));
    }

    @Test
    public void sheetShowsWhyAnAccountIsNotAdded() {
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        addAccount(accounts, "alice", "secret1");
        StubServer.await(() -> rows(accounts).size() == 1);

        // The one-letter username error is read right after the click, with no wait.
        BottomSheetDialogFragment sheet = addAccount(accounts, "a", "secret1");
        assertEquals("Please enter a valid username.", errorText(sheet));

        // The same open sheet is refilled with an existing username. The error appears after the
        // check, the sheet stays open, and alice keeps her first password.
        fill(sheet, "alice", "other22");
        StubServer.await(() -> errorText(sheet).startsWith("This account already exists."));
        assertTrue(sheet.getDialog().isShowing());
        assertEquals(1, rows(accounts).size());
        assertEquals("secret1", password("alice"));
    }

    @Test
    public void updatesThePassword() {
        onIo(() -> {
            // The row is inserted directly with 0L as its third argument, and the detail screen is
            // opened from an explicit intent carrying only the username, so no list screen is
            // involved.
            dao().insert(new Account("alice", "secret1", 0L));
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountDetailActivity.class)
                .putExtra("account_username", "alice");
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
        StubServer.await(() -> "alice".contentEquals(((TextView) detail.findViewById(R.id.usernameTextView)).getText()));

        detail.findViewById(R.id.updatePasswordButton).performClick();
        BottomSheetDialogFragment sheet = dialog(detail, detail.getString(R.string.tag_update_password));
        View error = sheet.getView().findViewById(R.id.errorTextView);
        EditText field = sheet.getView().findViewById(R.id.fieldTextInputEditText);

        // "n" is refused inside the sheet; "newpass" is saved and confirmed by text found anywhere
        // under coordinatorLayout.
        field.setText("n");
        sheet.getView().findViewById(R.id.updatePasswordButton).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Please enter a valid password.", ((TextView) error).getText().toString());

        field.setText("newpass");
        sheet.getView().findViewById(R.id.updatePasswordButton).performClick();
        StubServer.await(() -> findText(detail.findViewById(R.id.coordinatorLayout), "Account details updated."));
        assertEquals("newpass", password("alice"));
    }

    private static String password(String username) {
        // blockingGet waits for the DAO's single result on the executor's thread.
        return onIo(() -> dao().getByUsername(username).blockingGet().getPassword());
    }

    /** Room refuses the main thread, so the test reads and writes the table on another one. */
    public static <T> T onIo(Callable<T> work) {
        // Each call gets a new single-thread executor, and get() blocks for the result. Any
        // failure, including one thrown by the work, becomes an AssertionError wrapping it, and
        // the executor is shut down either way.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(work).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            executor.shutdown();
        }
    }

    public static AccountDao dao() {
        // The DAO comes from the database that AppDatabaseHolder holds for the test application.
        return AppDatabaseHolder.INSTANCE.getDatabase(RuntimeEnvironment.getApplication()).getAccountDao();
    }

    /** Opens the add sheet with the floating button, fills it in and taps Add. */
    private static BottomSheetDialogFragment addAccount(AccountsActivity accounts, String username, String password) {
        accounts.findViewById(R.id.addAccountFloatingActionButton).performClick();
        // add_account is the tag the floating button's sheet is shown under.
        BottomSheetDialogFragment sheet = dialog(accounts, "add_account");
        fill(sheet, username, password);
        return sheet;
    }

    /**
     * Sets both fields and taps Add; it serves a newly opened sheet and a retry on one already
     * open.
     */
    private static void fill(BottomSheetDialogFragment sheet, String username, String password) {
        ((EditText) sheet.getView().findViewById(R.id.usernameTextInputEditText)).setText(username);
        ((EditText) sheet.getView().findViewById(R.id.passwordTextInputEditText)).setText(password);
        sheet.getView().findViewById(R.id.addButton).performClick();
    }

    private static String errorText(BottomSheetDialogFragment sheet) {
        TextView error = sheet.getView().findViewById(R.id.errorTextView);
        // A hidden error gives "", so callers can test startsWith without a null check.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : "";
    }

    public static BottomSheetDialogFragment dialog(FragmentActivity activity, String tag) {
        StubServer.await(() -> {
            // Showing a dialog fragment commits asynchronously, so pending transactions are run
            // each round, and the fragment counts as found only once its view exists, since
            // callers use the view at once.
            activity.getSupportFragmentManager().executePendingTransactions();
            BottomSheetDialogFragment shown = (BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return shown != null && shown.getView() != null;
        });
        return (BottomSheetDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** "username date" of each row the list shows. */
    private static List<String> rows(AccountsActivity accounts) {
        RecyclerView list = accounts.findViewById(R.id.accountsRecyclerView);
        // The list is measured and laid out at 480 by 800 on every call, so its children reflect
        // the adapter's latest data; only rows that fit in that height are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.usernameTextView)).getText() + " "
                    + ((TextView) row.findViewById(R.id.dateCreatedTextView)).getText());
        }
        return rows;
    }

    public static boolean findText(View view, String text) {
        // Depth-first search for a TextView whose text equals the string exactly; it stops at the
        // first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
