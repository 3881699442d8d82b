package com.bridabex.gurleensethi.captiveportalx.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.Status;
import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;
import com.bridabex.gurleensethi.captiveportalx.model.Account;

/**
 * Backs the detail screen of one account. The account is loaded once, when the view model is
 * created, and delete and update act on the account that load returned.
 */
public final class AccountDetailViewModel extends ViewModel {

    private final AccountRepository repository;

    private final LiveData<Resource<Account>> account;

    public AccountDetailViewModel(AccountRepository repository, String username) {
        this.repository = repository;
        // The view model outlives configuration changes, so the lookup is not repeated when the
        // activity is recreated.
        this.account = repository.loadAccount(username);
    }

    public final LiveData<Resource<Account>> getAccount() {
        return account;
    }

    public final LiveData<Resource<Integer>> getDeleteStatus() {
        return repository.getDeletedAccountLiveData();
    }

    public final LiveData<Resource<Integer>> getUpdateStatus() {
        return repository.getUpdateAccountEvent();
    }

    /**
     * Does nothing until the account has loaded successfully.
     */
    public final void deleteAccount() {
        Account loadedAccount = getLoadedAccount();
        if (loadedAccount != null) {
            repository.deleteAccount(loadedAccount);
        }
    }

    /**
     * Changes the password on the loaded account itself, so a later update or delete uses the new
     * one. Does nothing until the account has loaded successfully.
     */
    public final void updatePassword(String password) {
        Account loadedAccount = getLoadedAccount();
        if (loadedAccount != null) {
            loadedAccount.setPassword(password);
            repository.updateAccount(loadedAccount);
        }
    }

    /**
     * The account of the last SUCCESS value, or null while loading or after an error.
     */
    private Account getLoadedAccount() {
        Resource<Account> resource = account.getValue();
        if (resource == null || resource.getStatus() != Status.SUCCESS) {
            return null;
        }
        return resource.getData();
    }

    /**
     * Builds the view model for one username, using the repository of the calling activity.
     */
    public static class AccountDetailViewModelFactory implements ViewModelProvider.Factory {

        private final AccountRepository repository;

        private final String username;

        public AccountDetailViewModelFactory(AccountRepository repository, String username) {
            this.repository = repository;
            this.username = username;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return modelClass.cast(new AccountDetailViewModel(repository, username));
        }
    }
}
