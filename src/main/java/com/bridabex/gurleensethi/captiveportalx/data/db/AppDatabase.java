package com.bridabex.gurleensethi.captiveportalx.data.db;

import android.arch.b.b.g;

import com.bridabex.gurleensethi.captiveportalx.data.db.dao.AccountDao;

public abstract class AppDatabase extends g {
    /**
     * Implemented by AppDatabase_Impl, which builds one AccountDao on first use and reuses it.
     */
    public abstract AccountDao getAccountDao();
}
