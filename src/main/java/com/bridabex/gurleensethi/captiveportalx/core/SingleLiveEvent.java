package com.bridabex.gurleensethi.captiveportalx.core;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each value set through setValue(T) reaches the wrapped observer at most once. The pending flag is
 * raised on set and cleared by the first delivery.
 */
public final class SingleLiveEvent<T> extends MutableLiveData<T> {

	public static final Companion factory = new Companion(null);
	private final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void observe(LifecycleOwner owner, Observer<T> observer) {
		Intrinsics.checkParameterIsNotNull(owner, "owner");
		Intrinsics.checkParameterIsNotNull(observer, "observer");
		if (hasActiveObservers())
			Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
		super.observe(owner, (new Observer<T>() {
			@Override
			public final void onChanged(T it) {
				// compareAndSet lets exactly one callback through per set. Any other callback for
				// the same value finds the flag already false and is skipped.
				if (pending.compareAndSet(true, false))
					observer.onChanged(it);
			}

		}));
	}

	@Override
	public void setValue(T t) {
		// The flag is raised before super.setValue, so a callback that runs during that call already sees
		// it.
		pending.set(true);
		super.setValue(t);
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
