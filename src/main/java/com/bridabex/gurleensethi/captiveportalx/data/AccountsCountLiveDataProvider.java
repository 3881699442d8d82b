package com.bridabex.gurleensethi.captiveportalx.data;

import android.arch.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;

/**
 * Supplies the accounts-count holder. Every invoke() call builds a fresh MutableLiveData that starts
 * with no value set.
 */
final class AccountsCountLiveDataProvider extends Lambda implements Function0 {
    public static final AccountsCountLiveDataProvider INSTANCE = new AccountsCountLiveDataProvider();

    public final MutableLiveData<Resource<Integer>> createAccountsCountLiveData() {
        return new MutableLiveData<>();
    }

    AccountsCountLiveDataProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createAccountsCountLiveData();
    }
}
