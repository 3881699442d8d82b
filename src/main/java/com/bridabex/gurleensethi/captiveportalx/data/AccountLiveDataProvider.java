package com.bridabex.gurleensethi.captiveportalx.data;

import android.arch.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.model.Account;

/**
 * Supplies the holder for loadAccount's result. invoke() builds a new MutableLiveData on every call and
 * keeps no cached instance.
 */
final class AccountLiveDataProvider extends Lambda implements Function0 {
    public static final AccountLiveDataProvider INSTANCE = new AccountLiveDataProvider();

    public final MutableLiveData<Resource<Account>> createAccountLiveData() {
        return new MutableLiveData<>();
    }

    AccountLiveDataProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createAccountLiveData();
    }
}
