package com.bridabex.gurleensethi.captiveportalx.core;

import android.arch.lifecycle.h;
import android.arch.lifecycle.m;
import android.arch.lifecycle.n;
import android.util.Log;

import b.d.b.i;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each value set through a(T) reaches the wrapped observer at most once. The pending flag is
 * raised on set and cleared by the first delivery.
 */
public final class SingleLiveEvent<T> extends m<T> {

	public static final Companion factory = new Companion(null);
	private final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void a(h owner, n<T> observer) {
		i.b(owner, "owner");
		i.b(observer, "observer");
		if (d())
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
		super.a(owner, (new n<T>() {
			@Override
			public final void a(T it) {
				// compareAndSet lets exactly one callback through per set. Any other callback for
				// the same value finds the flag already false and is skipped.
				if (pending.compareAndSet(true, false))
					observer.a(it);
			}

		}));
	}

	@Override
	public void a(T t) {
		// The flag is raised before super.a, so a callback that runs during that call already sees
		// it.
		pending.set(true);
		super.a(t);
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(b.d.b.g marker) {
			this();
		}
	}
}
