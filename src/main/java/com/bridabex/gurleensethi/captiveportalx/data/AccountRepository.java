package com.bridabex.gurleensethi.captiveportalx.data;

import a.b.j;
import a.b.k;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.database.sqlite.SQLiteConstraintException;

import b.d.b.i;
import b.d.b.m;
import b.d.b.o;
import b.d_2;
import b.f.e_2;

import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.List;

/**
 * Runs account reads and writes through AccountDao and reports each result as a Resource on one
 * long-lived holder per operation, so observers keep receiving later results on the same object.
 */
public final class AccountRepository {

    private final AccountDao accountsDao;

    /**
     * Each holder comes from its provider's INSTANCE. Field order must match delegatedProperties,
     * because the private getters pick their entry by position.
     */
    private final d_2 accountSaveLiveEvent = b.e_2.a(AccountSaveEventProvider.INSTANCE);

    private final d_2 accountsLiveData = b.e_2.a(AccountsListLiveDataProvider.INSTANCE);

    private final d_2 accountsCountLiveData = b.e_2.a(AccountsCountLiveDataProvider.INSTANCE);

    private final d_2 accountLiveData = b.e_2.a(AccountLiveDataProvider.INSTANCE);

    private final d_2 deleteAccountLiveData = b.e_2.a(DeleteAccountLiveDataProvider.INSTANCE);

    private final d_2 updateAccountLiveEvent = b.e_2.a(UpdateAccountEventProvider.INSTANCE);

    private final d_2 deleteAllAccountsLiveEvent = b.e_2.a(DeleteAllAccountsEventProvider.INSTANCE);

    // Property references of the lazily created holders, in field order
    static final e_2[] delegatedProperties = new e_2[]{(e_2) o.a(new m(o.a(AccountRepository.class), "accountSaveLiveEvent", "getAccountSaveLiveEvent()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;")), (e_2) o.a(new m(o.a(AccountRepository.class), "accountsLiveData", "getAccountsLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (e_2) o.a(new m(o.a(AccountRepository.class), "accountsCountLiveData", "getAccountsCountLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (e_2) o.a(new m(o.a(AccountRepository.class), "accountLiveData", "getAccountLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (e_2) o.a(new m(o.a(AccountRepository.class), "deleteAccountLiveData", "getDeleteAccountLiveData()Landroid/arch/lifecycle/MutableLiveData;")), (e_2) o.a(new m(o.a(AccountRepository.class), "updateAccountLiveEvent", "getUpdateAccountLiveEvent()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;")), (e_2) o.a(new m(o.a(AccountRepository.class), "deleteAllAccountsLiveEvent", "getDeleteAllAccountsLiveEvent()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;"))};

    public AccountRepository(AccountDao accountsDAO) {
        i.b(accountsDAO, "accountsDAO");
        this.accountsDao = accountsDAO;
    }

    /**
     * Every call starts a new lookup but returns the same LiveData, so calls with different
     * usernames all report into it. A failure posts an error naming the username, with no data.
     */
    public final LiveData<Resource<Account>> loadAccount(final String username) {
        i.b(username, "username");
        AccountDao accountDao = this.accountsDao;
        accountDao.getByUsername(username).b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<Account>() {
            public final void a(Account it) {
                AccountRepository.this.getAccountLiveData().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2) (new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                AccountRepository.this.getAccountLiveData().a(Resource.Companion.error$default(Resource.Companion, "Unable to find any account associated with " + username, null, null, 4, null));
            }
        }));
        return (LiveData)this.getAccountLiveData();
    }

    /**
     * Save results go to a SingleLiveEvent rather than a MutableLiveData, as update and delete-all
     * results also do.
     */
    public final SingleLiveEvent<Resource<Boolean>> getAccountSaveEvent() {
        return this.getAccountSaveLiveEvent();
    }

    /**
     * Inserts just this one account and emits true once. Nothing is returned, so callers learn the
     * outcome only by watching getAccountSaveEvent.
     */
    public final void saveAccount(final Account account) {
        i.b(account, "account");
        a.b.i.a((k)(new k() {
            public final void a(j it) {
                i.b(it, "it");
                accountsDao.insert(new Account[]{account});
                it.a((Object)Boolean.valueOf(true));
                it.c();
            }
        })).b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<Boolean>() {
            public final void a(Boolean it) {
                AccountRepository.this.getAccountSaveLiveEvent().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2)(new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                String message;
                // A unique constraint violation means the account is already stored
                if (it instanceof SQLiteConstraintException) {
                    message = "This account already exists. You can modify the account details by clicking on it.";
                } else {
                    message = "Error occurred while saving account.";
                }
                // Errors still carry false as data, so an observer that reads only the Boolean
                // still sees the save as failed.
                AccountRepository.this.getAccountSaveLiveEvent().a(Resource.Companion.error$default(Resource.Companion, message, Boolean.valueOf(false), null, 4, null));
            }
        }));
    }

    /**
     * Stays empty until loadAccountsCount runs, because this getter does not start a query itself.
     */
    public final MutableLiveData<Resource<Integer>> getAccountsCount() {
        return this.getAccountsCountLiveData();
    }

    /**
     * On success it carries whatever Integer accountsDao.delete returns. On failure it posts a
     * fixed message with null data.
     */
    public final void deleteAccount(final Account account) {
        i.b(account, "account");
        a.b.i.a((k)(new k() {
            public final void a(j it) {
                i.b(it, "it");
                it.a((Object)Integer.valueOf(accountsDao.delete(account)));
                it.c();
            }
        })).b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<Integer>() {
            public final void a(Integer it) {
                AccountRepository.this.getDeleteAccountLiveData().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2)(new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                AccountRepository.this.getDeleteAccountLiveData().a(Resource.Companion.error$default(Resource.Companion, "Error occurred while deleting", null, null, 4, null));
            }
        }));
    }

    /**
     * Exposes the same holder that deleteAccount writes to. It is a MutableLiveData, so callers
     * can post to it as well.
     */
    public final MutableLiveData<Resource<Integer>> getDeletedAccountLiveData() {
        return this.getDeleteAccountLiveData();
    }

    /**
     * On success it carries the Integer from accountsDao.update. On failure it posts a fixed
     * message with no data.
     */
    public final void updateAccount(final Account account) {
        i.b(account, "account");
        a.b.i.a((k)(new k() {
            public final void a(j it) {
                i.b(it, "it");
                it.a((Object)Integer.valueOf(accountsDao.update(account)));
                it.c();
            }
        })).b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<Integer>() {
            public final void a(Integer it) {
                AccountRepository.this.getUpdateAccountLiveEvent().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2)(new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                AccountRepository.this.getUpdateAccountLiveEvent().a(Resource.Companion.error$default(Resource.Companion, "Could not update account details.", null, null, 4, null));
            }
        }));
    }

    public final SingleLiveEvent<Resource<Integer>> getUpdateAccountEvent() {
        return this.getUpdateAccountLiveEvent();
    }

    public final SingleLiveEvent<Resource<Integer>> getDeleteAllAccountsEvent() {
        return this.getDeleteAllAccountsLiveEvent();
    }

    /**
     * Like loadAccount, each call subscribes again and returns the single shared list holder.
     */
    public final LiveData<Resource<List<Account>>> getAccounts() {
        AccountDao accountDao = this.accountsDao;
        accountDao.getAll().b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<List<Account>>() {
            public final void a(List<Account> it) {
                AccountRepository.this.getAccountsLiveData().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2)(new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                AccountRepository.this.getAccountsLiveData().a(Resource.Companion.error$default(Resource.Companion, "Error occurred while getting saved accounts.", null, null, 4, null));
            }
        }));
        return (LiveData)this.getAccountsLiveData();
    }

    /**
     * Results go to the holder returned by getAccountsCount. None of the write methods here call
     * this, so after inserts or deletes it must be called again to refresh the count.
     */
    public final void loadAccountsCount() {
        AccountDao accountDao = this.accountsDao;
        accountDao.count().b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<Integer>() {
            public final void a(Integer it) {
                AccountRepository.this.getAccountsCountLiveData().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2)(new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                AccountRepository.this.getAccountsCountLiveData().a(Resource.Companion.error$default(Resource.Companion, "Unable to load number of accounts", null, null, 4, null));
            }
        }));
    }

    /**
     * Delete-all reports on its own event, separate from deleteAccount's holder, so a single
     * delete and a full wipe never overwrite each other's result.
     */
    public final void deleteAllAccounts() {
        a.b.i.a((k)(new k() {
            public final void a(j it) {
                i.b(it, "it");
                it.a((Object)Integer.valueOf(accountsDao.deleteAll()));
                it.c();
            }
        })).b(a.b.g.a_2.b()).a(a.b.a.b.a_2.a()).a((a.b.d.d_2)(new a.b.d.d_2<Integer>() {
            public final void a(Integer it) {
                AccountRepository.this.getDeleteAllAccountsLiveEvent().a(Resource.Companion.success$default(Resource.Companion, it, null, 2, null));
            }
        }), (a.b.d.d_2)(new a.b.d.d_2<Throwable>() {
            public final void a(Throwable it) {
                AccountRepository.this.getDeleteAllAccountsLiveEvent().a(Resource.Companion.error$default(Resource.Companion, "Error occurred while deleting account", null, null, 4, null));
            }
        }));
    }

    /**
     * Index 0 must stay paired with the accountSaveLiveEvent entry in delegatedProperties. The
     * getters below use indices 1 to 6 in field order.
     */
    private final SingleLiveEvent<Resource<Boolean>> getAccountSaveLiveEvent() {
        d_2 lazy = this.accountSaveLiveEvent;
        e_2 property = delegatedProperties[0];
        return (SingleLiveEvent)lazy.a();
    }

    private final MutableLiveData<Resource<List<Account>>> getAccountsLiveData() {
        d_2 lazy = this.accountsLiveData;
        e_2 property = delegatedProperties[1];
        return (MutableLiveData)lazy.a();
    }

    private final MutableLiveData<Resource<Integer>> getAccountsCountLiveData() {
        d_2 lazy = this.accountsCountLiveData;
        e_2 property = delegatedProperties[2];
        return (MutableLiveData)lazy.a();
    }

    private final MutableLiveData<Resource<Account>> getAccountLiveData() {
        d_2 lazy = this.accountLiveData;
        e_2 property = delegatedProperties[3];
        return (MutableLiveData)lazy.a();
    }

    private final MutableLiveData<Resource<Integer>> getDeleteAccountLiveData() {
        d_2 lazy = this.deleteAccountLiveData;
        e_2 property = delegatedProperties[4];
        return (MutableLiveData)lazy.a();
    }

    private final SingleLiveEvent<Resource<Integer>> getUpdateAccountLiveEvent() {
        d_2 lazy = this.updateAccountLiveEvent;
        e_2 property = delegatedProperties[5];
        return (SingleLiveEvent)lazy.a();
    }

    private final SingleLiveEvent<Resource<Integer>> getDeleteAllAccountsLiveEvent() {
        d_2 lazy = this.deleteAllAccountsLiveEvent;
        e_2 property = delegatedProperties[6];
        return (SingleLiveEvent)lazy.a();
    }
}
