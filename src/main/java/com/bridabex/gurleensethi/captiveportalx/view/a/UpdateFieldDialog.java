/*
 * Shows a bottom-sheet dialog with a title, one text field, an error line and a submit button, all
 * filled from the Bundle keys that Factory.newInstance writes. onViewCreated calls setupViews,
 * which copies those arguments into views found through findCachedView and wires the button. On a
 * click the error line is hidden and the field text goes through validator. An accepted value
 * reaches submitListener and the dialog dismisses, while a rejected one shows the error line. Both
 * listener fields are read only at click time, so setting them after the view exists still works.
 */
package com.bridabex.gurleensethi.captiveportalx.view.a;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.BaseBottomSheetFragment;
import com.bridabex.gurleensethi.captiveportalx.R;

import java.util.HashMap;

public final class UpdateFieldDialog extends BaseBottomSheetFragment {
  /**
   * Maps Integer view ids to views found under getView(). It is created lazily by findCachedView
   * and emptied in onDestroyView.
   */
  private HashMap viewCache2;

  public static final Factory Factory = new UpdateFieldDialog.Factory(null);

  /**
   * Stays null until setSubmitListener is called.
   */
  private Function1<? super String, Unit> submitListener;

  /**
   * Decides whether the field text is accepted. The constructor sets DefaultValidator, which
   * rejects everything, so setValidator must be called before the submit button can ever close the
   * dialog.
   */
  private Function1<? super String, Boolean> validator;

  private final void setupViews() {
    TextView textView = (TextView) findCachedView(AppResources.ViewIds.noAdsTitle);
    Intrinsics.checkExpressionValueIsNotNull(textView, "noAdsTitle");
    Bundle bundleMain = getArguments();
    // A null Bundle passes null to setText, which leaves the title empty rather than failing.
    textView.setText(bundleMain != null? bundleMain.getString("title") : null);
    Button button = (Button) findCachedView(AppResources.ViewIds.updatePasswordButton);
    Intrinsics.checkExpressionValueIsNotNull(button, "updatePasswordButton");
    Bundle bundleMain2 = getArguments();
    button.setText(bundleMain2 != null? bundleMain2.getString("button_text") : null);
    android.support.design.widget.TextInputLayout textInputLayout = (android.support.design.widget.TextInputLayout) findCachedView(AppResources.ViewIds.fieldTextInputLayout);
    Intrinsics.checkExpressionValueIsNotNull(textInputLayout, "fieldTextInputLayout");
    Bundle bundleMain3 = getArguments();
    textInputLayout.setHint(bundleMain3 != null? bundleMain3.getString("hint") : null);
    TextInputEditText textInputEditText = (TextInputEditText) findCachedView(AppResources.ViewIds.fieldTextInputEditText);
    Bundle bundleMain4 = getArguments();
    // field_text preloads the field. newInstance$default stores an empty string here when mask bit
    // 16 is set.
    textInputEditText.setText(bundleMain4 != null? bundleMain4.getString("field_text") : null);
    TextView textView2 = (TextView) findCachedView(AppResources.ViewIds.errorTextView);
    Intrinsics.checkExpressionValueIsNotNull(textView2, "errorTextView");
    Bundle bundleMain5 = getArguments();
    // showError and hideError only toggle visibility, so the text set here is the only error
    // message ever shown.
    textView2.setText(bundleMain5 != null? bundleMain5.getString("error_text") : null);
    TextInputEditText textInputEditText2 = (TextInputEditText) findCachedView(AppResources.ViewIds.fieldTextInputEditText);
    Intrinsics.checkExpressionValueIsNotNull(textInputEditText2, "fieldTextInputEditText");
    Bundle bundleMain6 = getArguments();
    // Bit 1 is always ORed in. A stored 128 becomes 129 and a stored 0 becomes 1. With getArguments() null,
    // the value is 1 | 64 = 65.
    textInputEditText2.setInputType(1 | (bundleMain6 != null? bundleMain6.getInt("text_input_type") : 64));
    ((Button) findCachedView(AppResources.ViewIds.updatePasswordButton)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
      @Override
      public final void onClick(View it)
      {
        // Hiding first removes an error left from an earlier rejected attempt, so the error
        // reflects only the current input.
        hideError();
        TextInputEditText editText = (TextInputEditText) findCachedView(AppResources.ViewIds.fieldTextInputEditText);
        Intrinsics.checkExpressionValueIsNotNull(editText, "fieldTextInputEditText");
        // The text is read at click time, so any edits the user made after setupViews are
        // included.
        String text = editText.getText().toString();
        // Only a value accepted by the validator is passed on and closes the dialog
        if (validator.invoke(text)) {
          // With no submit listener, the accepted value is dropped but dismiss() still runs.
          Function1<? super String, Unit> listener = submitListener;
          if(listener != null) {
            listener.invoke(text);
          }

          dismiss();
        } else {
          // The dialog stays open so the value can be corrected and submitted again.
          showError();
        }

      }
    }));
  }

  private final void showError() {
    TextView textView = (TextView) findCachedView(AppResources.ViewIds.errorTextView);
    Intrinsics.checkExpressionValueIsNotNull(textView, "errorTextView");
    textView.setVisibility(View.VISIBLE);
  }

  private final void hideError() {
    TextView textView = (TextView) findCachedView(AppResources.ViewIds.errorTextView);
    Intrinsics.checkExpressionValueIsNotNull(textView, "errorTextView");
    textView.setVisibility(View.GONE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    // attachToRoot is false because the fragment machinery adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.dialog_bottom_sheet_update_field, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    // setupViews relies on getView(), which is set only after onCreateView returns, so the setup
    // runs here rather than in onCreateView.
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  /**
   * Replaces any earlier listener, so only the latest one runs on submit.
   */
  public final void setSubmitListener( Function1<? super String, Unit> listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    submitListener = listener;
  }

  @Override
  public void clearViewCache() {
    if(viewCache2 != null) {
      viewCache2.clear();
    }

  }

  /**
   * The function receives the raw field text and returns true to accept it. A later call replaces
   * the earlier validator.
   */
  public final void setValidator( Function1<? super String, Boolean> listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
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
      View root = getView();
      // When getView() gives null, nothing is cached, so a later call for the same id tries the lookup
      // again.
      if(root == null) {
        return null;
      }

      // An id missing from the layout stores null, and because null counts as a miss, the lookup
      // repeats on every call for that id.
      view = root.findViewById(id);
      viewCache2.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing after super.onDestroyView() makes later lookups start fresh from getView().
    clearViewCache();
  }

  public UpdateFieldDialog() {
    super();
    // Set here instead of left null, because onClick calls validator.invoke without a null check.
    validator = DefaultValidator.INSTANCE;
  }

  public static final class Factory {
    private Factory() {
    }

    // Fills in defaults for the arguments whose bits are set in mask
    public static UpdateFieldDialog newInstance$default(Factory factory, String title, String hint, String buttonText, String errorText, String fieldText, int textInputType, int mask, Object object) {
      // Example: mask 48 sets bits 16 and 32, so newInstance gets fieldText "" and textInputType
      // 64 whatever was passed. Other mask bits change nothing here.
      if ((mask & 16) != 0) {
        fieldText = "";
      }

      if ((mask & 32) != 0) {
        textInputType = 64;
      }

      // title, hint, buttonText and errorText get no defaults and pass through as given.
      return factory.newInstance(title, hint, buttonText, errorText, fieldText, textInputType);
    }

    public final UpdateFieldDialog newInstance( String title,  String hint,  String buttonText,  String errorText,  String fieldText, int textInputType) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(hint, "hint");
      Intrinsics.checkParameterIsNotNull(buttonText, "buttonText");
      Intrinsics.checkParameterIsNotNull(errorText, "errorText");
      Intrinsics.checkParameterIsNotNull(fieldText, "fieldText");
      // Each key written here is read back by setupViews. Renaming a key on only one side gives
      // that view null text.
      android.os.Bundle bundle = new android.os.Bundle();
      bundle.putString("title", title);
      bundle.putString("hint", hint);
      bundle.putString("button_text", buttonText);
      bundle.putString("error_text", errorText);
      bundle.putString("field_text", fieldText);
      bundle.putInt("text_input_type", textInputType);
      UpdateFieldDialog dialog = new UpdateFieldDialog();
      // Passing the values through setArguments lets getArguments() return them again after the
      // fragment is recreated.
      dialog.setArguments(bundle);
      return dialog;
    }

    public Factory( DefaultConstructorMarker marker) {
      this();
    }
  }
}
