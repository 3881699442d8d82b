package com.bridabex.gurleensethi.captiveportalx.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;

/**
 * Supplies the event for update results. invoke() returns a new SingleLiveEvent on every call and
 * stores no instance.
 */
final class UpdateAccountEventProvider extends Lambda implements Function0 {
    public static final UpdateAccountEventProvider INSTANCE = new UpdateAccountEventProvider();

    public final SingleLiveEvent<Resource<Integer>> createUpdateAccountEvent() {
        return new SingleLiveEvent<>();
    }

    UpdateAccountEventProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createUpdateAccountEvent();
    }
}
