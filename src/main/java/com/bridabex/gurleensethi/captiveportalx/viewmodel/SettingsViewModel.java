package com.bridabex.gurleensethi.captiveportalx.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.data.AccountRepository;

/**
 * Backs the settings screen. Only the delete-all action goes through the repository; the address
 * settings are kept in shared preferences by the activity itself.
 */
public final class SettingsViewModel extends ViewModel {

    private final AccountRepository repository;

    public SettingsViewModel(AccountRepository repository) {
        this.repository = repository;
    }

    /**
     * The repository's delete-all event. It is a SingleLiveEvent, so each result is delivered
     * once.
     */
    public final LiveData<Resource<Integer>> getDeleteStatus() {
        return repository.getDeleteAllAccountsEvent();
    }

    /**
     * Starts the delete. The outcome arrives through getDeleteStatus.
     */
    public final void deleteAllAccounts() {
        repository.deleteAllAccounts();
    }

    /**
     * Builds the view model around the repository of the calling activity.
     */
    public static final class Factory implements ViewModelProvider.Factory {

        private final AccountRepository repository;

        public Factory(AccountRepository repository) {
            this.repository = repository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return modelClass.cast(new SettingsViewModel(repository));
        }
    }
}
