package com.bridabex.gurleensethi.captiveportalx;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.j;
import android.view.View;

import b.d.b.i;

import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;
import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;

import java.util.HashMap;

public class BaseBottomSheetFragment
  extends android.support.design.widget.d_2
{
  protected SharedPreferences sharedPreferences;
  private HashMap viewCache;

  @Override
  public void a(Bundle savedInstanceState)
  {
    super.a(savedInstanceState);

    // Opens the same preferences file name that the activities and the other fragment base class
    // use.
    Context context = o();
    if (context == null) { i.a();
      }SharedPreferences sharedPreferences = context.getSharedPreferences(a(R.string.sp_file_name), 0);i.a(sharedPreferences,"context!!.getSharedPrefe…e), Context.MODE_PRIVATE)");
    SharedPreferences prefs = sharedPreferences;

    this.sharedPreferences = prefs;
  }

  /**
   * Builds a new repository on each call from the host activity's application context.
   */
  public final AccountRepository getRepository() {
    AppDatabaseHolder databaseHolder = AppDatabaseHolder.INSTANCE;
    j activity = q();
    Context applicationContext = (activity != null) ? activity.getApplicationContext() : null;
    if (applicationContext == null) { i.a(); }
    AccountDao dao = databaseHolder.getDatabase(applicationContext).accountDao();
    return new AccountRepository(dao);
  }

  public void clearViewCache()
  {
    if (viewCache != null) viewCache.clear(); 
  }

  /**
   * Cached per view id until cleared.
   */
  public View findCachedView(int viewId) {
    if (viewCache == null) this.viewCache = new HashMap(); 
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      View rootView = y();
      // With no root view, null is returned without caching, so a later call tries again.
      if (rootView == null) { return null; }
      view = rootView.findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Override
  public void k() {
    super.k();
    // Cached views are dropped here, so later lookups search the current root view again.
    clearViewCache();
  }
}
