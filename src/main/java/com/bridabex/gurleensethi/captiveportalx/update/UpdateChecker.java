/*
 * Decides whether to prompt for an update by comparing the installed version name, stripped of
 * letters and hyphens, with a version string held in Firebase Remote Config. A Companion builder
 * collects the Context and an optional two-string listener. checkForUpdate reads a force-update
 * flag first, then the expected version, the store URL and the new-features text. When the flag is
 * set and the versions differ, the listener receives the URL and the features text.
 */
package com.bridabex.gurleensethi.captiveportalx.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bridabex.gurleensethi.captiveportalx.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Checks for updates using Firebase remote config
 */
public final class UpdateChecker {

    public static final class Companion {

        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Builder createBuilder(Context context) {
            return new Builder(context);
        }

        public static final class Builder {

            private final Context context;

            /**
             * Stays null unless setListener is called. In that case checkForUpdate still detects a
             * version mismatch but notifies no one.
             */
            private Function2<? super String, ? super String, Unit> listener;

            public Builder(Context context) {
                this.context = context;
            }

            public final Builder setListener(Function2<? super String, ? super String, Unit> listener) {
                this.listener = listener;
                return this;
            }

            public final UpdateChecker build() {
                return new UpdateChecker(context, listener);
            }

        }

    }

    public static final UpdateChecker.Companion Companion = new UpdateChecker.Companion(null);

    private final Context context;

    private final Function2<String, String, Unit> listener;

    @SuppressWarnings("unchecked")
    public UpdateChecker(Context context, Function2<? super String, ? super String, Unit> listener) {
        this.context = context;
        // The cast only drops the wildcards. The listener is only ever invoked with two String
        // values.
        this.listener = (Function2<String, String, Unit>) listener;
    }

    /**
     * Returns an empty string when the package lookup throws or the version name is null. The
     * later comparison then matches only an empty remote version.
     */
    private String getNumericVersion(Context context) {
        String numericVersion = "";
        String currentVersion;
        try {
            currentVersion = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return numericVersion;
        }
        if (currentVersion == null) {
            return numericVersion;
        }

        try {
            // Strip letters and hyphens, e.g. "1.2.0-beta" becomes "1.2.0"
            numericVersion = currentVersion.replaceAll("[a-zA-Z]|-", "");
        } catch (Exception e) {
            e.printStackTrace();
            numericVersion = currentVersion;
        }

        return numericVersion;
    }

    /**
     * Checks for updates from firebase
     */
    public final void checkForUpdate() {
        // Reads only the values the shared Remote Config instance already holds; no fetch or
        // activation happens here. Parameter keys come from string resources.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

        boolean updateRequired = config.getBoolean(context.getString(R.string.force_update_required));
        if (updateRequired) {
            String currentVersion = config.getString(context.getString(R.string.force_update_current_version));
            String numericVersion = getNumericVersion(context);
            String updateUrl = config.getString(context.getString(R.string.force_update_store_url));
            String newFeatures = config.getString(context.getString(R.string.force_update_new_features));

            Log.d("TAG", currentVersion);

            // This is an exact string match, not an ordering. For example, local 2.4-rc becomes
            // 2.4 and equals a remote 2.4, while a remote 2.3 and a remote 2.5 both trigger the
            // listener.
            boolean appIsUpdated = TextUtils.equals(numericVersion, currentVersion);
            if (!appIsUpdated) {
                if (listener != null) {
                    listener.invoke(updateUrl, newFeatures);
                }
            }
        }
    }

}
