/*
 * At application start, this registers remote-config defaults for the force-update keys and starts
 * a fetch whose completion listener activates the fetched values. The defaults are: update not
 * required, current version equal to the installed versionName, empty new-features text, and the
 * store URL from resources. Checked exceptions thrown while setting this up are rethrown unchecked
 * through sneakyThrow.
 */
package com.bridabex.gurleensethi.captiveportalx;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class App
  extends Application
{
  private final void setupForceUpdate()
  {
    try
    {
      FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

      HashMap defaultConfig = new HashMap();
      String key = getString(R.string.force_update_required);

      defaultConfig.put(key, Boolean.valueOf(false));

      // getPackageInfo declares NameNotFoundException, and the catch below rethrows it without a
      // throws clause on this method.
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      String str = packageInfo.versionName;
      Intrinsics.checkExpressionValueIsNotNull(str,"packageInfo.versionName");

      String currentVersion =str;

      key = getString(R.string.force_update_current_version);
      defaultConfig.put(key, currentVersion);

      key = getString(R.string.force_update_new_features);
      defaultConfig.put(key, "");

      key = getString(R.string.force_update_store_url);
      str = getString(R.string.play_store_app_url);

      defaultConfig.put(key, str);

      config.setDefaults(defaultConfig);

      // The argument is the cache expiration in seconds, so values fetched within the last 60
      // seconds may be served from the cache instead of the network.
      Task task = config.fetch(60L);
      // Fetched values take effect only after ForceUpdateListener activates them; until then,
      // reads see the defaults above or values activated earlier.
      task.addOnCompleteListener(new ForceUpdateListener(config));
      return;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
    
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Runs once per process start, after the base Application setup.
    setupForceUpdate();
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to type variable T is unchecked and erased, so the throwable passes through
    // unchanged; the RuntimeException return type only lets callers write "throw
    // sneakyThrow(...)".
    throw (T) thrown;
  }
}
