/*
 * Shows one stored account, chosen by the "account_username" intent extra, and lets the user
 * delete it or change its password. onCreate builds an AccountDetailViewModel for that username,
 * then setupViews wires the toolbar, three LiveData observers and two button listeners. The
 * buttons only open dialogs whose callbacks call the view model, and results come back only
 * through the observers. A successful delete closes the screen with a result Intent that
 * IntentParser decodes for the caller. The first time the window gains focus, the layout is
 * animated from its initial constraints to those of a second layout.
 */
package com.bridabex.gurleensethi.captiveportalx.view.accounts;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.transition.TransitionManager;
import android.support.transition.AutoTransition;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.DateFormatKt;
import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.Status;
import com.bridabex.gurleensethi.captiveportalx.model.Account;
import com.bridabex.gurleensethi.captiveportalx.view.a.ConfirmDeleteDialog;
import com.bridabex.gurleensethi.captiveportalx.view.a.UpdateFieldDialog;
import com.bridabex.gurleensethi.captiveportalx.viewmodel.AccountDetailViewModel;
import com.bridabex.gurleensethi.common.TextValidator;
import com.bridabex.gurleensethi.common.ToastKt;

import java.util.HashMap;

public final class AccountDetailActivity extends BaseActivity {

    /**
     *  {@link android.content.Intent} extras
     */

    public static final IntentParser parser = new IntentParser();

    /**
     * {@link AccountDetailViewModel} instance
     */

    private AccountDetailViewModel viewModel;

    /**
     *  Flag to check whether initial transition has been played
     */

    private boolean transitionPlayed;

    /**
     * Cache of views looked up by id
     */

    private HashMap<Integer, View> viewCache;

    /*
     * -----------------------------------------------------------------------------
     * Override activity lifecycle methods
     * -----------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        setLightStatusBar();

        // Without the username there is nothing to load, so the activity closes and returns before
        // the view model exists; setupViews never runs in that case.
        if (!getIntent().hasExtra("account_username")) {
            finish();
            return;
        }

        /* Initialise view model */

        AccountDetailViewModel.AccountDetailViewModelFactory viewModelFactory =
                new AccountDetailViewModel.AccountDetailViewModelFactory(
                        getRepository(),
                        getIntent().getStringExtra("account_username")
                );

        // ViewModelProviders keeps the instance across configuration changes, so the factory's
        // username only matters the first time the view model is created.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(AccountDetailViewModel.class);

        setupViews();
    }

    /**
     * Lazily creates the cache, then remembers each id's view so repeated lookups skip
     * findViewById. A null result is stored too, but because get returns null for it, that id is
     * looked up again on every call.
     */
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the fade replaces the default exit animation of the finishing
        // activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId = null;

        if (item != null) {
            itemId = item.getItemId();
        }

        // Only the toolbar's up arrow (android.R.id.home) is handled here. It closes the screen
        // with the same fade as the back button, and every item still goes on to super.
        if (itemId != null && itemId == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The flag makes the constraint animation run once per activity instance. It is a plain
        // field, so a recreated activity starts at false and plays the animation again.
        if (hasFocus && !transitionPlayed) {
            animateConstraintLayout();
        }
    }

    /*
     * -----------------------------------------------------------------------------
     * Helper methods
     * -----------------------------------------------------------------------------
     */

    /**
     * Setups the views.
     */

    private void setupViews() {
        // The toolbar must be set as the support action bar before getSupportActionBar can return
        // it for the three settings below.
        setSupportActionBar((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        viewModel.getAccount().observe(this, new Observer<Resource<Account>>() {
            @Override
            public void onChanged(Resource<Account> resource) {
                // Null resources and statuses are ignored. Any status other than SUCCESS or ERROR
                // falls through the switch without changing the screen.
                if (resource == null) {
                    return;
                }

                Status status = resource.getStatus();
                if (status == null) {
                    return;
                }

                switch (status) {
                    // Both fields are filled from resource.getData(). When the data is null, each
                    // field is set to null instead.
                    case SUCCESS:
                        ((TextView) findCachedViewById(AppResources.ViewIds.usernameTextView))
                                .setText(resource.getData() != null ? resource.getData().getUsername() : (String) null);
                        ((TextView) findCachedViewById(AppResources.ViewIds.accountCreatedOnTextView))
                                .setText(resource.getData() != null
                                        ? DateFormatKt.formatDate(resource.getData().getCreatedDate())
                                        : (String) null);
                        break;
                    // A failed load leaves nothing to show, so the error message is toasted and
                    // the screen is closed.
                    case ERROR:
                        ToastKt.showShortToast(AccountDetailActivity.this, resource.getMessage());
                        finish();
                        break;
                }
            }
        });

        viewModel.getDeleteStatus().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> resource) {
                if (resource == null) {
                    return;
                }

                Status status = resource.getStatus();
                if (status == null) {
                    return;
                }

                switch (status) {
                    // The extra carries the enum's name, "DELETE", which IntentParser.parseAction
                    // turns back into AccountAction.DELETE for whoever started this activity.
                    case SUCCESS: {
                        Intent data = new Intent();
                        data.putExtra("account_action",
                                AccountAction.DELETE.toString());

                        setResult(Activity.RESULT_OK, data);

                        finish();
                        break;
                    }
                    // On a failed delete the screen stays open so the user can retry.
                    case ERROR:
                        ToastKt.showShortToast(AccountDetailActivity.this, resource.getMessage());
                        break;
                }
            }
        });

        viewModel.getUpdateStatus().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> resource) {
                if (resource == null) {
                    return;
                }

                Status status = resource.getStatus();
                if (status == null) {
                    return;
                }

                // The Snackbar is anchored to the CoordinatorLayout. The screen stays open after
                // both success and failure.
                CoordinatorLayout coordinatorLayout =
                        (CoordinatorLayout) findCachedViewById(AppResources.ViewIds.coordinatorLayout);

                switch (status) {
                    case SUCCESS:
                        Snackbar.make(coordinatorLayout,
                                getString(R.string.account_details_updated), Snackbar.LENGTH_SHORT)
                                .show();
                        break;
                    case ERROR:
                        Snackbar.make(coordinatorLayout, resource.getMessage(), Snackbar.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        });

        ((Button) findCachedViewById(AppResources.ViewIds.deleteButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only asks for confirmation. The delete runs through the view model,
                // and its outcome reaches the getDeleteStatus observer above.
                final ConfirmDeleteDialog dialog = ConfirmDeleteDialog.Factory.newInstance(
                        getString(R.string.delete_account_title),
                        getString(R.string.delete_account_description)
                );

                dialog.setDeleteListener(new Function0<Unit>() {
                    public void onConfirm() {
                        // The static accessor reads the activity's private viewModel field from
                        // inside the anonymous listener.
                        AccountDetailActivity.getViewModel(AccountDetailActivity.this).deleteAccount();
                    }

                    @Override
                    public Unit invoke() {
                        onConfirm();
                        return Unit.INSTANCE;
                    }
                });

                dialog.show(getSupportFragmentManager(), getString(R.string.tag_delete_confirmation));
            }
        });

        ((Button) findCachedViewById(AppResources.ViewIds.updatePasswordButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* The fifth argument is left at its default value (bit mask 16) */
                UpdateFieldDialog updateField = UpdateFieldDialog.Factory.newInstance$default(
                        UpdateFieldDialog.Factory,
                        getString(R.string.update_password_label),
                        getString(R.string.password),
                        getString(R.string.update),
                        getString(R.string.please_enter_a_valid_password),
                        null,
                        128,
                        16,
                        null
                );

                // The submitted text goes straight to the view model. Success or failure is
                // reported by the getUpdateStatus observer through a Snackbar.
                updateField.setSubmitListener(new Function1<String, Unit>() {
                    public void updatePassword(String it) {
                        AccountDetailActivity.getViewModel(AccountDetailActivity.this).updatePassword(it);
                    }

                    @Override
                    public Unit invoke(String it) {
                        updatePassword(it);
                        return Unit.INSTANCE;
                    }
                });
                updateField.setValidator(new Function1<String, Boolean>() {
                    @Override
                    public Boolean invoke(String it) {
                        // The dialog uses this to decide whether the entered password is accepted,
                        // with a minimum length of 2.
                        return (new TextValidator(it))
                                .setMinLength(2)
                                .validate();
                    }
                });
                updateField.show(getSupportFragmentManager(), getString(R.string.tag_update_password));
            }
        });
    }

    /**
     * Animates the views of the {@link android.support.constraint.ConstraintLayout}.
     */

    private void animateConstraintLayout() {
        // The flag is set before anything else, so focus changes during the 500 ms animation
        // cannot start it a second time.
        transitionPlayed = true;

        ConstraintSet constraintSet = new ConstraintSet();
        // Only the constraints of the target layout are read. Its views are not inflated, and the
        // current views keep their identity.
        constraintSet.clone(getApplicationContext(), R.layout.activity_account_detail_final);

        AutoTransition transition = new AutoTransition();
        transition.setInterpolator(new DecelerateInterpolator());
        transition.setDuration(500L);

        // beginDelayedTransition must come before applyTo. It records the current positions, so
        // the constraint change is animated instead of jumping to the final layout.
        TransitionManager.beginDelayedTransition(
                (ConstraintLayout) findCachedViewById(AppResources.ViewIds.constraintLayout), transition);

        constraintSet.applyTo((ConstraintLayout) findCachedViewById(AppResources.ViewIds.constraintLayout));
    }

    /*
     * -----------------------------------------------------------------------------
     * Helper classes
     * -----------------------------------------------------------------------------
     */

    /**
     * Intent Extras
     */

    public static final class IntentParser {

        /**
         * Extracts the account action from the {@link Intent} sent by the activity
         *
         * @param intent current {@link Intent} of the activity
         */

        public final AccountAction parseAction(Intent intent) {
            // Enum.valueOf throws NullPointerException if the extra is missing and
            // IllegalArgumentException for any name other than a constant's. Only delete results
            // set this extra.
            return AccountAction.valueOf(intent
                    .getStringExtra("account_action"));
        }
    }

    /**
     * Different actions that can be taken on an account
     */

    public enum AccountAction {
        DELETE;

        AccountAction() {
        }
    }

    /**
     * Static so the anonymous listeners can reach the private viewModel field. It returns null if
     * called before onCreate has created the view model.
     */
    public static final AccountDetailViewModel getViewModel(AccountDetailActivity activity) {
        return activity.viewModel;
    }
}
