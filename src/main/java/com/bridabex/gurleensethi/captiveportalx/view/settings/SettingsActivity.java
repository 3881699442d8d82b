/*
 * Shows and edits the app's settings: the saved base IP address and port, a delete-all-accounts
 * action, a restart control, the app version and a clickable icon credits text. onCreate registers
 * the activity as a SharedPreferences listener, builds the SettingsViewModel from the repository,
 * then wires views in setupViews and fills the address fields in updateSavedAddresses. Edits go
 * through UpdateFieldDialog, whose submit listeners write to SharedPreferences. The change
 * listener then refreshes the matching TextView, and showRestartControls reveals the restart
 * button. A successful delete sets an OK result whose action extra Companion.getActionExtra reads
 * back.
 */
package com.bridabex.gurleensethi.captiveportalx.view.settings;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.Status;
import com.bridabex.gurleensethi.captiveportalx.view.a.ConfirmDeleteDialog;
import com.bridabex.gurleensethi.captiveportalx.view.a.UpdateFieldDialog;
import com.bridabex.gurleensethi.captiveportalx.viewmodel.SettingsViewModel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Activity that can be used to update app settings
 */
public final class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreate before setupViews, which observes its delete status and calls its delete
     * action from the confirm dialog.
     */
    private SettingsViewModel mViewModel;
    /**
     * Created on first use by findCachedViewById. Maps view ids to the views found for them; a
     * stored null is looked up again on the next call.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Parses HTML into styled text and replaces each URLSpan with a UrlClickableSpan over the same
     * range with the same flags, so a tap opens the link through this activity. Returns the
     * builder itself as the Spannable.
     */
    private Spannable makeLinksClickable(String html) {
        Spanned spanned;

        // The fromHtml overload that takes a mode flag exists only from API 24; older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            spanned = Html.fromHtml(html);
        }

        // A mutable copy is needed because setSpan and removeSpan are not available on Spanned.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        // The spans are collected before the loop, so the loop changes the builder without
        // visiting the spans it adds.
        URLSpan[] urls = builder.getSpans(0, spanned.length(), URLSpan.class);

        for (final URLSpan urlSpan : urls) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            int flags = builder.getSpanFlags(urlSpan);

            ClickableSpan urlClickableSpan = new UrlClickableSpan(urlSpan, this, builder);
            // Start, end and flags were read while the URLSpan was still attached; the new span is
            // set before the old one is removed.
            builder.setSpan(urlClickableSpan, start, end, flags);
            builder.removeSpan(urlSpan);
        }

        return builder;
    }

    /**
     * Must run after setContentView and after mViewModel is set, since both are used here.
     * Configures the toolbar, shows the version name, observes delete results, attaches click
     * handlers for the IP, port, delete and restart rows, and loads the icon credits from a raw
     * resource.
     */
    private void setupViews() {
        //Setup the toolbar
        setSupportActionBar((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar));

        //Setup custom back arrow icon
        if (getSupportActionBar() != null) {
            // Shows an up arrow with a custom icon and hides the title; the arrow's tap is handled
            // in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        PackageInfo pInfo;
        try {
            // The lookup is for this app's own package; if it fails, sneakyThrow rethrows the
            // checked exception unchanged.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw sneakyThrow(e);
        }
        ((TextView) findCachedViewById(AppResources.ViewIds.versionTextView)).setText(pInfo.versionName);

        // With this activity as lifecycle owner, updates arrive only while it is active and the
        // observer is removed when it is destroyed.
        mViewModel.getDeleteStatus().observe(this, new Observer<Resource<Integer>>() {
            @Override
            public void onChanged(Resource<Integer> resource) {
                // A null resource or status is ignored; statuses other than SUCCESS and ERROR show
                // nothing.
                Status status = resource != null ? resource.getStatus() : null;
                if (status == null) {
                    return;
                }

                switch (status) {
                    case SUCCESS:
                        Snackbar.make(findCachedViewById(AppResources.ViewIds.coordinatorLayout), getString(R.string.delete_all_accounts_success), Snackbar.LENGTH_SHORT).show();
                        setAccountsChangedResult();
                        break;
                    case ERROR:
                        Snackbar.make(findCachedViewById(AppResources.ViewIds.coordinatorLayout), resource.getMessage(), Snackbar.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });

        // Opens a dialog prefilled with the saved IP, or empty if none is saved, and checked by
        // IpAddressValidator.
        findCachedViewById(AppResources.ViewIds.baseIpAddressLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input type is left to the dialog's default (mask 32 marks the sixth argument as unset)
                UpdateFieldDialog dialog = UpdateFieldDialog.Factory.newInstance$default(
                        UpdateFieldDialog.Factory,
                        SettingsActivity.this.getString(R.string.update_ip_address_label),
                        SettingsActivity.this.getString(R.string.ip_address),
                        SettingsActivity.this.getString(R.string.update),
                        SettingsActivity.this.getString(R.string.enter_valid_ip_address),
                        getAppSharedPreferences().getString(getString(R.string.sp_base_ip_address), ""),
                        0,
                        32,
                        null
                );

                dialog.setValidator(IpAddressValidator.INSTANCE);

                // The value is stored with apply(), which writes in the background. The listener
                // registered in onCreate then updates the shown text, and the restart controls
                // appear.
                dialog.setSubmitListener(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        getAppSharedPreferences().edit().putString(getString(R.string.sp_base_ip_address), s).apply();
                        showRestartControls();
                        return Unit.INSTANCE;
                    }
                });

                dialog.show(getSupportFragmentManager(), getString(R.string.tag_ip_address));
            }
        });

        findCachedViewById(AppResources.ViewIds.basePortLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same steps as the IP row, but uses a numeric input type and
                // PortValidator, which also accepts an empty value as no port.
                UpdateFieldDialog dialog = UpdateFieldDialog.Factory.newInstance(
                        SettingsActivity.this.getString(R.string.update_port_label),
                        SettingsActivity.this.getString(R.string.port),
                        SettingsActivity.this.getString(R.string.update),
                        SettingsActivity.this.getString(R.string.enter_valid_port),
                        getAppSharedPreferences().getString(getString(R.string.sp_base_port), ""),
                        InputType.TYPE_CLASS_NUMBER
                );

                dialog.setValidator(PortValidator.INSTANCE);

                dialog.setSubmitListener(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        getAppSharedPreferences().edit().putString(getString(R.string.sp_base_port), s).apply();
                        showRestartControls();
                        return Unit.INSTANCE;
                    }
                });

                dialog.show(getSupportFragmentManager(), getString(R.string.tag_port));
            }
        });

        findCachedViewById(AppResources.ViewIds.deleteAllAccountsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs only from this dialog's delete listener, after the user
                // confirms.
                final ConfirmDeleteDialog dialog = ConfirmDeleteDialog.Factory.newInstance(
                        getString(R.string.delete_all_accounts_confirmation_label),
                        getString(R.string.delete_all_accounts_confirmation_description));

                // Captures dialog, so the same dialog can be dismissed after the delete is
                // started.
                class DeleteAllAccountsAction extends Lambda<Unit> implements Function0<Unit> {
                    DeleteAllAccountsAction() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        deleteAllAccounts();
                        return Unit.INSTANCE;
                    }

                    private void deleteAllAccounts() {
                        // The outcome arrives later through getDeleteStatus, observed above.
                        mViewModel.deleteAllAccounts();
                        dialog.dismiss();
                    }
                }

                dialog.setDeleteListener(new DeleteAllAccountsAction());

                dialog.show(getSupportFragmentManager(), getString(R.string.delete_all_accounts_tag));
            }
        });

        findCachedViewById(AppResources.ViewIds.restartButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartApp();
            }
        });

        // The raw resource is read whole as one HTML string.
        InputStream inputStream = getResources().openRawResource(R.raw.flat_icons);

        // readText reads the stream to its end; the stream is then closed explicitly.
        String slurpedText = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(inputStream)));
        try {
            inputStream.close();
        } catch (IOException ignored) {
            // The text is already read, so a failed close loses nothing.
        }

        ((TextView) findCachedViewById(AppResources.ViewIds.iconUsedTextView)).setText(makeLinksClickable(slurpedText));
        ((TextView) findCachedViewById(AppResources.ViewIds.iconUsedTextView)).setLinksClickable(true);
        ((TextView) findCachedViewById(AppResources.ViewIds.iconUsedTextView)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * RESULT_OK and this intent reach the caller when the activity finishes; the "accounts_change"
     * action is what Companion.getActionExtra returns to it.
     */
    private void setAccountsChangedResult() {
        Intent intent = new Intent()
                .putExtra("action", "accounts_change");
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Fills both fields from SharedPreferences at startup. An empty stored port shows the
     * no-port-set text, while a value such as "8080" is shown as is.
     */
    private void updateSavedAddresses() {
        ((TextView) findCachedViewById(AppResources.ViewIds.baseIpAddressTextView)).setText(getAppSharedPreferences().getString(getString(R.string.sp_base_ip_address), ""));

        final String port = getAppSharedPreferences().getString(getString(R.string.sp_base_port), "");
        ((TextView) findCachedViewById(AppResources.ViewIds.basePortTextView)).setText(port.length() > 0 ? port : getString(R.string.no_port_set));
    }

    /**
     * Nothing here hides these views again, so they stay visible after the first saved edit.
     */
    private void showRestartControls() {
        findCachedViewById(AppResources.ViewIds.restartTextView).setVisibility(View.VISIBLE);
        findCachedViewById(AppResources.ViewIds.restartButton).setVisibility(View.VISIBLE);
    }

    /**
     * Starts the launch activity in a new task that clears the old one, then ends the process with
     * exit code 0.
     */
    private void restartApp() {
        Intent restartIntent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(restartIntent);
        Runtime.getRuntime().exit(0);
    }

    // Looks up views once and keeps them for later calls
    @Override
    public View findCachedViewById(int id) {
        // The map is created on the first lookup, not at construction.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, since the view lookups need it.
        setContentView(R.layout.activity_settings);

        setLightStatusBar();

        // Paired with the unregister in onDestroy, so callbacks stop once the activity is gone.
        getAppSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        SettingsViewModel.Factory factory = new SettingsViewModel.Factory(getRepository());
        // ViewModelProviders keeps the same SettingsViewModel across configuration changes; the
        // factory is used only when one must be created.
        mViewModel = ViewModelProviders.of(this, factory).get(SettingsViewModel.class);

        // setupViews reads mViewModel, so it must come after the line above.
        setupViews();
        updateSavedAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getAppSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up arrow; finish() closes the screen, and the item is
        // still passed on to super.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Refreshes only the TextView for the key that changed and ignores other keys. The port falls
     * back to the no-port-set text only when the key is absent; a stored empty string is shown as
     * is.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        TextView textView;
        String value;

        if (getString(R.string.sp_base_ip_address).equals(s)) {
            textView = (TextView) findCachedViewById(AppResources.ViewIds.baseIpAddressTextView);
            // A null preferences object gives a null value, which setText shows as empty text.
            value = sharedPreferences != null ? sharedPreferences.getString(s, "") : null;
        } else if (getString(R.string.sp_base_port).equals(s)) {
            textView = (TextView) findCachedViewById(AppResources.ViewIds.basePortTextView);
            value = sharedPreferences != null ? sharedPreferences.getString(s, getString(R.string.no_port_set)) : null;
        } else {
            return;
        }

        textView.setText(value);
    }

    // Rethrows a checked exception without declaring or wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked and erased, so a checked exception leaves
        // without a throws clause at the call site. The RuntimeException return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * Returns the action extra of a result intent, or an empty string when the intent or the
         * extra is missing; "accounts_change" is the value set after a delete.
         */
        public final String getActionExtra(Intent intent) {
            String action = intent != null ? intent.getStringExtra("action") : null;
            return (action != null ? action : "");
        }

        private Companion() {

        }
    }

    /**
     * The single instance gives static-style access, as in
     * SettingsActivity.Companion.getActionExtra(intent).
     */
    public static final Companion Companion = new Companion();
}
