package com.bridabex.gurleensethi.captiveportalx.data.db;

import android.arch.b.b.f;
import android.content.Context;

import b.d.b.i;

public final class AppDatabaseHolder {

    private static AppDatabase database;

    public static final AppDatabaseHolder INSTANCE = new AppDatabaseHolder();

    private AppDatabaseHolder() {
    }

    /**
     * Builds the database on the first call and returns that same instance afterwards; the context
     * passed on later calls is ignored.
     */
    public final AppDatabase getDatabase(Context context) {
        i.b(context, "context");
        if (database == null) {
            database = f.a(context, AppDatabase.class, "cyberoam-x-app-database").a();
        }
        AppDatabase instance = database;
        if (instance == null) {
            i.a();
        }
        return instance;
    }
}
