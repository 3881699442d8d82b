package com.bridabex.gurleensethi.captiveportalx.data;

import b.d.b.j;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;

/**
 * Supplies the event for update results. a() returns a new SingleLiveEvent on every call and
 * stores no instance.
 */
final class UpdateAccountEventProvider extends j implements b.d.a.a_2 {
    public static final UpdateAccountEventProvider INSTANCE = new UpdateAccountEventProvider();

    public final SingleLiveEvent<Resource<Integer>> createUpdateAccountEvent() {
        return new SingleLiveEvent<>();
    }

    UpdateAccountEventProvider() {
        super(0);
    }

    @Override
    public Object a() {
        return createUpdateAccountEvent();
    }
}
