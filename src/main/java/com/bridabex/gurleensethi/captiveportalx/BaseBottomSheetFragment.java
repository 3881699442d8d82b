/*
 * Base bottom sheet dialog fragment that mirrors the activity base. onCreate opens the shared
 * preferences file, and getRepository builds an AccountRepository from the host activity's
 * application context. A view cache stores lookups made inside the fragment's root view. The cache
 * is cleared in onDestroyView, so views from a destroyed hierarchy are not returned after a new
 * view is created. requireView returns a non-null root view or throws.
 */
package com.bridabex.gurleensethi.captiveportalx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;
import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;

import java.util.HashMap;

public class BaseBottomSheetFragment
  extends BottomSheetDialogFragment
{
  protected SharedPreferences sharedPreferences;
  /**
   * Lazily created map from view id to a view found under getView(); it is emptied when the view
   * is destroyed.
   */
  private HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Context context = getContext();
    // getContext is null when the fragment is not attached, and this throws NullPointerException
    // instead of continuing.
    if (context == null) Intrinsics.throwNpe();
    SharedPreferences sharedPreferences = context.getSharedPreferences(getString(R.string.sp_file_name), 0);
    SharedPreferences prefs = sharedPreferences;

    this.sharedPreferences = prefs;
  }

  public final AccountRepository getRepository() {
    AppDatabaseHolder databaseHolder = AppDatabaseHolder.INSTANCE;
    FragmentActivity activity = getActivity();
    Context applicationContext = (activity != null) ? activity.getApplicationContext() : null;
    // Throws NullPointerException when there is no host activity, for example after the fragment
    // is detached.
    if (applicationContext == null) Intrinsics.throwNpe();
    AccountDao dao = databaseHolder.getDatabase(applicationContext).getAccountDao();
    return new AccountRepository(dao);
  }

  public void clearViewCache()
  {
    if (viewCache != null) viewCache.clear(); 
  }

  public View findCachedView(int viewId) {
    if (viewCache == null) this.viewCache = new HashMap(); 
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      View rootView = getView();
      // Before onCreateView or after onDestroyView there is no root view, so null is returned and
      // nothing is cached.
      if (rootView == null) { return null; }
      view = rootView.findViewById(viewId);
      // An id missing from the layout caches null, which the check above treats as a miss, so it
      // is searched again on the next call.
      viewCache.put(viewId, view);
    }
    return view;
  }

  /**
   * Returns the root view, throwing IllegalStateException when there is none.
   */
  public final View requireView() {
    View view = getView();
    if (view == null) {
      throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the old view hierarchy so the next view starts with an empty cache.
    clearViewCache();
  }
}
