package com.bridabex.gurleensethi.captiveportalx.data;

import android.arch.lifecycle.MutableLiveData;

import b.d.b.j;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;

/**
 * Supplies the holder for single-account delete results. a() makes a fresh MutableLiveData on
 * every call, with no value set.
 */
final class DeleteAccountLiveDataProvider extends j implements b.d.a.a_2 {
    public static final DeleteAccountLiveDataProvider INSTANCE = new DeleteAccountLiveDataProvider();

    public final MutableLiveData<Resource<Integer>> createDeleteAccountLiveData() {
        return new MutableLiveData<>();
    }

    DeleteAccountLiveDataProvider() {
        super(0);
    }

    @Override
    public Object a() {
        return createDeleteAccountLiveData();
    }
}
