package com.bridabex.gurleensethi.captiveportalx.view.accounts;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.DateFormatKt;
import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.Status;
import com.bridabex.gurleensethi.captiveportalx.core.ToolbarKt;
import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;
import com.bridabex.gurleensethi.captiveportalx.model.Account;
import com.bridabex.gurleensethi.common.ItemAdapter;
import com.bridabex.gurleensethi.common.RecyclerViewKt;
import com.bridabex.gurleensethi.common.ToastKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Lists the saved accounts. New accounts are entered in AddAccountDialogFragment and a tap on an
 * account opens AccountDetailActivity. When accounts were added or deleted, the screen returns
 * RESULT_OK with an "accounts_changed" extra, which Companion.hasAccountsChanged reads back.
 */
public final class AccountsActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);

    /**
     * Request code of AccountDetailActivity, matched in onActivityResult
     */

    private static final int REQUEST_ACCOUNT_DETAIL = 1;

    /**
     * One repository for the whole screen, because the save event lives on the instance and
     * getRepository() builds a new one on every call.
     */

    private AccountRepository repository;

    /**
     * The list the adapter shows. The adapter keeps this list itself, so it is refilled in place.
     */

    private final List<Account> accounts = new ArrayList<>();

    private ItemAdapter<Account> accountsAdapter;

    /**
     * The sheet currently shown, which receives the result of its save
     */

    private AddAccountDialogFragment addAccountDialog;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * False when the intent is null or has no "accounts_changed" extra.
         */
        public final boolean hasAccountsChanged(Intent intent) {
            return intent != null && intent.getBooleanExtra("accounts_changed", false);
        }
    }

    /*
     * -----------------------------------------------------------------------------
     * Override activity lifecycle methods
     * -----------------------------------------------------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts);
        setLightStatusBar();

        repository = getRepository();

        setupViews();
    }

    /**
     * A delete in AccountDetailActivity is the only RESULT_OK it sends, so that result reloads the
     * list and reports the change to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_ACCOUNT_DETAIL && resultCode == Activity.RESULT_OK && data != null
                && AccountDetailActivity.parser.parseAction(data) == AccountDetailActivity.AccountAction.DELETE) {
            setAccountsChangedResult();
            repository.getAccounts();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow closes the screen, and the item is still passed to super.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * -----------------------------------------------------------------------------
     * Helper methods
     * -----------------------------------------------------------------------------
     */

    private void setupViews() {
        ToolbarKt.setupToolbar((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar), this, R.drawable.ic_arrow_left);

        RecyclerView recyclerView = (RecyclerView) findCachedViewById(AppResources.ViewIds.accountsRecyclerView);
        FloatingActionButton fab =
                (FloatingActionButton) findCachedViewById(AppResources.ViewIds.addAccountFloatingActionButton);

        accountsAdapter = new ItemAdapter.Builder<Account>(this, accounts, R.layout.item_account)
                .setViewIds(AppResources.ViewIds.usernameTextView, AppResources.ViewIds.dateCreatedTextView)
                .setBindListener(new Function4<View, Account, Integer, Map<Integer, ? extends View>, Unit>() {
                    @Override
                    public Unit invoke(View itemView, Account account, Integer position, Map<Integer, ? extends View> views) {
                        ((TextView) views.get(AppResources.ViewIds.usernameTextView)).setText(account.getUsername());
                        ((TextView) views.get(AppResources.ViewIds.dateCreatedTextView))
                                .setText(DateFormatKt.formatDate(account.getCreatedDate()));
                        return Unit.INSTANCE;
                    }
                })
                .setClickListener(new Function2<Account, Integer, Unit>() {
                    @Override
                    public Unit invoke(Account account, Integer position) {
                        openAccountDetail(account);
                        return Unit.INSTANCE;
                    }
                })
                .build();
        recyclerView.setAdapter(accountsAdapter);

        RecyclerViewKt.hideFabOnScroll(recyclerView, fab);

        // This call starts the first load. The holder is shared by every getAccounts call, so this
        // one observer also sees each later reload.
        repository.getAccounts().observe(this, new Observer<Resource<List<Account>>>() {
            @Override
            public void onChanged(Resource<List<Account>> resource) {
                Status status = resource != null ? resource.getStatus() : null;
                if (status == null) {
                    return;
                }

                switch (status) {
                    case SUCCESS:
                        showAccounts(resource.getData());
                        break;
                    case ERROR:
                        ToastKt.showShortToast(AccountsActivity.this, resource.getMessage());
                        break;
                    default:
                        break;
                }
            }
        });

        // A SingleLiveEvent, so each save result is handled once.
        repository.getAccountSaveEvent().observe(this, new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(Resource<Boolean> resource) {
                Status status = resource != null ? resource.getStatus() : null;
                if (status == null || addAccountDialog == null) {
                    return;
                }

                switch (status) {
                    case SUCCESS:
                        // clearFields also dismisses the sheet.
                        addAccountDialog.clearFields();
                        setAccountsChangedResult();
                        repository.getAccounts();
                        break;
                    case ERROR:
                        // The message goes into the sheet, which stays open for a correction.
                        // showErrorText needs the sheet's view, which is gone once it is closed.
                        if (addAccountDialog.getView() != null) {
                            addAccountDialog.showErrorText(resource.getMessage());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddAccountDialog();
            }
        });
    }

    /**
     * Refills the adapter's list. With no accounts the list is hidden and noAccountsLayout shown.
     */
    private void showAccounts(List<Account> data) {
        accounts.clear();
        if (data != null) {
            accounts.addAll(data);
        }
        accountsAdapter.notifyDataSetChanged();

        boolean empty = accounts.isEmpty();
        findCachedViewById(AppResources.ViewIds.noAccountsLayout).setVisibility(empty ? View.VISIBLE : View.GONE);
        findCachedViewById(AppResources.ViewIds.accountsRecyclerView).setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * A new sheet on every tap. It only builds the account; saving and its result are handled
     * here.
     */
    private void showAddAccountDialog() {
        addAccountDialog = AddAccountDialogFragment.factory.newInstance();
        addAccountDialog.setOnAddedListener(new Function1<Account, Unit>() {
            @Override
            public Unit invoke(Account account) {
                repository.saveAccount(account);
                return Unit.INSTANCE;
            }
        });
        addAccountDialog.show(getSupportFragmentManager(), "add_account");
    }

    private void openAccountDetail(Account account) {
        Intent intent = new Intent(this, AccountDetailActivity.class);
        intent.putExtra("account_username", account.getUsername());
        startActivityForResult(intent, REQUEST_ACCOUNT_DETAIL);
    }

    /**
     * The "accounts_changed" key must match what Companion.hasAccountsChanged reads.
     */
    private void setAccountsChangedResult() {
        Intent intent = new Intent()
                .putExtra("accounts_changed", true);
        setResult(Activity.RESULT_OK, intent);
    }
}
