/*
 * A zero-argument Kotlin function that builds the SingleLiveEvent holding login outcomes.
 * PortalRepository hands the shared INSTANCE to LazyKt.lazy, so it runs once per repository, on
 * first access.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;
import com.bridabex.gurleensethi.captiveportalx.model.LoginResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoginResultFactory extends Lambda implements Function0 {

    public static final LoginResultFactory INSTANCE = new LoginResultFactory();

    LoginResultFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createLoginResult();
    }

    public final SingleLiveEvent<Resource<LoginResult>> createLoginResult() {
        // Each call returns a fresh event; sharing comes only from the lazy holder in
        // PortalRepository.
        return new SingleLiveEvent();
    }
}
