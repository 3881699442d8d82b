/*
 * Runs the main screen: a LoginFragment in the container, a navigation drawer, and an accounts
 * count fed by HomeViewModel. Choosing a drawer option does not navigate right away.
 * onNavigationOptionSelected stores the destination in pendingAction and closes the drawer, and
 * the drawer listener runs that action and clears it once the drawer has closed. Accounts and
 * Settings are started for results 1 and 2, and onActivityResult reloads the count when either one
 * reports an accounts change. onCreate also starts an update check and shows a warning sheet until
 * the user accepts it; that choice is stored in shared preferences.
 */
package com.bridabex.gurleensethi.captiveportalx.view.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.Status;
import com.bridabex.gurleensethi.captiveportalx.update.UpdateChecker;
import com.bridabex.gurleensethi.captiveportalx.view.accountselect.LoginFragment;
import com.bridabex.gurleensethi.captiveportalx.view.accounts.AccountsActivity;
import com.bridabex.gurleensethi.captiveportalx.view.diagnostics.DiagnosticsActivity;
import com.bridabex.gurleensethi.captiveportalx.view.feedback.FeedbackActivity;
import com.bridabex.gurleensethi.captiveportalx.view.promode.ProModeActivity;
import com.bridabex.gurleensethi.captiveportalx.view.settings.SettingsActivity;
import com.bridabex.gurleensethi.captiveportalx.viewmodel.HomeViewModel;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class HomeActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Map from view id to view behind findCachedViewById, created on first use.
     */
    private HashMap viewCache8;
    /**
     * Assigned in onCreate before setupUi observes it; onActivityResult also assumes it is set.
     */
    private HomeViewModel viewModel;
    // Runs once the navigation drawer has closed
    private Function0<Unit> pendingAction;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns the cached view for id and falls back to findViewById on a miss. An id whose view is
     * missing is cached as null, which still counts as a miss on the next call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache8 == null) {
            this.viewCache8 = new HashMap();
        }
        View view = (View) this.viewCache8.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache8.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Both accepted cases break out to a single reload call, and every other path returns without
     * touching the view model. Code 1 (Accounts) needs RESULT_OK (-1) and AccountsActivity
     * reporting a change. Code 2 (Settings) needs RESULT_OK and an action extra equal to
     * "accounts_change". For example, Settings returning RESULT_CANCELED (0) skips the reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        HomeViewModel homeViewModel;
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == -1 && AccountsActivity.companion.hasAccountsChanged(intent)) {
                    homeViewModel = this.viewModel;
                    break;
                }
                return;
            case 2:
                if (resultCode == -1) {
                    String resultKey = SettingsActivity.Companion.getActionExtra(intent);
                    if (resultKey.equals("accounts_change")) {
                        homeViewModel = this.viewModel;
                        break;
                    }
                }
                return;
            default:
                return;
        }
        // Refreshes the accounts count, which the observer registered in setupUi writes to the
        // count text.
        homeViewModel.loadAccountsCount();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        // The factory gives the repository to the view model; ViewModelProviders returns the same
        // instance after configuration changes.
        this.viewModel = ViewModelProviders.of(this, new HomeViewModel.Factory(getRepository())).get(HomeViewModel.class);
        // replace swaps out whatever is already in the container, so a recreated activity ends up
        // with a single LoginFragment.
        showFragment(LoginFragment.Companion.newInstance());
        // The listener gets a url and the new-feature text and shows both in a NewVersionDialog
        // tagged with tag_new_version_dialog.
        UpdateChecker.Companion.createBuilder(this).setListener(new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String url, String newFeatures) {
                NewVersionDialog.Companion.newInstance(url, newFeatures)
                        .show(HomeActivity.this.getSupportFragmentManager(),
                                HomeActivity.this.getString(R.string.tag_new_version_dialog));
                return Unit.INSTANCE;
            }
        }).build().checkForUpdate();
        // Runs after viewModel is assigned, because setupUi subscribes to it.
        setupUi();
    }

    private final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private final void setupUi() {
        // Each getSupportActionBar result is null-checked separately before the bar is configured.
        setSupportActionBar((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The home button shows a menu icon; onOptionsItemSelected turns a tap on it into
            // opening the drawer instead of navigating up.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }
        HomeViewModel homeViewModel = this.viewModel;
        // The observer is bound to this activity's lifecycle. On SUCCESS it shows the data, so 3
        // becomes "3". On ERROR it shows "0". Any other status, or a null resource, leaves the
        // text unchanged.
        homeViewModel.getAccountsCount().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> resource) {
                Status status;
                if (resource != null) {
                    status = resource.getStatus();
                } else {
                    status = null;
                }
                if (status == null) {
                    return;
                }
                switch (status) {
                    case SUCCESS: {
                        TextView textView = (TextView) HomeActivity.this.findCachedViewById(AppResources.ViewIds.accountsCountTextView);
                        textView.setText(String.valueOf(resource.getData()));
                        return;
                    }
                    case ERROR: {
                        TextView textView = (TextView) HomeActivity.this.findCachedViewById(AppResources.ViewIds.accountsCountTextView);
                        textView.setText("0");
                        return;
                    }
                    default:
                        return;
                }
            }
        });
        ((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawerLayout)).addDrawerListener(new ActionBarDrawerToggle(this, (DrawerLayout) findCachedViewById(AppResources.ViewIds.drawerLayout), R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                Function0<Unit> action = HomeActivity.getPendingAction(HomeActivity.this);
                if (action != null) {
                    action.invoke();
                }
                HomeActivity.setPendingAction(HomeActivity.this, null);
            }
        });
        ((ImageView) findCachedViewById(AppResources.ViewIds.closeDrawerImageView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLayout) HomeActivity.this.findCachedViewById(AppResources.ViewIds.drawerLayout)).closeDrawer(GravityCompat.START);
            }
        });
        // The key defaults to true, so the sheet appears on every creation until its OK listener
        // saves false under the same key.
        if (getAppSharedPreferences().getBoolean(getString(R.string.sp_dev_warning), true)) {
            DevWarningBottomSheet devWarningSheet = DevWarningBottomSheet.Companion.newInstance();
            devWarningSheet.setOkListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // getPreferences wraps getAppSharedPreferences, so this writes to the same
                    // store that was read above; apply saves asynchronously.
                    HomeActivity.getPreferences(HomeActivity.this).edit()
                            .putBoolean(HomeActivity.this.getString(R.string.sp_dev_warning), false).apply();
                    return Unit.INSTANCE;
                }
            });
            devWarningSheet.show(getSupportFragmentManager(), "tag");
        }
    }

    /**
     * Has the public View-parameter signature used by android:onClick handlers. It maps the tapped
     * option's id to a deferred action, and an unknown id stores null, so the drawer just closes.
     * Only Accounts (1) and Settings (2) are started for a result, matching the codes that
     * onActivityResult checks.
     */
    public final void onNavigationOptionSelected(View view) {
        Function0<Unit> navigationAction;
        switch (view.getId()) {
            case R.id.accountNavigationOption:
                navigationAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(HomeActivity.this, AccountsActivity.class);
                        HomeActivity.this.startActivityForResult(intent, 1);
                        return Unit.INSTANCE;
                    }
                };
                break;
            case R.id.diagnosticsNavigationOption:
                navigationAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(HomeActivity.this, DiagnosticsActivity.class);
                        HomeActivity.this.startActivity(intent);
                        return Unit.INSTANCE;
                    }
                };
                break;
            case R.id.feedbackNavigationOption:
                navigationAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(HomeActivity.this, FeedbackActivity.class);
                        HomeActivity.this.startActivity(intent);
                        return Unit.INSTANCE;
                    }
                };
                break;
            case R.id.proModeNavigationOption:
                navigationAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(HomeActivity.this, ProModeActivity.class);
                        HomeActivity.this.startActivity(intent);
                        return Unit.INSTANCE;
                    }
                };
                break;
            case R.id.settingsNavigationOption:
                navigationAction = new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                        HomeActivity.this.startActivityForResult(intent, 2);
                        return Unit.INSTANCE;
                    }
                };
                break;
            default:
                navigationAction = null;
                break;
        }
        // Stored before closeDrawer so the drawer listener finds the action when the close
        // finishes.
        this.pendingAction = navigationAction;
        ((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawerLayout)).closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer num = null;
        if (menuItem != null) {
            num = Integer.valueOf(menuItem.getItemId());
        }
        // The home button, shown as the menu icon, opens the drawer from the start edge.
        if (num != null && num.intValue() == android.R.id.home) {
            ((DrawerLayout) findCachedViewById(AppResources.ViewIds.drawerLayout)).openDrawer(GravityCompat.START);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Static accessor that lets the anonymous drawer listener read pendingAction.
     */
    public static final Function0<Unit> getPendingAction(HomeActivity homeActivity) {
        return homeActivity.pendingAction;
    }

    /**
     * Static accessor the drawer listener uses to clear pendingAction after running it.
     */
    public static final void setPendingAction(HomeActivity homeActivity, Function0<Unit> action) {
        homeActivity.pendingAction = action;
    }

    /**
     * Static accessor that the dev-warning OK listener uses to reach the app's shared preferences.
     */
    public static final SharedPreferences getPreferences(HomeActivity homeActivity) {
        return homeActivity.getAppSharedPreferences();
    }
}
