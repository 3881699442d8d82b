/*
 * Replaces any error from PortalRepository's keep-alive polling with a one-item stream carrying a
 * LiveResult built from login_again.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import com.bridabex.gurleensethi.captiveportalx.model.LiveResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class LoginAgainOnError implements Function<Throwable, ObservableSource<? extends LiveResult>> {

    public static final LoginAgainOnError INSTANCE = new LoginAgainOnError();

    @Override
    public final Observable<LiveResult> apply(Throwable it) {

        LiveResult error = new LiveResult("login_again");

        return Observable.just(error);
    }
}
