package com.bridabex.gurleensethi.captiveportalx;

import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabase;
import com.bridabex.gurleensethi.captiveportalx.data.db.AppDatabaseHolder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;

/**
 * Process-wide state that outlives one Robolectric test: the database that AppDatabaseHolder keeps,
 * and the backend address that RetrofitClient reads once.
 */
public final class AppState {
    private AppState() {
    }

    /** Closes and forgets the database built for an earlier test's application. */
    public static void resetDatabase() throws Exception {
        Field field = AppDatabaseHolder.class.getDeclaredField("database");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) database.close();
        field.set(null, null);
    }

    /** The port that the backend setting points at, chosen once for this test run. */
    public static synchronized int backendPort() throws IOException {
        String url = System.getProperty("backend.url");
        if (url == null) {
            url = "http://127.0.0.1:" + StubServer.freePort() + "/";
            System.setProperty("backend.url", url);
        }
        return URI.create(url).getPort();
    }
}
