/*
 * Abstract Room database whose only abstract method gives callers the account data-access object.
 */
package com.bridabex.gurleensethi.captiveportalx.data.db;

import android.arch.persistence.room.RoomDatabase;

import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract AccountDao getAccountDao();
}
