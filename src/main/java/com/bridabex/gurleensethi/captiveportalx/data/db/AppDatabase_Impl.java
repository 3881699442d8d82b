/*
 * Implements AppDatabase on a SQLite open helper: createOpenHelper wires a callback that creates,
 * drops, checks and opens the single account table, and the invalidation tracker watches that same
 * table. The callback declares schema version 1, and its identity hash must match the value
 * written into room_master_table. When the file opens, the callback stores the connection, starts
 * change tracking, then passes the open on to any registered callbacks. getAccountDao lazily
 * builds one AccountDaoImpl bound to this database and returns that same object to every later
 * caller.
 */
package com.bridabex.gurleensethi.captiveportalx.data.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;
import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO assigned by one thread under the lock is seen fully built by threads
     * that read it on the unlocked fast path.
     */
    private volatile AccountDao _accountDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The hash written into room_master_table in createAllTables and the one passed after this callback must
        // stay identical; change both with any edit to the account schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // The 1 is the schema version; RoomOpenHelper calls the methods below as the file is
            // created, opened or checked.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the account table is dropped; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `account`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run against a file that already holds the table without
                // failing; username as primary key allows one row per username.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`username` TEXT NOT NULL, `password` TEXT NOT NULL, `createdDate` INTEGER NOT NULL, PRIMARY KEY(`username`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE overwrites the existing row instead of failing, so this table keeps
                // one row if createAllTables runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e39e46a8bd4d4334d3f603a80e56eb8b\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Records the opened connection on the database object before change tracking is
                // set up and registered callbacks are told.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // A null callback list is skipped, so opening works when no callbacks were
                // registered.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Passes first-time creation on to each registered callback in list order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Checks that the stored account table matches the expected schema
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The true flags match NOT NULL in createAllTables, and the trailing 1 on username matches its
                // PRIMARY KEY; the other columns carry 0.
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(3);
                _columnsAccount.put("username", new TableInfo.Column("username", "TEXT", true, 1));
                _columnsAccount.put("password", new TableInfo.Column("password", "TEXT", true, 0));
                _columnsAccount.put("createdDate", new TableInfo.Column("createdDate", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                // Reads the live schema of account from the opened file; any difference in a
                // column's name, type, nullability or key position, or in foreign keys or indices,
                // makes the two TableInfo objects unequal.
                final TableInfo _existingAccount = TableInfo.read(_db, "account");
                // Failing here stops the open, with both schemas in the message, rather than
                // letting later queries run against a mismatched table.
                if (! _infoAccount.equals(_existingAccount)) {
                    throw new IllegalStateException("Migration didn't properly handle account(com.bridabex.gurleensethi.captiveportalx.model.Account).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
            }
        }, "e39e46a8bd4d4334d3f603a80e56eb8b");
        // The file name comes from configuration.name, which is the name given to
        // Room.databaseBuilder, and all create, open and check events go through _openCallback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory carried in the configuration picks the concrete SQLite helper; this class
        // only supplies the callback.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only account is tracked, so writes to it are what wake observers such as the count
        // Flowable.
        return new InvalidationTracker(this, "account");
    }

    @Override
    public AccountDao getAccountDao() {
        // Double-checked locking: the unlocked read covers the usual case, and the second check
        // inside the lock stops two threads that both saw null from building two DAOs.
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                if(_accountDao == null) {
                    _accountDao = new AccountDaoImpl(this);
                }
                return _accountDao;
            }
        }
    }
}
