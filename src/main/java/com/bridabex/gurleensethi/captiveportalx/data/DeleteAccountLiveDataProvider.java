package com.bridabex.gurleensethi.captiveportalx.data;

import android.arch.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;

/**
 * Supplies the holder for single-account delete results. invoke() makes a fresh MutableLiveData on
 * every call, with no value set.
 */
final class DeleteAccountLiveDataProvider extends Lambda implements Function0 {
    public static final DeleteAccountLiveDataProvider INSTANCE = new DeleteAccountLiveDataProvider();

    public final MutableLiveData<Resource<Integer>> createDeleteAccountLiveData() {
        return new MutableLiveData<>();
    }

    DeleteAccountLiveDataProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createDeleteAccountLiveData();
    }
}
