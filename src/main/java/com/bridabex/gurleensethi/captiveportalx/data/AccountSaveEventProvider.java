package com.bridabex.gurleensethi.captiveportalx.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;

/**
 * Supplies the save-result event. invoke() returns a new SingleLiveEvent on every call and keeps no
 * instance here.
 */
final class AccountSaveEventProvider extends Lambda implements Function0 {
    public static final AccountSaveEventProvider INSTANCE = new AccountSaveEventProvider();

    public final SingleLiveEvent<Resource<Boolean>> createAccountSaveEvent() {
        return new SingleLiveEvent<>();
    }

    AccountSaveEventProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createAccountSaveEvent();
    }
}
