package com.bridabex.gurleensethi.captiveportalx.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;

/**
 * Backs the home screen, which shows the number of saved accounts.
 */
public final class HomeViewModel extends ViewModel {

    private final AccountRepository repository;

    public HomeViewModel(AccountRepository repository) {
        this.repository = repository;
        // The count is loaded once here. HomeActivity reloads it only after the accounts or
        // settings screen reports a change.
        repository.loadAccountsCount();
    }

    /**
     * The repository's count holder. It receives every later reload as well.
     */
    public final MutableLiveData<Resource<Integer>> getAccountsCount() {
        return repository.getAccountsCount();
    }

    /**
     * Starts a new count query. The result arrives through getAccountsCount.
     */
    public final void loadAccountsCount() {
        repository.loadAccountsCount();
    }

    /**
     * Builds the view model around the repository of the calling activity.
     */
    public static class Factory implements ViewModelProvider.Factory {

        private final AccountRepository repository;

        public Factory(AccountRepository repository) {
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return modelClass.cast(new HomeViewModel(repository));
        }
    }
}
