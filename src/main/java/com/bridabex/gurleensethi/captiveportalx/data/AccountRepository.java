/*
 * Keeps account data for the UI by running AccountDao calls off the main thread and publishing
 * each outcome as a Resource in one of seven observable holders. Each public action builds an
 * RxJava chain that runs on the io scheduler, switches to the Android main thread, and calls
 * setValue on its holder. That value is either a success Resource with the result or an error
 * Resource with a fixed message. The holders are created lazily, one per kind of result, and every
 * call of the matching action writes to the same one, so an observer also sees the outcome of
 * later calls. Getters such as getAccountsCount only hand out a holder, so the matching action
 * must be called to give it a value.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.database.sqlite.SQLiteConstraintException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.List;

public final class AccountRepository {

    /**
     * Every read and write in this class goes through this DAO.
     */
    private final AccountDao accountsDao;

    /**
     * Each Lazy calls its provider's invoke() once, on first access through the private getter
     * below, and returns that same holder from then on. Kotlin's lazy is synchronized by default,
     * so two threads reaching it first still get one instance.
     */
    private final Lazy accountSaveLiveEvent = LazyKt.lazy(AccountSaveEventProvider.INSTANCE);

    private final Lazy accountsLiveData = LazyKt.lazy(AccountsListLiveDataProvider.INSTANCE);

    private final Lazy accountsCountLiveData = LazyKt.lazy(AccountsCountLiveDataProvider.INSTANCE);

    private final Lazy accountLiveData = LazyKt.lazy(AccountLiveDataProvider.INSTANCE);

    private final Lazy deleteAccountLiveData = LazyKt.lazy(DeleteAccountLiveDataProvider.INSTANCE);

    private final Lazy updateAccountLiveEvent = LazyKt.lazy(UpdateAccountEventProvider.INSTANCE);

    private final Lazy deleteAllAccountsLiveEvent = LazyKt.lazy(DeleteAllAccountsEventProvider.INSTANCE);

    // Property references of the lazily created holders, in field order
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "accountSaveLiveEvent", "getAccountSaveLiveEvent()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "accountsLiveData", "getAccountsLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "accountsCountLiveData", "getAccountsCountLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "accountLiveData", "getAccountLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "deleteAccountLiveData", "getDeleteAccountLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "updateAccountLiveEvent", "getUpdateAccountLiveEvent()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccountRepository.class), "deleteAllAccountsLiveEvent", "getDeleteAllAccountsLiveEvent()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;"))};

    /**
     * Throws if accountsDAO is null, naming the parameter, before the field is assigned.
     */
    public AccountRepository(AccountDao accountsDAO) {
        Intrinsics.checkParameterIsNotNull(accountsDAO, "accountsDAO");
        this.accountsDao = accountsDAO;
    }

    /**
     * Starts a lookup and returns the shared account holder at once, before any value is set; the
     * result arrives later on the main thread. A second call with another username writes into the
     * same holder, so observers end up with whichever lookup finishes last.
     */
    public final LiveData<Resource<Account>> loadAccount(final String username) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        AccountDao accountDao = this.accountsDao;
        // subscribeOn moves the query to the io pool, and observeOn brings each result back to the
        // main thread, where LiveData.setValue has to be called.
        accountDao.getByUsername(username).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<Account>() {
            public final void accept(Account it) {
                // Success wraps the found account; the 2 leaves the second Resource argument at
                // its default.
                AccountRepository.this.getAccountLiveData().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                // The message always embeds the username, so "bob" gives "Unable to find any
                // account associated with bob", whatever the actual Throwable was.
                AccountRepository.this.getAccountLiveData().setValue(Resource.Companion.error$default(Resource.Companion, "Unable to find any account associated with " + username, null, null, 4, null));
            }
        }));
        // Cast to read-only LiveData so callers can observe the holder but not set it.
        return (LiveData)this.getAccountLiveData();
    }

    /**
     * Only exposes the holder; saveAccount is what fills it.
     */
    public final SingleLiveEvent<Resource<Boolean>> getAccountSaveEvent() {
        return this.getAccountSaveLiveEvent();
    }

    /**
     * Inserts the account and reports through the save event: true on success, or an error
     * Resource whose data is false.
     */
    public final void saveAccount(final Account account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        // Observable.create defers the insert until subscription, so it runs on the io thread
        // chosen below. An exception thrown inside subscribe reaches the error consumer rather
        // than the caller of saveAccount.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            public final void subscribe(ObservableEmitter<Boolean> it) {
                accountsDao.insert(new Account[]{account});
                // True is emitted only after insert returns without throwing.
                it.onNext(true);
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<Boolean>() {
            public final void accept(Boolean it) {
                AccountRepository.this.getAccountSaveLiveEvent().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                String message;
                // A unique constraint violation means the account is already stored
                if (it instanceof SQLiteConstraintException) {
                    message = "This account already exists. You can modify the account details by clicking on it.";
                } else {
                    message = "Error occurred while saving account.";
                }
                // Unlike the other error paths, this one passes false as the data argument; the 4
                // leaves the third argument at its default.
                AccountRepository.this.getAccountSaveLiveEvent().setValue(Resource.Companion.error$default(Resource.Companion, message, Boolean.valueOf(false), null, 4, null));
            }
        }));
    }

    /**
     * Returns the count holder without querying; loadAccountsCount has to run for it to get a
     * value.
     */
    public final MutableLiveData<Resource<Integer>> getAccountsCount() {
        return this.getAccountsCountLiveData();
    }

    /**
     * Any Integer that AccountDao.delete returns, zero included, is posted as success; only a
     * thrown exception produces the error Resource.
     */
    public final void deleteAccount(final Account account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            public final void subscribe(ObservableEmitter<Integer> it) {
                it.onNext(accountsDao.delete(account));
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<Integer>() {
            public final void accept(Integer it) {
                AccountRepository.this.getDeleteAccountLiveData().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                // The message is fixed and the Throwable itself is not passed on.
                AccountRepository.this.getDeleteAccountLiveData().setValue(Resource.Companion.error$default(Resource.Companion, "Error occurred while deleting", null, null, 4, null));
            }
        }));
    }

    /**
     * Holder for deleteAccount results; reading it does not start a delete.
     */
    public final MutableLiveData<Resource<Integer>> getDeletedAccountLiveData() {
        return this.getDeleteAccountLiveData();
    }

    /**
     * Same pattern as deleteAccount: the Integer from AccountDao.update goes to the update event
     * as success, and any thrown exception becomes "Could not update account details.".
     */
    public final void updateAccount(final Account account) {
        Intrinsics.checkParameterIsNotNull(account, "account");
        Observable.create(new ObservableOnSubscribe<Integer>() {
            public final void subscribe(ObservableEmitter<Integer> it) {
                it.onNext(accountsDao.update(account));
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<Integer>() {
            public final void accept(Integer it) {
                AccountRepository.this.getUpdateAccountLiveEvent().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                AccountRepository.this.getUpdateAccountLiveEvent().setValue(Resource.Companion.error$default(Resource.Companion, "Could not update account details.", null, null, 4, null));
            }
        }));
    }

    /**
     * Filled only by updateAccount.
     */
    public final SingleLiveEvent<Resource<Integer>> getUpdateAccountEvent() {
        return this.getUpdateAccountLiveEvent();
    }

    /**
     * Filled only by deleteAllAccounts.
     */
    public final SingleLiveEvent<Resource<Integer>> getDeleteAllAccountsEvent() {
        return this.getDeleteAllAccountsLiveEvent();
    }

    /**
     * Subscribes to AccountDao.getAll and returns the shared list holder. Every item the source
     * emits replaces the holder's value, and each call starts its own subscription writing to that
     * same holder.
     */
    public final LiveData<Resource<List<Account>>> getAccounts() {
        AccountDao accountDao = this.accountsDao;
        accountDao.getAll().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<List<Account>>() {
            public final void accept(List<Account> it) {
                AccountRepository.this.getAccountsLiveData().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                AccountRepository.this.getAccountsLiveData().setValue(Resource.Companion.error$default(Resource.Companion, "Error occurred while getting saved accounts.", null, null, 4, null));
            }
        }));
        return (LiveData)this.getAccountsLiveData();
    }

    /**
     * Fills the holder returned by getAccountsCount and returns nothing, so callers must observe
     * that holder to see the count.
     */
    public final void loadAccountsCount() {
        AccountDao accountDao = this.accountsDao;
        accountDao.count().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<Integer>() {
            public final void accept(Integer it) {
                AccountRepository.this.getAccountsCountLiveData().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                AccountRepository.this.getAccountsCountLiveData().setValue(Resource.Companion.error$default(Resource.Companion, "Unable to load number of accounts", null, null, 4, null));
            }
        }));
    }

    /**
     * Takes no argument; the Integer from AccountDao.deleteAll is posted to the delete-all event,
     * and any exception becomes the fixed error message.
     */
    public final void deleteAllAccounts() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            public final void subscribe(ObservableEmitter<Integer> it) {
                it.onNext(accountsDao.deleteAll());
                it.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((new Consumer<Integer>() {
            public final void accept(Integer it) {
                AccountRepository.this.getDeleteAllAccountsLiveEvent().setValue(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (new Consumer<Throwable>() {
            public final void accept(Throwable it) {
                AccountRepository.this.getDeleteAllAccountsLiveEvent().setValue(Resource.Companion.error$default(Resource.Companion, "Error occurred while deleting account", null, null, 4, null));
            }
        }));
    }

    /**
     * Each private accessor reads its Lazy field and casts the value; the first call creates the
     * holder through its provider, and later calls return that instance.
     */
    private final SingleLiveEvent<Resource<Boolean>> getAccountSaveLiveEvent() {
        Lazy lazy = this.accountSaveLiveEvent;
        // Indexes 0 to 6 follow the order of delegatedProperties, one per accessor, matching the
        // field order.
        KProperty property = delegatedProperties[0];
        return (SingleLiveEvent)lazy.getValue();
    }

    private final MutableLiveData<Resource<List<Account>>> getAccountsLiveData() {
        Lazy lazy = this.accountsLiveData;
        KProperty property = delegatedProperties[1];
        return (MutableLiveData)lazy.getValue();
    }

    private final MutableLiveData<Resource<Integer>> getAccountsCountLiveData() {
        Lazy lazy = this.accountsCountLiveData;
        KProperty property = delegatedProperties[2];
        return (MutableLiveData)lazy.getValue();
    }

    private final MutableLiveData<Resource<Account>> getAccountLiveData() {
        Lazy lazy = this.accountLiveData;
        KProperty property = delegatedProperties[3];
        return (MutableLiveData)lazy.getValue();
    }

    private final MutableLiveData<Resource<Integer>> getDeleteAccountLiveData() {
        Lazy lazy = this.deleteAccountLiveData;
        KProperty property = delegatedProperties[4];
        return (MutableLiveData)lazy.getValue();
    }

    private final SingleLiveEvent<Resource<Integer>> getUpdateAccountLiveEvent() {
        Lazy lazy = this.updateAccountLiveEvent;
        KProperty property = delegatedProperties[5];
        return (SingleLiveEvent)lazy.getValue();
    }

    private final SingleLiveEvent<Resource<Integer>> getDeleteAllAccountsLiveEvent() {
        Lazy lazy = this.deleteAllAccountsLiveEvent;
        KProperty property = delegatedProperties[6];
        return (SingleLiveEvent)lazy.getValue();
    }
}
