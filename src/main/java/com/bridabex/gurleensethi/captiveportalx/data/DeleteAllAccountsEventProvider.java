package com.bridabex.gurleensethi.captiveportalx.data;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;

/**
 * Supplies the event for delete-all results. Each invoke() call returns a new SingleLiveEvent, and none
 * is cached in this class.
 */
final class DeleteAllAccountsEventProvider extends Lambda implements Function0 {
    public static final DeleteAllAccountsEventProvider INSTANCE = new DeleteAllAccountsEventProvider();

    public final SingleLiveEvent<Resource<Integer>> createDeleteAllAccountsEvent() {
        return new SingleLiveEvent<>();
    }

    DeleteAllAccountsEventProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createDeleteAllAccountsEvent();
    }
}
