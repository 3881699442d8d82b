package com.bridabex.gurleensethi.captiveportalx;

import b.d.b.i;

import com.google.android.gms.c.e_2;

/**
 * Completion handler for the fetch started in App, holding the config instance it acts on.
 */
final class ForceUpdateListener<TResult>
  implements com.google.android.gms.c.a_2<Void>
{
  final com.google.firebase.b.a_2 config;

  ForceUpdateListener(com.google.firebase.b.a_2 config)
  {
    this.config = config;
  }

  @Override
  public final void a(e_2<Void> it) {
    i.b(it, "it");
    if (it.b())
      this.config.b();
  }
}
