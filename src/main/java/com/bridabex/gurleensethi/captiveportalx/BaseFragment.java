/*
 * Base fragment that opens the shared preferences file in onCreate and keeps a view cache tied to
 * the fragment's view lifecycle. It builds two repositories: AccountRepository over the database
 * DAO and PortalRepository over an ApiClient. The client's address comes from the base IP and port
 * strings stored in preferences, which are empty strings when unset. If ApiClient rejects them
 * with IllegalArgumentException, the default client is used instead. Preferences and
 * getConfigRepository are usable only after onCreate has run, and getRepository needs an attached
 * activity.
 */
package com.bridabex.gurleensethi.captiveportalx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;
import com.bridabex.gurleensethi.captiveportalx.data.PortalRepository;
import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
import com.bridabex.gurleensethi.captiveportalx.network.ApiClient;
import com.bridabex.gurleensethi.common.ToastKt;

import java.util.HashMap;

public class BaseFragment extends Fragment
{
  /**
   * Assigned in onCreate; the getters throw if it is read before then.
   */
  protected SharedPreferences prefs;
  /**
   * Lazily created id-to-view map, scoped to the current view and emptied in onDestroyView.
   */
  private HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Context context = getContext();
    // Not attached means no context, so this throws NullPointerException.
    if (context == null) Intrinsics.throwNpe();
    SharedPreferences loadedPreferences = context.getSharedPreferences(getString(R.string.sp_file_name), 0);
    SharedPreferences sharedPreferences = loadedPreferences;

    this.prefs = sharedPreferences;
  }

  public void clearViewCache()
  {
    if (viewCache != null) viewCache.clear();
  }

  public View findCachedView(int viewId) {
    if (viewCache == null) this.viewCache = new HashMap();
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      view = getView();
      // With no root view yet or any longer, this returns null without caching, so a later call
      // can find the view once it exists.
      if (view == null) return null;
      view = view.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return  view;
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

  protected final SharedPreferences getAppPreferences() {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      // Throws when called before onCreate has assigned the preferences.
      Intrinsics.throwUninitializedPropertyAccessException("appSharedPreferences");
    }
    return  sharedPreferences;
  }

  public final PortalRepository getConfigRepository() {
    ApiClient api;
    try {
      SharedPreferences prefs = this.prefs;
      if (prefs == null) {
        Intrinsics.throwUninitializedPropertyAccessException("appSharedPreferences");
      }
      // A missing key yields an empty string, which is handed to ApiClient as it is.
      String string = prefs.getString(getString(R.string.sp_base_ip_address), "");
      // A null stored value would throw IllegalStateException here, which the catch below does not
      // handle.
      Intrinsics.checkExpressionValueIsNotNull(string,"appSharedPreferences.get….sp_base_ip_address), \"\")");
      String base = string;
      
      prefs = this.prefs;
      if (prefs == null) {
        Intrinsics.throwUninitializedPropertyAccessException("appSharedPreferences");
      }
      String port = prefs.getString(getString(R.string.sp_base_port), "");
      Intrinsics.checkExpressionValueIsNotNull(port,"appSharedPreferences.get…string.sp_base_port), \"\")");
      
      // ApiClient validates base and port here. An IllegalArgumentException from either value goes
      // to the fallback below.
      api = new ApiClient(base, port);
    }
    catch (IllegalArgumentException invalidUrls) {
      // Values that ApiClient rejects with IllegalArgumentException fall back to
      // ApiClient.Companion.createDefault. The toast appears only while a context is attached. Other
      // exceptions propagate.
      Context context = getContext();
      if (context != null) 
        ToastKt.showLongToast(context, getString(R.string.entered_invalid_url_fix_in_settings));
      api = ApiClient.Companion.createDefault();
    }
    // A new repository and client are built on every call, so changed preferences take effect on
    // the next call.
    return new PortalRepository(api);
  }

  public final AccountRepository getRepository() {
    AppDatabaseHolder databaseHolder = AppDatabaseHolder.INSTANCE;
    FragmentActivity activity = getActivity();
    Context applicationContext = activity != null ? activity.getApplicationContext() : null;
    // Throws NullPointerException when the fragment has no host activity.
    if (applicationContext == null) Intrinsics.throwNpe();
    AccountDao dao = databaseHolder.getDatabase(applicationContext).getAccountDao();
    return new AccountRepository(dao);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Called after super so the cache no longer holds views from the destroyed hierarchy.
    clearViewCache();
  }
}
