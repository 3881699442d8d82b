/*
 * Keeps a captive-portal login session alive as a foreground service: onCreate reads the stored
 * credentials and server address, builds the repository and two observables, and registers a
 * connectivity receiver. A "session_maintenance" start subscribes to the status poll. When a poll
 * result acks "login_again", that subscription is disposed and the login retry stream is
 * subscribed instead, and a "LIVE" login result switches back to polling. Each switch updates
 * shared preferences, broadcasts the connection status and replaces the foreground notification. A
 * connectivity change restarts the retry only when both streams report disposed, and an
 * "action_logout" start or onDestroy disposes everything.
 */
package com.bridabex.gurleensethi.captiveportalx.sync;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.bridabex.gurleensethi.captiveportalx.R;
import com.bridabex.gurleensethi.captiveportalx.core.NotificationHelper;
import com.bridabex.gurleensethi.captiveportalx.data.PortalRepository;
import com.bridabex.gurleensethi.captiveportalx.model.LiveResult;
import com.bridabex.gurleensethi.captiveportalx.model.LoginResult;
import com.bridabex.gurleensethi.captiveportalx.network.ApiClient;

public final class CyberoamLiveService extends Service {

    /**
     * Holds the static helper that reads the status extra from this service's broadcasts.
     */
    public static final Companion Companion = new Companion();

    /**
     * Every live and retry subscription is added here; onDestroy and stopService call dispose() on this
     * once instead of on each subscription.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Current status-poll subscription; null until the first session_maintenance start, then
     * replaced each time polling is resubscribed.
     */
    private Disposable liveRequestSubscription;
    /**
     * Current login retry subscription; null until the first retry, and disposed after a LIVE
     * result.
     */
    private Disposable loginRetrySubscription;
    /**
     * Built once in onCreate and subscribed anew on each switch between polling and retry.
     */
    private Observable<LiveResult> liveRequestObservable;
    private Observable<LoginResult> loginRetryObservable;
    private SharedPreferences sharedPreferences;
    private PortalRepository networkRepository;
    /* The BroadcastReceiver which receives connectivity changes. */
    private WifiReceiver wifiStateReceiver;
    /* True once session maintenance has been started */
    private boolean sessionStarted;
    private String username;
    private String password;

    /**
     * Values written to the logged-in preference by saveLoggedInState.
     */
    private static final boolean LOGGED_OUT_STATE = false;
    private static final boolean LOGGED_IN_STATE = true;

    /**
     * Starts a new login retry when both the live request and the login retry subscriptions are disposed.
     */
    private final class ConnectivityRetryAction implements Function0<Unit> {
        /**
         * Both fields must be non-null, so nothing happens before the first poll and the first
         * retry subscription exist. A connectivity change while either stream is still active is
         * ignored, which keeps a second retry from running alongside the first.
         */
        public void retryLogin() {
            if (liveRequestSubscription != null && liveRequestSubscription.isDisposed()) {
                if (loginRetrySubscription != null && loginRetrySubscription.isDisposed()) {
                    subscribeLoginRetry();
                }
            }
        }

        @Override
        public Unit invoke() {
            retryLogin();
            return Unit.INSTANCE;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(getString(R.string.sp_file_name), MODE_PRIVATE);
        // Missing keys fall back to empty strings, and no check is made before they are passed to
        // the repository.
        username = sharedPreferences.getString(getString(R.string.sp_username), "");
        password = sharedPreferences.getString(getString(R.string.sp_password), "");
        createRepository();
        // The observables must be built after createRepository, because that call sets
        // networkRepository.
        liveRequestObservable = networkRepository.pollStatus(username);
        loginRetryObservable = networkRepository.loginWithRetry(username, password);
        wifiStateReceiver = new WifiReceiver();


        wifiStateReceiver.setConnectivityChangeListener(new ConnectivityRetryAction());
        // Paired with unregisterReceiver in onDestroy; CONNECTIVITY_ACTION delivers network
        // changes to WifiReceiver.
        registerReceiver(wifiStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the composite cancels every poll and retry subscription added so far, and
        // CompositeDisposable disposes anything added to it afterwards at once.
        subscriptions.dispose();
        saveLoggedInState(LOGGED_OUT_STATE);
        // Clears the running flag, matching the reset done at boot.
        sharedPreferences.edit().putBoolean(getString(R.string.sp_login_service_running), false).apply();
        unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // sessionStarted is never reset, so only the first session_maintenance start on this
        // instance subscribes to polling; later ones do not add a second poll.
        if (intent != null && "session_maintenance".equals(intent.getAction()) && !sessionStarted) {
            // Broadcast that the connection is established.
            broadcastConnectionStatus(getString(R.string.connection_status_connected));
            showForegroundNotification("You are connected.", "You are logged in with " + username);
            subscribeLiveRequests();
            sessionStarted = true;
        } else if (intent != null && "action_logout".equals(intent.getAction())) {
            // Logout ends the service, which ends the session as well.
            stopService();
        }

        // A null intent or any other action matches neither branch and only returns the superclass
        // result.
        return super.onStartCommand(intent, flags, startId);
    }

    private void createRepository() {
        // Both values default to empty strings when unset and are handed to ApiClient unchanged.
        String baseIP = sharedPreferences.getString(getString(R.string.sp_base_ip_address), "");
        String basePort = sharedPreferences.getString(getString(R.string.sp_base_port), "");
        ApiClient apiClient = new ApiClient(baseIP, basePort);
        networkRepository = new PortalRepository(apiClient);
    }

    /**
     * Removes the given subscription from the composite and disposes it.
     *
     * @param subscription Subscription to dispose, may be null
     */
    private void disposeSubscription(Disposable subscription) {
        if (subscription != null) {
            // delete only removes the subscription from the composite, so the explicit dispose is
            // still needed. Removing it keeps the composite from piling up finished subscriptions
            // across switches.
            subscriptions.delete(subscription);
            subscription.dispose();
        }
    }

    /**
     * This method saves the current connection status and sends a broadcast about it.
     */
    private void broadcastConnectionStatus(String message) {
        // The status is stored before broadcasting, so a reader that missed the broadcast can
        // still read the last value from preferences.
        sharedPreferences.edit().putString(getString(R.string.sp_current_connection_status), message).apply();

        Intent intent = new Intent();
        intent.setAction(getString(R.string.action_connection_status));
        // Receivers read this extra with Companion.getConnectionStatus.
        intent.putExtra("extra_connection_status", message);
        sendBroadcast(intent);
    }

    /**
     * Shows the persistent foreground notification for this service.
     */
    private void showForegroundNotification(String title, String message) {
        // The fixed id 999 means each call replaces the same foreground notification rather than
        // adding a new one.
        startForeground(999, NotificationHelper.instance.show(getApplicationContext(), title, message, R.color.colorAccent));
    }

    /**
     * Adds the login state of the session to the SharedPreference.
     */
    private void saveLoggedInState(boolean state) {
        sharedPreferences.edit().putBoolean(getString(R.string.sp_state_logged_in), state).apply();
    }

    /**
     * This method subscribes to the live requests observable and starts a login retry when a new login is required.
     */
    private void subscribeLiveRequests() {
        liveRequestSubscription = liveRequestObservable
                .subscribe(new Consumer<LiveResult>() {
                    @Override
                    public void accept(LiveResult liveResult) {
                        // A null result, like any ack other than login_again, is ignored, and
                        // polling continues.
                        if ("login_again".equals(liveResult != null ? liveResult.getAck() : null)) {
                            // Disposing before subscribeLoginRetry stops further polls and leaves
                            // liveRequestSubscription disposed, which ConnectivityRetryAction
                            // requires before it will retry.
                            disposeSubscription(liveRequestSubscription);
                            broadcastConnectionStatus(getString(R.string.connection_status_disconnected));
                            showForegroundNotification("Re Connecting...", "Trying to log in with " + username);
                            subscribeLoginRetry();
                        }
                    }
                }, StackTraceLogger.instance);
        // Added to the composite so that stopService and onDestroy cancel it too.
        subscriptions.add(liveRequestSubscription);
    }

    /**
     * This method subscribes to the retry observable. Retry is the process where we try to login again, or reLogin.
     */
    private void subscribeLoginRetry() {
        loginRetrySubscription = loginRetryObservable.subscribe(new Consumer<LoginResult>() {
                                                            @Override
                                                            public void accept(LoginResult loginResult) {
                                                                // Only a status of exactly LIVE counts as success;
                                                                // null or any other status falls to the failure
                                                                // branch.
                                                                if ("LIVE".equals(loginResult != null ? loginResult.getStatus() : null)) {
                                                                    // Polling restarts first, so liveRequestSubscription
                                                                    // is already a fresh active subscription when the
                                                                    // retry one is disposed; a connectivity change then
                                                                    // sees an active poll and does not retry.
                                                                    subscribeLiveRequests();
                                                                    broadcastConnectionStatus(getString(R.string.connection_status_connected));
                                                                    showForegroundNotification("You are connected.", "You are logged in with " + username);

                                                                    disposeSubscription(loginRetrySubscription);
                                                                    saveLoggedInState(LOGGED_IN_STATE);

                                                                } else {
                                                                    // The failure branch does not dispose the retry
                                                                    // subscription. It posts a separate notification
                                                                    // carrying the server message and turns the
                                                                    // foreground notification into a disconnected one.
                                                                    saveLoggedInState(LOGGED_OUT_STATE);
                                                                    broadcastConnectionStatus(getString(R.string.connection_status_disconnected));
                                                                    NotificationHelper notificationHelper = NotificationHelper.instance;
                                                                    Context applicationContext = getApplicationContext();

                                                                    String str = loginResult != null ? loginResult.getMessage() : null;
                                                                    // For example, a result whose message is null
                                                                    // produces a notification with an empty body.
                                                                    if (str == null) {
                                                                        str = "";
                                                                    }
                                                                    notificationHelper.sendNotification(applicationContext, "You have been disconnected"
                                                                            , str);

                                                                    showForegroundNotification("Disconnected.", "You are disconnected from cyberoam.");
                                                                }
                                                            }
                                                        }
                , new Consumer<Throwable>() {
                    // After onError, RxJava's lambda subscriber reports itself disposed, so the
                    // next connectivity change can start a new retry if polling is also disposed.
                    @Override
                    public void accept(Throwable throwable) {
                        broadcastConnectionStatus(getString(R.string.connection_status_disconnected));
                        showForegroundNotification("Disconnected.", "You are disconnected from cyberoam.");
                        saveLoggedInState(LOGGED_OUT_STATE);
                        if (throwable != null)
                            throwable.printStackTrace();
                    }
                });
        // Added to the composite so that stopService and onDestroy cancel it too.
        subscriptions.add(loginRetrySubscription);
    }

    private void stopService() {
        // stopForeground(true) also removes the notification. stopSelf leads to onDestroy, which
        // disposes the composite again (a no-op) and records the logged-out state and the cleared
        // running flag.
        subscriptions.dispose();
        stopForeground(true);
        stopSelf();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the extra_connection_status value when present; a null intent or a missing extra
         * both give "Unknown", so an intent with no extras yields "Unknown".
         */
        public final String getConnectionStatus(Intent intent) {
            String connectionStatus;

            if (intent != null) {
                connectionStatus = intent.getStringExtra("extra_connection_status");

                if (connectionStatus != null)
                    return connectionStatus;
            }

            connectionStatus = "Unknown";
            return connectionStatus;
        }
    }
}
