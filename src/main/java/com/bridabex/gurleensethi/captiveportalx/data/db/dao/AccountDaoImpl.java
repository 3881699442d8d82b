/*
 * Carries out AccountDao against the account table. The constructor builds one reusable adapter
 * for each write shape (insert, delete by username, update by username) plus a shared delete-all
 * statement, all bound to the same database. Each write runs inside its own transaction, which
 * commits only if the statement finishes without throwing. Reads acquire a pooled query, bind any
 * argument at call time, and defer execution to a Callable that RxJava runs on subscription;
 * count() instead re-runs its query whenever the account table is reported changed.
 */
package com.bridabex.gurleensethi.captiveportalx.data.db.dao;

import io.reactivex.Flowable;
import io.reactivex.Single;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class AccountDaoImpl implements AccountDao {
    private final RoomDatabase __db;

    /**
     * Each adapter binds an Account's fields to the ? placeholders of its SQL, in the column order
     * that SQL lists.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAccount;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAccount;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfAccount;

    /**
     * Shared statement for deleteAll; every acquire must be matched by a release so later calls
     * can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AccountDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes inserting a username that already exists fail with a constraint
                // error instead of replacing the stored row; inside insert's transaction this
                // rolls back the whole batch, so inserting [a, b] when b exists leaves neither row
                // added.
                return "INSERT OR ABORT INTO `account`(`username`,`password`,`createdDate`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                // A null username is bound as NULL, which the NOT NULL column rejects with a
                // constraint error.
                if (value.getUsername() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUsername());
                }
                if (value.getPassword() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPassword());
                }
                // Placeholder indices start at 1 and follow the column list in createQuery.
                stmt.bindLong(3, value.getCreatedDate());
            }
        };
        this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is bound, so rows match by username alone; the password and
                // createdDate of the passed object play no part.
                return "DELETE FROM `account` WHERE `username` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                if (value.getUsername() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUsername());
                }
            }
        };
        this.__updateAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // The username is both set and matched from the same field, so an update can
                // change password and createdDate but never rename a row; a username with no
                // stored row updates nothing.
                return "UPDATE OR ABORT `account` SET `username` = ?,`password` = ?,`createdDate` = ? WHERE `username` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                if (value.getUsername() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUsername());
                }
                if (value.getPassword() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPassword());
                }
                stmt.bindLong(3, value.getCreatedDate());
                // Position 4 is the WHERE key, bound from the same username as position 1.
                if (value.getUsername() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUsername());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every account row is removed.
                final String _query = "DELETE FROM account";
                return _query;
            }
        };
    }

    @Override
    public void insert(Account... accounts) {
        // setTransactionSuccessful() is reached only if the adapter call returns without throwing, while endTransaction()
        // runs on every path.
        __db.beginTransaction();
        try {
            // Runs the insert once for each array element inside the one transaction; an empty
            // array inserts nothing and still commits.
            __insertionAdapterOfAccount.insert(accounts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int delete(Account... accounts) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handleMultiple adds up the rows affected per element; elements with no stored row
            // add 0, so deleting [x, y] when only x is stored returns 1.
            _total += __deletionAdapterOfAccount.handleMultiple(accounts);
            __db.setTransactionSuccessful();
            // Returning from inside try still runs finally, so the transaction ends after the
            // count is taken.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(Account account) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // Gives 1 when a row with that username was changed and 0 when none matched.
            _total += __updateAdapterOfAccount.handle(account);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Single<List<Account>> getAll() {
        // Acquired now with no arguments, but the query runs only when the Single is subscribed,
        // and the statement is released in finally after that run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM account", 0);
        return Single.fromCallable(new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                // Runs on whichever thread subscribes, since no scheduler is set here.
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
                    final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
                    // Sized to the row count up front; an empty table yields an empty list, not an
                    // error.
                    final List<Account> _result = new ArrayList<Account>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Account _item;
                        _item = new Account();
                        _item.setUsername(_cursor.getString(_cursorIndexOfUsername));
                        _item.setPassword(_cursor.getString(_cursorIndexOfPassword));
                        _item.setCreatedDate(_cursor.getLong(_cursorIndexOfCreatedDate));
                        _result.add(_item);
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        });
    }

    @Override
    public Single<Account> getByUsername(String username) {
        // LIMIT 1 caps the result at one row, and username is the primary key, so at most one can
        // match anyway.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM account WHERE username = ? LIMIT 1", 1);
        int _argIndex = 1;
        // A null username is bound as NULL, and username = NULL matches no row in SQL, so the
        // Single then fails with EmptyResultSetException.
        if (username == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, username);
        }
        return Single.fromCallable(new Callable<Account>() {
            @Override
            public Account call() {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
                    final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
                    final Account _result;
                    // moveToFirst returns false when no row matched, leaving _result null.
                    if(_cursor.moveToFirst()) {
                        _result = new Account();
                        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
                        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
                        _result.setCreatedDate(_cursor.getLong(_cursorIndexOfCreatedDate));
                    } else {
                        _result = null;
                    }
                    // With no matching username, call() throws EmptyResultSetException instead of returning null.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        });
    }

    @Override
    public Flowable<Integer> count() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM account", 0);
        // createFlowable runs the callable on subscription and again each time the account table
        // is reported changed, emitting the fresh count every time.
        return RxRoom.createFlowable(__db, new String[]{"account"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // COUNT(*) yields one row whose column 0 holds the total, for example 3 when
                    // three accounts are stored.
                    if(_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the statement stays acquired for the next
                    // emission.
                    _cursor.close();
                }
            }

            // The statement is reused by every emission, so it is released only when the callable is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public int deleteAll() {
        // Taken before beginTransaction() and handed back after endTransaction() in finally, so it is returned even
        // if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Gives the number of rows removed, for example 0 on an empty table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}
