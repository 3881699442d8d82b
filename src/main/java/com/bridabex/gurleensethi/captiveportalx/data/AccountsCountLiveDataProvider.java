package com.bridabex.gurleensethi.captiveportalx.data;

import android.arch.lifecycle.MutableLiveData;

import b.d.b.j;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;

/**
 * Supplies the accounts-count holder. Every a() call builds a fresh MutableLiveData that starts
 * with no value set.
 */
final class AccountsCountLiveDataProvider extends j implements b.d.a.a_2 {
    public static final AccountsCountLiveDataProvider INSTANCE = new AccountsCountLiveDataProvider();

    public final MutableLiveData<Resource<Integer>> createAccountsCountLiveData() {
        return new MutableLiveData<>();
    }

    AccountsCountLiveDataProvider() {
        super(0);
    }

    @Override
    public Object a() {
        return createAccountsCountLiveData();
    }
}
