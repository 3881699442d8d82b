package com.bridabex.gurleensethi.captiveportalx.view.a;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bridabex.gurleensethi.captiveportalx.AppResources;
import com.bridabex.gurleensethi.captiveportalx.R;

import java.util.HashMap;

/**
 * Asks the user to confirm a delete. The title and description come from the bundle built in
 * Factory.newInstance.
 */
public final class ConfirmDeleteDialog extends BottomSheetDialogFragment {
  private HashMap viewCache;

  public static final Factory Factory = new Factory(null);

  private Function0<Unit> deleteListener;

  private Function0<Unit> cancelListener;

  private final void setupViews() {
    TextView textView = (TextView) findViewCached(AppResources.ViewIds.noAdsTitle);
    Intrinsics.checkExpressionValueIsNotNull(textView, "noAdsTitle");
    Bundle bundleMain = getArguments();
    textView.setText(bundleMain != null? bundleMain.getString("title") : null);
    String description;
    Bundle bundleMain2 = getArguments();
    // A null from getArguments() or a missing "description" key skips this block, the same as an empty
    // string.
    if(bundleMain2 != null) {
      description = bundleMain2.getString("description");
      if(description != null) {
        CharSequence descriptionText = (CharSequence) description;
        boolean hasDescription = false;
        if(descriptionText.length() > 0) {
          hasDescription = true;
        }

        // The description view stays hidden unless a non-empty description was given
        if(hasDescription) {
          TextView descriptionView = (TextView) findViewCached(AppResources.ViewIds.descriptionTextView);
          Intrinsics.checkExpressionValueIsNotNull(descriptionView, "descriptionTextView");
          descriptionView.setText((CharSequence) description);
          TextView descriptionView2 = (TextView) findViewCached(AppResources.ViewIds.descriptionTextView);
          Intrinsics.checkExpressionValueIsNotNull(descriptionView2, "descriptionTextView");
          descriptionView2.setVisibility(View.VISIBLE);
        }
      }
    }

    ((Button) findViewCached(AppResources.ViewIds.deleteButton)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
      @Override
      public final void onClick(View it)
      {
        // The listener is read at click time, so one set after setupViews still fires. With none
        // set, the click does nothing. Unlike cancel, this handler does not call dismiss().
        Function0<Unit> listener = deleteListener;
        if(listener != null) {
          listener.invoke();
        }

      }
    }));
    ((Button) findViewCached(AppResources.ViewIds.cancelButton)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
      @Override
      public final void onClick( View it)
      {
        // Cancel runs its listener first and then dismiss(). dismiss() runs even when no listener is set.
        Function0<Unit> listener = cancelListener;
        if(listener != null) {
          listener.invoke();
        }

        dismiss();
      }
    }));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(inflater, "inflater");
    return inflater.inflate(R.layout.dialog_bottom_sheet_confirm_delete, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onViewCreated(view, savedInstanceState);
    this.setupViews();
  }

  public final void setDeleteListener( Function0<Unit> listener) {
    Intrinsics.checkParameterIsNotNull(listener, "listener");
    this.deleteListener = listener;
  }

  public void clearViewCache() {
    // Does nothing if no view has been looked up yet.
    if(viewCache != null) {
      viewCache.clear();
    }

  }

  // Looks up a view by id once and keeps it for later calls
  public View findViewCached(int id) {
    if(viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View)viewCache.get(Integer.valueOf(id));
    if(view == null) {
      View root = getView();
      // When getView() gives null, nothing is cached, so a later call for the same id tries the lookup
      // again.
      if(root == null) {
        return null;
      }

      view = root.findViewById(id);
      viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing after super.onDestroyView() makes the next findViewCached call look views up again from getView()
    // instead of reusing earlier ones.
    clearViewCache();
  }

  public static final class Factory {
    private Factory() {
    }

    /**
     * The bundle keys here must match the ones setupViews reads.
     */
    public final ConfirmDeleteDialog newInstance( String title,  String description) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(description, "description");
      android.os.Bundle bundle = new android.os.Bundle();
      bundle.putString("title", title);
      bundle.putString("description", description);
      ConfirmDeleteDialog dialog = new ConfirmDeleteDialog();
      dialog.setArguments(bundle);
      return dialog;
    }

    public Factory( DefaultConstructorMarker marker) {
      this();
    }
  }
}
