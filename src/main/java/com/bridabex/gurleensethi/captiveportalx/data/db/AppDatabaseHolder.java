/*
 * Keeps one process-wide AppDatabase, built from the given context on the first getDatabase call
 * under a fixed file name and reused by every later call.
 */
package com.bridabex.gurleensethi.captiveportalx.data.db;

import android.arch.persistence.room.Room;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class AppDatabaseHolder {

    private static AppDatabase database;

    public static final AppDatabaseHolder INSTANCE = new AppDatabaseHolder();

    private AppDatabaseHolder() {
    }

    public final AppDatabase getDatabase(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (database == null) {
            // Later calls skip this branch, so the context passed to them is not used.
            database = Room.databaseBuilder(context, AppDatabase.class, "cyberoam-x-app-database").build();
        }
        AppDatabase instance = database;
        if (instance == null) {
            Intrinsics.throwNpe();
        }
        return instance;
    }
}
