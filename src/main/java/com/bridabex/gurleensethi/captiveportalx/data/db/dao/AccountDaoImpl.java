package com.bridabex.gurleensethi.captiveportalx.data.db.dao;

import a.b.o;

import android.arch.b.a.f;
import android.arch.b.b.b_2;
import android.arch.b.b.c_2;
import android.arch.b.b.d_2;
import android.arch.b.b.g;
import android.arch.b.b.j;
import android.arch.b.b.k;
import android.arch.b.b.l;
import android.database.Cursor;

import com.bridabex.gurleensethi.captiveportalx.model.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class AccountDaoImpl implements AccountDao {
    private final g __db;

    private final d_2 __insertionAdapterOfAccount;

    private final c_2 __deletionAdapterOfAccount;

    private final c_2 __updateAdapterOfAccount;

    private final l __preparedStmtOfDeleteAll;

    public AccountDaoImpl(g __db) {
        this.__db = __db;
        this.__insertionAdapterOfAccount = new d_2<Account>(__db) {
            @Override
            public String a() {
                return "INSERT OR ABORT INTO `account`(`username`,`password`,`createdDate`) VALUES (?,?,?)";
            }

            @Override
            public void a(f stmt, Account value) {
                // A null username is bound as NULL, which the NOT NULL username column then
                // rejects.
                if (value.getUsername() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getUsername());
                }
                if (value.getPassword() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getPassword());
                }
                // createdDate has no null branch; it is always bound as a number.
                stmt.a(3, value.getCreatedDate());
            }
        };
        this.__deletionAdapterOfAccount = new c_2<Account>(__db) {
            @Override
            public String a() {
                // Rows are matched on username only; the password and createdDate of the passed
                // account play no part.
                return "DELETE FROM `account` WHERE `username` = ?";
            }

            @Override
            public void a(f stmt, Account value) {
                if (value.getUsername() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getUsername());
                }
            }
        };
        this.__updateAdapterOfAccount = new c_2<Account>(__db) {
            @Override
            public String a() {
                // Parameters 1 and 4 both take the account's username, so an update changes
                // password and createdDate but can never rename an account.
                return "UPDATE OR ABORT `account` SET `username` = ?,`password` = ?,`createdDate` = ? WHERE `username` = ?";
            }

            @Override
            public void a(f stmt, Account value) {
                if (value.getUsername() == null) {
                    stmt.a(1);
                } else {
                    stmt.a(1, value.getUsername());
                }
                if (value.getPassword() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getPassword());
                }
                stmt.a(3, value.getCreatedDate());
                if (value.getUsername() == null) {
                    stmt.a(4);
                } else {
                    stmt.a(4, value.getUsername());
                }
            }
        };
        // One statement is built here and reused; deleteAll takes it and hands it back in its
        // finally block.
        this.__preparedStmtOfDeleteAll = new l(__db) {
            @Override
            public String a() {
                final String _query = "DELETE FROM account";
                return _query;
            }
        };
    }

    @Override
    public void insert(Account... accounts) {
        // __db.h() is reached only if the adapter call returns without throwing, while __db.g()
        // runs on every path.
        __db.f();
        try {
            __insertionAdapterOfAccount.a(accounts);
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public int delete(Account... accounts) {
        // Accounts with no matching username add 0 to the total.
        int _total = 0;
        __db.f();
        try {
            _total += __deletionAdapterOfAccount.a(accounts);
            __db.h();
            return _total;
        } finally {
            __db.g();
        }
    }

    @Override
    public int update(Account account) {
        int _total = 0;
        __db.f();
        try {
            // Returns 0 when no row has this username; nothing is inserted in that case.
            _total += __updateAdapterOfAccount.a(account);
            __db.h();
            return _total;
        } finally {
            __db.g();
        }
    }

    @Override
    public o<List<Account>> getAll() {
        // The query runs inside call(), not when getAll returns.
        final j _statement = j.a("SELECT * FROM account", 0);
        return o.a(new Callable<List<Account>>() {
            @Override
            public List<Account> call() {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
                    final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
                    // An empty table gives an empty list, not an error.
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
                        throw new b_2("Query returned empty result set: " + _statement.a());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released after the cursor is closed, whether reading succeeded or threw.
                    _statement.b();
                }
            }
        });
    }

    @Override
    public o<Account> getByUsername(String username) {
        // LIMIT 1 matches the primary key: at most one row can have this username.
        final j _statement = j.a("SELECT * FROM account WHERE username = ? LIMIT 1", 1);
        int _argIndex = 1;
        // The argument is bound now, so later changes to the caller's variable do not affect the
        // query.
        if (username == null) {
            _statement.a(_argIndex);
        } else {
            _statement.a(_argIndex, username);
        }
        return o.a(new Callable<Account>() {
            @Override
            public Account call() {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
                    final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
                    final Account _result;
                    if(_cursor.moveToFirst()) {
                        _result = new Account();
                        _result.setUsername(_cursor.getString(_cursorIndexOfUsername));
                        _result.setPassword(_cursor.getString(_cursorIndexOfPassword));
                        _result.setCreatedDate(_cursor.getLong(_cursorIndexOfCreatedDate));
                    } else {
                        _result = null;
                    }
                    // With no matching username, call() throws b_2 instead of returning null.
                    if(_result == null) {
                        throw new b_2("Query returned empty result set: " + _statement.a());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.b();
                }
            }
        });
    }

    @Override
    public a.b.d_2<Integer> count() {
        final j _statement = j.a("SELECT COUNT(*) FROM account", 0);
        // Unlike getAll, this passes the table name "account" along with the callable.
        return k.a(__db, new String[]{"account"}, new Callable<Integer>() {
            @Override
            public Integer call() {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final Integer _result;
                    // COUNT(*) always yields one non-null row, so call() returns the number of
                    // accounts, 0 for an empty table.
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
                    _cursor.close();
                }
            }

            // The statement is reused by every emission, so it is released only when the callable is collected
            @Override
            protected void finalize() {
                _statement.b();
            }
        });
    }

    @Override
    public int deleteAll() {
        // Taken before __db.f() and handed back after __db.g() in finally, so it is returned even
        // if execution throws.
        final f _stmt = __preparedStmtOfDeleteAll.c();
        __db.f();
        try {
            final int _result = _stmt.a();
            __db.h();
            return _result;
        } finally {
            __db.g();
            __preparedStmtOfDeleteAll.a(_stmt);
        }
    }
}
