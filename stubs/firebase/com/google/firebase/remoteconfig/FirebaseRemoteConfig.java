/*
 * A stand-in for the Firebase Remote Config SDK, which no registry serves. It has only the members
 * the app calls (App, ForceUpdateListener, UpdateChecker) and keeps everything in memory:
 *
 *   setDefaults     the in-app defaults, kept as strings (a Boolean default becomes "true"/"false")
 *   fetch           reads the values of a Java properties file into a pending set; the returned
 *                   Play services Task is already complete
 *   activateFetched makes the pending set the active one, whose values win over the defaults
 *   getBoolean      active value, then default, each parsed as Firebase does; false otherwise
 *   getString       active value, then default; "" for an unknown key
 *
 * Point it at a file with the system property firebase.remoteconfig.file, e.g.
 *
 *   -Dfirebase.remoteconfig.file=/path/to/remote-config.properties
 *
 * holding lines such as force_update_required=true. When the property is unset, fetch succeeds with
 * an empty set; a file that cannot be read fails the task. The cache expiration is ignored: every
 * fetch reads the file again.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    // The system property naming the properties file that fetch reads
    private static final String FILE_PROPERTY = "firebase.remoteconfig.file";

    // The strings Firebase reads as true and as false, ignoring case. Any other value is neither.
    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    // Values of the last successful fetch not yet activated, or null when there are none.
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
    }

    /** The one instance of this process. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Replaces the defaults with these; values are kept as their strings. */
    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        if (defaults == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            if (entry.getValue() != null) {
                this.defaults.put(entry.getKey(), entry.getValue().toString());
            }
        }
    }

    /**
     * Reads the file named by firebase.remoteconfig.file into the pending set. Nothing is fetched
     * (an empty set, still a success) when the property is unset; a file that cannot be read fails
     * the task and leaves the pending set as it was.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(FILE_PROPERTY);
        Map<String, String> values = new HashMap<>();
        if (path != null) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(path)) {
                properties.load(in);
            } catch (IOException | IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            for (String key : properties.stringPropertyNames()) {
                values.put(key, properties.getProperty(key));
            }
        }
        synchronized (this) {
            fetched = values;
        }
        return Tasks.forResult(null);
    }

    /**
     * Makes the pending set the active one. Returns false when nothing has been fetched since the
     * last activation, so the active values stay as they are.
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The active value, else the default, read as Firebase reads booleans; false otherwise. */
    public synchronized boolean getBoolean(String key) {
        for (String value : new String[]{active.get(key), defaults.get(key)}) {
            if (value != null && TRUE_REGEX.matcher(value).matches()) {
                return true;
            }
            if (value != null && FALSE_REGEX.matcher(value).matches()) {
                return false;
            }
        }
        return false;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value != null) {
            return value;
        }
        value = defaults.get(key);
        return value != null ? value : "";
    }
}
