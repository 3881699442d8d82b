/*
 * Base activity that gives subclasses a lazily built view cache, the app's SharedPreferences file
 * opened in onCreate, a light status bar switch, and an AccountRepository backed by the shared
 * database holder. onCreate also enables every Logger level, so logDebug calls pass the filter
 * once any subclass activity has been created. The preferences field is assigned only in onCreate,
 * and reading it through getAppSharedPreferences before that throws.
 */
package com.bridabex.gurleensethi.captiveportalx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;
import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
import com.bridabex.gurleensethi.common.LogLevel;
import com.bridabex.gurleensethi.common.Logger;

import java.util.HashMap;

@SuppressLint({"Registered"})
public class BaseActivity
  extends AppCompatActivity
{
  protected SharedPreferences sharedPreferences;
  // Maps view ids to views already found, so findViewById runs once per id while the cached entry
  // is non-null.
  private HashMap viewCache;

  public View findCachedViewById(int viewId)
  {
    if (viewCache == null) this.viewCache = new HashMap(); 
    // A cached null counts as a miss, so an id absent from the layout is looked up again on every
    // call.
    View view = (View) viewCache.get(viewId);
    if (view == null) {
      view = findViewById(viewId);viewCache.put(viewId, view);
    }
    return view;
  }

  protected final SharedPreferences getAppSharedPreferences() {
    SharedPreferences sharedPreferences = this.sharedPreferences;
    if (sharedPreferences == null) {
      // Throws when called before onCreate has assigned the field.
      Intrinsics.throwUninitializedPropertyAccessException("appSharedPreferences");
      }
    return  sharedPreferences;
  }
  
  public final void setLightStatusBar() {
    // The flag is applied only on API 23 and later. setSystemUiVisibility replaces the whole
    // visibility value, clearing any other flags set before.
    if (Build.VERSION.SDK_INT >= 23) {
      View decor = getWindow().getDecorView();
      decor.setSystemUiVisibility(8192);
    }
  }

  public final AccountRepository getRepository() {
    AppDatabaseHolder databaseHolder = AppDatabaseHolder.INSTANCE;
    Context appContext = getApplicationContext();
    Intrinsics.checkExpressionValueIsNotNull(appContext,"applicationContext");
    // Each call builds a new AccountRepository around the DAO from the holder's database, using
    // the application context rather than the activity.
    AccountDao dao = databaseHolder.getDatabase(appContext).getAccountDao();
    return new AccountRepository(dao);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Enabling ALL adds every concrete level to the process-wide Logger set, and nothing removes
    // them later.
    Logger.filter.enable(LogLevel.ALL);

    // The file name comes from the same string resource the fragment bases use, so activities and
    // fragments share one preferences file.
    SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sp_file_name), 0);
    SharedPreferences prefs = sharedPreferences;

    this.sharedPreferences = prefs;
  }
}
