package com.bridabex.gurleensethi.captiveportalx.data.db;

import android.arch.b.b.e_2;
import android.arch.b.b.g;
import android.arch.b.b.i;

import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    private volatile AccountDao _accountDao;

    @Override
    protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
        // The hash written into room_master_table in b and the one passed after this callback must
        // stay identical; change both with any edit to the account schema.
        final i _openCallback = new i(configuration, new i.a_2(1) {
            @Override
            public void a(android.arch.b.a.b_2 _db) {
                // Only account is dropped; room_master_table is left in place.
                _db.c("DROP TABLE IF EXISTS `account`");
            }

            @Override
            public void b(android.arch.b.a.b_2 _db) {
                // username is the primary key, so a second account with the same username is
                // rejected by the INSERT OR ABORT in AccountDaoImpl.
                _db.c("CREATE TABLE IF NOT EXISTS `account` (`username` TEXT NOT NULL, `password` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, PRIMARY KEY(`username`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE overwrites the existing row instead of failing, so this table keeps
                // one row if b runs again.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e39e46a8bd4d4334d3f603a80e56eb8b\")");
            }

            @Override
            public void c(android.arch.b.a.b_2 _db) {
                // The handle is stored before the listeners below are notified, so they run
                // against this database.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.b != null) {
                    // _size is read once, so listeners added during the loop are not visited here.
                    for (int _i = 0, _size = AppDatabase_Impl.this.b.size(); _i < _size; _i++) {
                        ((g.b_2) AppDatabase_Impl.this.b.get(_i)).b(_db);
                    }
                }
            }

            @Override
            protected void d(android.arch.b.a.b_2 _db) {
                if (AppDatabase_Impl.this.b != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.b.size(); _i < _size; _i++) {
                        ((g.b_2) AppDatabase_Impl.this.b.get(_i)).a(_db);
                    }
                }
            }

            // Checks that the stored account table matches the expected schema
            @Override
            protected void e(android.arch.b.a.b_2 _db) {
                // The true flags match NOT NULL in b, and the trailing 1 on username matches its
                // PRIMARY KEY; the other columns carry 0.
                final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsAccount = new HashMap<String, android.arch.b.b.b.a_2.a_3>(3);
                _columnsAccount.put("username", new android.arch.b.b.b.a_2.a_3("username", "TEXT", true, 1));
                _columnsAccount.put("password", new android.arch.b.b.b.a_2.a_3("password", "TEXT", true, 0));
                _columnsAccount.put("createdDate", new android.arch.b.b.b.a_2.a_3("createdDate", "INTEGER", true, 0));
                // None are expected, so a foreign key or index added to the stored table makes the
                // comparison fail.
                final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysAccount = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
                final HashSet<android.arch.b.b.b.a_2.d_2> _indicesAccount = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
                final android.arch.b.b.b.a_2 _infoAccount = new android.arch.b.b.b.a_2("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                final android.arch.b.b.b.a_2 _existingAccount = android.arch.b.b.b.a_2.a(_db, "account");
                // Any difference, such as an extra, missing or retyped column, throws with both
                // descriptions in the message.
                if (! _infoAccount.equals(_existingAccount)) {
                    throw new IllegalStateException("Migration didn't properly handle account(com.bridabex.gurleensethi.captiveportalx.model.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
            }
        }, "e39e46a8bd4d4334d3f603a80e56eb8b");
        final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected e_2 c() {
        return new e_2(this, "account");
    }

    @Override
    public AccountDao getAccountDao() {
        // _accountDao is volatile, so this unlocked read sees a fully built dao once one is
        // assigned.
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so two threads that both saw null still build only
                // one dao.
                if(_accountDao == null) {
                    _accountDao = new AccountDaoImpl(this);
                }
                return _accountDao;
            }
        }
    }
}
