package com.bridabex.gurleensethi.captiveportalx;

import android.app.Application;
import android.content.pm.PackageInfo;

import b.d.b.i;

import java.util.HashMap;
import java.util.Map;

public final class App
  extends Application
{
  /**
   * Registers in-app defaults for the force-update keys, then starts a fetch that
   * ForceUpdateListener handles when it completes.
   */
  private final void setupForceUpdate()
  {
    try
    {
      com.google.firebase.b.a_2 config = com.google.firebase.b.a_2.a();

      HashMap defaultConfig = new HashMap();
      String key = getString(R.string.force_update_required);i.a(key,"getString(R.string.force_update_required)");

      // Until fetched values apply, the defaults are: no update required, current version equal to
      // the installed one, empty feature text and the store URL from resources.
      defaultConfig.put(key, Boolean.valueOf(false));

      // getPackageInfo declares the checked NameNotFoundException, which is why the body is
      // wrapped in try.
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      String str = packageInfo.versionName;i.a(str,"packageInfo.versionName");

      String currentVersion =str;

      key = getString(R.string.force_update_current_version);i.a(key,"getString(R.string.force_update_current_version)");
      defaultConfig.put(key, currentVersion);

      key = getString(R.string.force_update_new_features);i.a(key,"getString(R.string.force_update_new_features)");
      defaultConfig.put(key, "");

      key = getString(R.string.force_update_store_url);i.a(key,"getString(R.string.force_update_store_url)");
      str = getString(R.string.play_store_app_url);i.a(str,"getString(R.string.play_store_app_url)");

      defaultConfig.put(key, str);

      config.a((Map)defaultConfig);

      com.google.android.gms.c.e_2 task = config.a(60L);
      task.a((com.google.android.gms.c.a_2)new ForceUpdateListener(config));
      return;
    }
    catch (Throwable throwable) {
      // The throwable is rethrown unchanged, so app startup fails rather than continuing without
      // defaults.
      throw sneakyThrow(throwable);
    }
    
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Application.onCreate runs once per process start, before any activity is created.
    setupForceUpdate();
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased at runtime, so nothing is converted. The return type only lets
    // callers write throw.
    throw (T) thrown;
  }
}
