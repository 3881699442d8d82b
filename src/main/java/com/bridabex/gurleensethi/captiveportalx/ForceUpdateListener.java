/*
 * Completion callback for the remote-config fetch started at app startup. On success it activates
 * the fetched values so later reads return them. On failure it does nothing, and the earlier
 * values stay in effect.
 */
package com.bridabex.gurleensethi.captiveportalx;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

final class ForceUpdateListener
  implements OnCompleteListener<Void>
{
  final FirebaseRemoteConfig config;

  ForceUpdateListener(FirebaseRemoteConfig config)
  {
    this.config = config;
  }

  @Override
  public final void onComplete(Task<Void> it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    if (it.isSuccessful())
      this.config.activateFetched();
  }
}
