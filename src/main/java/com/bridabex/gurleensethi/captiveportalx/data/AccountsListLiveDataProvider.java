package com.bridabex.gurleensethi.captiveportalx.data;

import android.arch.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.List;

/**
 * Supplies the holder for the saved-accounts list. Every invoke() call creates a new MutableLiveData
 * that starts with no value.
 */
final class AccountsListLiveDataProvider extends Lambda implements Function0 {
    public static final AccountsListLiveDataProvider INSTANCE = new AccountsListLiveDataProvider();

    public final MutableLiveData<Resource<List<Account>>> createAccountsListLiveData() {
        return new MutableLiveData<>();
    }

    AccountsListLiveDataProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createAccountsListLiveData();
    }
}
