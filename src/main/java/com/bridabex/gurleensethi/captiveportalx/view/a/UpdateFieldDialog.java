package com.bridabex.gurleensethi.captiveportalx.view.a;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import b.d.b.g;
import b.d.b.i;
import b.l;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseBottomSheetFragment;
import com.bridabex.gurleensethi.captiveportalx.R;

import java.util.HashMap;

/**
 * Asks for one text value. Labels and the initial text come from the bundle built in
 * Factory.newInstance, and the value reaches submitListener only if validator accepts it.
 */
public final class UpdateFieldDialog extends BaseBottomSheetFragment {
  private HashMap viewCache2;

  public static final Factory factory = new UpdateFieldDialog.Factory(null);

  private b.d.a.b_2<? super String, l> submitListener;

  /**
   * Starts as DefaultValidator, which rejects everything. Until setValidator is called, every
   * submit shows the error.
   */
  private b.d.a.b_2<? super String, Boolean> validator;

  private final void setupViews() {
    TextView textView = (TextView) findCachedView(AppResources.ViewIds.noAdsTitle);
    i.a(textView, "noAdsTitle");
    android.os.Bundle bundleMain = m();
    textView.setText(bundleMain != null? bundleMain.getString("title") : null);
    Button button = (Button) findCachedView(AppResources.ViewIds.updatePasswordButton);
    i.a(button, "updatePasswordButton");
    android.os.Bundle bundleMain2 = m();
    button.setText(bundleMain2 != null? bundleMain2.getString("button_text") : null);
    android.support.design.widget.TextInputLayout textInputLayout = (android.support.design.widget.TextInputLayout) findCachedView(AppResources.ViewIds.fieldTextInputLayout);
    i.a(textInputLayout, "fieldTextInputLayout");
    android.os.Bundle bundleMain3 = m();
    textInputLayout.setHint(bundleMain3 != null? bundleMain3.getString("hint") : null);
    TextInputEditText textInputEditText = (TextInputEditText) findCachedView(AppResources.ViewIds.fieldTextInputEditText);
    android.os.Bundle bundleMain4 = m();
    textInputEditText.setText(bundleMain4 != null? bundleMain4.getString("field_text") : null);
    TextView textView2 = (TextView) findCachedView(AppResources.ViewIds.errorTextView);
    i.a(textView2, "errorTextView");
    android.os.Bundle bundleMain5 = m();
    // The error text is set once here. showError and hideError only change its visibility.
    textView2.setText(bundleMain5 != null? bundleMain5.getString("error_text") : null);
    TextInputEditText textInputEditText2 = (TextInputEditText) findCachedView(AppResources.ViewIds.fieldTextInputEditText);
    i.a(textInputEditText2, "fieldTextInputEditText");
    android.os.Bundle bundleMain6 = m();
    // Bit 1 is always ORed in. A stored 128 becomes 129 and a stored 0 becomes 1. With m() null,
    // the value is 1 | 64 = 65.
    textInputEditText2.setInputType(1 | (bundleMain6 != null? bundleMain6.getInt("text_input_type") : 64));
    ((Button) findCachedView(AppResources.ViewIds.updatePasswordButton)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
      @Override
      public final void onClick(View it)
      {
        // Hides any earlier error before checking again, so a value that now passes leaves no old
        // error showing.
        hideError();
        TextInputEditText editText = (TextInputEditText) findCachedView(AppResources.ViewIds.fieldTextInputEditText);
        i.a(editText, "fieldTextInputEditText");
        String text = editText.getText().toString();
        // Only a value accepted by the validator is passed on and closes the dialog
        if (((Boolean) validator.a(text)).booleanValue()) {
          // With no submit listener, the accepted value is dropped but f() still runs.
          b.d.a.b_2<? super String, l> listener = submitListener;
          if(listener != null) {
            listener.a(text);
          }

          f();
        } else {
          showError();
        }

      }
    }));
  }

  private final void showError() {
    TextView textView = (TextView) findCachedView(AppResources.ViewIds.errorTextView);
    i.a(textView, "errorTextView");
    textView.setVisibility(View.VISIBLE);
  }

  private final void hideError() {
    TextView textView = (TextView) findCachedView(AppResources.ViewIds.errorTextView);
    i.a(textView, "errorTextView");
    textView.setVisibility(View.GONE);
  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    i.b(inflater, "inflater");
    return inflater.inflate(R.layout.dialog_bottom_sheet_update_field, container, false);
  }

  @Override
  public void a(View view, Bundle savedInstanceState) {
    i.b(view, "view");
    super.a(view, savedInstanceState);
    setupViews();
  }

  public final void setSubmitListener( b.d.a.b_2<? super String, l> listener) {
    i.b(listener, "listener");
    submitListener = listener;
  }

  @Override
  public void clearViewCache() {
    // Does nothing if no view has been looked up yet.
    if(viewCache2 != null) {
      viewCache2.clear();
    }

  }

  public final void setValidator( b.d.a.b_2<? super String, Boolean> listener) {
    i.b(listener, "listener");
    validator = listener;
  }

  // Looks up a view by id once and keeps it for later calls
  @Override
  public View findCachedView(int id) {
    if(viewCache2 == null) {
      viewCache2 = new HashMap();
    }

    View view = (View)viewCache2.get(Integer.valueOf(id));
    if(view == null) {
      View root = y();
      // When y() gives null, nothing is cached, so a later call for the same id tries the lookup
      // again.
      if(root == null) {
        return null;
      }

      view = root.findViewById(id);
      viewCache2.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public void k() {
    super.k();
    // Clearing after super.k() makes later lookups start fresh from y().
    clearViewCache();
  }

  public UpdateFieldDialog() {
    super();
    // Set here instead of left null, because onClick calls validator.a without a null check.
    validator = (b.d.a.b_2) DefaultValidator.INSTANCE;
  }

  public static final class Factory {
    private Factory() {
    }

    // Fills in defaults for the arguments whose bits are set in mask
    public static UpdateFieldDialog newInstance(Factory factory, String title, String hint, String buttonText, String errorText, String fieldText, int textInputType, int mask, Object object) {
      // Only bits 16 and 32 are read. For example, mask 48 replaces both fieldText and
      // textInputType, and mask 16 replaces only fieldText. Title, hint, buttonText and errorText
      // are never defaulted.
      if ((mask & 16) != 0) {
        fieldText = "";
      }

      if ((mask & 32) != 0) {
        textInputType = 64;
      }

      return factory.newInstance(title, hint, buttonText, errorText, fieldText, textInputType);
    }

    /**
     * The bundle keys here must match the ones setupViews reads. "field_text" fills the input
     * field.
     */
    public final UpdateFieldDialog newInstance( String title,  String hint,  String buttonText,  String errorText,  String fieldText, int textInputType) {
      i.b(title, "title");
      i.b(hint, "hint");
      i.b(buttonText, "buttonText");
      i.b(errorText, "errorText");
      i.b(fieldText, "fieldText");
      android.os.Bundle bundle = new android.os.Bundle();
      bundle.putString("title", title);
      bundle.putString("hint", hint);
      bundle.putString("button_text", buttonText);
      bundle.putString("error_text", errorText);
      bundle.putString("field_text", fieldText);
      // Stored as given. setupViews ORs 1 into it when the views are set up.
      bundle.putInt("text_input_type", textInputType);
      UpdateFieldDialog dialog = new UpdateFieldDialog();
      dialog.g(bundle);
      return dialog;
    }

    public Factory( g marker) {
      this();
    }
  }
}
