/*
 * The screen's only path runs from onCreate, which sets the layout and toolbar and wires the start
 * button, to that button's click handler. The handler checks the three fields in turn, builds the
 * service intent from them, shows a toast and finishes the activity. The toolbar's back arrow also
 * closes the screen.
 */
package com.bridabex.gurleensethi.captiveportalx.view.diagnostics;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseActivity;
import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.ToolbarKt;
import com.bridabex.gurleensethi.captiveportalx.sync.DiagnosticsService;
import com.bridabex.gurleensethi.common.EditTextKt;
import com.bridabex.gurleensethi.common.ToastKt;

/**
 * Diagnostics form. It collects the portal username and password and a reply email, starts
 * DiagnosticsService with them and closes; the service reports through a notification.
 */
public final class DiagnosticsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before setupStartButton, because the click listener is attached
        // to a view looked up in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics);
        Toolbar toolbar = (Toolbar) findCachedViewById(AppResources.ViewIds.toolbar);
        ToolbarKt.setupToolbar(toolbar, this, R.drawable.ic_arrow_left);
        setupStartButton();
    }

    private void setupStartButton() {
        ((Button) findCachedViewById(AppResources.ViewIds.startDiagnosticsButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are looked up when the button is clicked, so the text sent is
                // whatever is entered at that moment.
                EditText usernameEditText = (EditText) findCachedViewById(AppResources.ViewIds.usernameEditText);
                EditText passwordEditText = (EditText) findCachedViewById(AppResources.ViewIds.passwordEditText);
                String email = ((EditText) findCachedViewById(AppResources.ViewIds.emailEditText)).getText().toString();
                // Fields are checked in order and only the first refused one is reported. The
                // minimum of 2 is the one the add-account form uses.
                if (!EditTextKt.toTextValidator(usernameEditText).setMinLength(2).validate()) {
                    showSnackbar("Please enter a valid username.");
                    return;
                }
                if (!EditTextKt.toTextValidator(passwordEditText).setMinLength(2).validate()) {
                    showSnackbar(getString(R.string.please_enter_a_valid_password));
                    return;
                }
                // matches() requires the whole text to fit the pattern, and the email is not
                // trimmed, so an empty field or one with a trailing space is refused.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    showSnackbar(getString(R.string.enter_valid_email));
                    return;
                }
                // These are the extras DiagnosticsService reads in onStartCommand.
                Intent intent = new Intent(DiagnosticsActivity.this, DiagnosticsService.class);
                // The username and password are read again from the same EditText views that just
                // passed validation.
                intent.putExtra("username", usernameEditText.getText().toString());
                intent.putExtra("password", passwordEditText.getText().toString());
                intent.putExtra("email", email);
                startService(intent);
                ToastKt.showShortToast(DiagnosticsActivity.this, getString(R.string.notified_when_diagnostics_complete));
                // The activity closes right after starting the service, so diagnostics keep
                // running without this screen and the user never returns to the form.
                finish();
            }
        });
    }

    private void showSnackbar(String message) {
        // The snackbar is attached to the coordinatorLayout view of this layout.
        Snackbar.make((CoordinatorLayout) findCachedViewById(AppResources.ViewIds.coordinatorLayout),
                message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The back arrow closes the screen, and the item is still passed to super.
        if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
