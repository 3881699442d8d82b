/*
 * Collects a username and a password in a bottom sheet and turns them into an Account when both
 * pass validation. Clicking the add button clears the old error, validates each field with a
 * minimum length of 2, and writes any message into one shared error TextView. When both fields are
 * valid, it builds an Account stamped with the current time in milliseconds and hands it to the
 * listener registered through setOnAddedListener. The host can then call clearFields to empty the
 * inputs and dismiss the sheet, or showErrorText to display its own failure message.
 */
package com.bridabex.gurleensethi.captiveportalx.view.accounts;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.model.Account;
import com.bridabex.gurleensethi.common.EditTextKt;
import com.bridabex.gurleensethi.common.ValidationError;

import java.util.Date;
import java.util.HashMap;

public final class AddAccountDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set by the host through setOnAddedListener. While it is null, valid input builds an Account
     * that is then discarded.
     */
    private Function1<? super Account, Unit> listener;

    public static final AddAccountDialogFragment.Factory factory = new AddAccountDialogFragment.Factory();

    private HashMap viewCache;

    public static final class Factory {

        private Factory() {
        }

        /**
         * Creates a new instance of {@link AddAccountDialogFragment}
         */

        public final AddAccountDialogFragment newInstance() {
            AddAccountDialogFragment dialogFragment = new AddAccountDialogFragment();
            return dialogFragment;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.bridabex.gurleensethi.captiveportalx.R.layout.dialog_bottom_sheet_add_account, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired here rather than in onCreateView because the click handler looks up child views of
        // the inflated root.
        this.setupAddButton(view);
    }

    private void setupAddButton(final View rootView) {
        ((Button)rootView.findViewById(AppResources.ViewIds.addButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                /* Clear old errors */
                hideErrorView(rootView);

                /* Check username */

                final boolean usernameValid = EditTextKt
                    .toTextValidator((TextInputEditText)rootView
                            .findViewById(AppResources.ViewIds.usernameTextInputEditText))
                    .setMinLength(2)
                    .setOnError(new Function1<ValidationError, Unit>() {
                        public void handleError(ValidationError onError) {
                            if (onError == null) {
                                return;
                            }

                            switch (onError) {
                                case MINIMUM_LENGTH:
                                    showErrorMessage(rootView, "Please enter a valid username.");
                                    break;
                            }
                        }

                        @Override
                        public Unit invoke(ValidationError it) {
                            handleError(it);
                            return Unit.INSTANCE;
                        }
                    })
                    .validate();

                /* Check password */
                final boolean passwordValid = EditTextKt
                        .toTextValidator((TextInputEditText)rootView
                                .findViewById(AppResources.ViewIds.passwordTextInputEditText))
                        .setMinLength(2)
                        .setOnError(new Function1<ValidationError, Unit>() {
                            public void handleError(ValidationError onError) {
                                if (onError == null) {
                                    return;
                                }

                                switch (onError) {
                                    case MINIMUM_LENGTH:
                                        // There is only one error TextView, so a password message
                                        // appears only when the username passed. For example, with
                                        // both fields empty, the user sees only the username
                                        // message.
                                        if (usernameValid) {
                                            showErrorMessage(rootView, "Please enter a valid password.");
                                        }
                                        break;
                                }
                            }

                            @Override
                            public Unit invoke(ValidationError it) {
                                this.handleError(it);
                                return Unit.INSTANCE;
                            }
                        })
                        .validate();


                // Both validations always run, even when the username has already failed.
                if (usernameValid && passwordValid) {
                    Account account = new Account(
                            ((TextInputEditText)rootView.findViewById(AppResources.ViewIds.usernameTextInputEditText)).getText().toString(),
                            ((TextInputEditText)rootView.findViewById(AppResources.ViewIds.passwordTextInputEditText)).getText().toString(),
                            (new Date()).getTime());

                    Function1<? super Account, Unit> addedListener = listener;
                    if (addedListener != null) {
                        addedListener.invoke(account);
                    }
                }
            }
        });
    }

    public final void setOnAddedListener(Function1<? super Account, Unit> listener) {
        this.listener = listener;
    }

    /**
     * Each field is emptied only when both the view and the field exist. The sheet is then
     * dismissed either way, which lets the host reset and close it in one call after a successful
     * add.
     */
    public final void clearFields() {
        View view = this.getView();
        TextInputEditText editText;
        if (view != null) {
            editText = (TextInputEditText)view.findViewById(AppResources.ViewIds.usernameTextInputEditText);
            if (editText != null) {
                editText.setText((CharSequence)"");
            }
        }

        view = this.getView();
        if (view != null) {
            editText = (TextInputEditText)view.findViewById(AppResources.ViewIds.passwordTextInputEditText);
            if (editText != null) {
                editText.setText((CharSequence)"");
            }
        }

        this.dismiss();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Makes the shared error view visible, since hideErrorView sets it to GONE and no text would
     * show otherwise.
     */
    private void showErrorMessage(final View view, final String message) {
        TextView errorTextView = (TextView)view.findViewById(AppResources.ViewIds.errorTextView);

        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText((CharSequence)message);
    }

    private void hideErrorView(final View view) {
        TextView errorTextView = (TextView)view.findViewById(AppResources.ViewIds.errorTextView);

        // GONE rather than INVISIBLE, so the hidden error takes no space in the sheet.
        errorTextView.setVisibility(View.GONE);
    }

    /**
     * Lets the host show its own failure message in the same error view. It depends on getView()
     * returning the fragment's view, so it is meant for while the sheet is shown.
     */
    public final void showErrorText(String message) {
        View view = this.getView();

        this.showErrorMessage(view, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}
