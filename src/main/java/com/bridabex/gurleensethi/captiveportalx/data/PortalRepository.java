/*
 * Wraps the portal ApiClient in RxJava streams for the UI layer. pollStatus sends a keep-alive
 * request every 5 seconds and parses each reply. login posts its parsed outcome into a lazily
 * created SingleLiveEvent that getLoginResult shares, while loginWithRetry returns a stream that
 * retries failed logins with growing delays. checkConnectivity repeats login, keep-alive and
 * logout calls and gathers their raw replies or error texts into one Diagnostics. pollStatus,
 * login and loginWithRetry subscribe on the io scheduler and deliver on the Android main thread;
 * checkConnectivity sets no schedulers.
 */
package com.bridabex.gurleensethi.captiveportalx.data;

import android.util.Log;

import com.bridabex.gurleensethi.common.LogKt;
import com.bridabex.gurleensethi.captiveportalx.core.IdentificationTag;
import com.bridabex.gurleensethi.captiveportalx.core.Resource;
import com.bridabex.gurleensethi.captiveportalx.core.SingleLiveEvent;
import com.bridabex.gurleensethi.captiveportalx.model.Diagnostics;
import com.bridabex.gurleensethi.captiveportalx.model.LiveResult;
import com.bridabex.gurleensethi.captiveportalx.model.LoginResult;
import com.bridabex.gurleensethi.captiveportalx.network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PortalRepository {

    /**
     * Every method calls getApi() on this client before each request.
     */
    private final ApiClient portalService;

    /**
     * Kotlin lazy holder for the login-result event: LoginResultFactory runs on the first
     * getLoginResult call, and every later caller gets that same event.
     */
    private final Lazy mLoginResult$delegate = LazyKt.lazy(LoginResultFactory.INSTANCE);

    public PortalRepository(ApiClient portalNetworkService) {

        portalService = portalNetworkService;
    }

    /**
     * Keep sending ping, every 5 seconds to keep user active
     * @param username username to check for
     * @return If user is active or not; on error a LiveResult with login_again is emitted
     */
    public final Observable<LiveResult> pollStatus(final String username) {

        // The initial delay and the period are both 5000 ms, so the first ping goes out 5 s after
        // subscription, then at 10 s, 15 s and so on.
        Observable<LiveResult> polling = Observable.interval(5000L,
                5000L, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, Observable<String>>() {
                    @Override
                    public final Observable<String> apply(Long it) {

                        // Each tick sends the username, the current time in epoch milliseconds and
                        // the fixed code 192; flatMap starts a request on every tick without
                        // waiting for the previous one, so replies slower than 5 s can overlap and
                        // arrive out of order.
                        return portalService.getApi().keepAlive(username,
                                String.valueOf(new Date().getTime()), "192");
                    }
                }).map(ParseStatusFunction.INSTANCE)
                .onErrorResumeNext(LoginAgainOnError.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // onErrorResumeNext ends the stream after its single login_again item, so any failed
        // request or parse stops polling until the caller subscribes again.
        return polling;
    }

    /**
     * Returns a cold stream. Each subscription starts count + 1 login calls, then count + 1
     * keep-alive calls, then count + 1 logout calls, and adds each raw reply or error text to that
     * phase's list. For example, count 2 gives three calls per phase, and a negative count skips
     * every loop and emits three empty lists.
     */
    public final Observable<Diagnostics> checkConnectivity(final String username,
                                                           final String password,
                                                           final int count) {

        Observable<Diagnostics> observable = Observable.create(new ObservableOnSubscribe<Diagnostics>() {
            @Override
            public final void subscribe(ObservableEmitter<Diagnostics> it) {

                // The lists are created inside subscribe, so results from separate subscriptions
                // never mix.
                final List<String> loginOutcomes = new ArrayList<String>();
                final List<String> liveOutcomes = new ArrayList<String>();
                final List<String> logoutOutcomes = new ArrayList<String>();

                if (0 <= count) {
                    int i = 0;
                    while (true) {

                        // The error consumer records the failure text, so a failing call does not
                        // stop the loop or reach this stream's onError.
                        portalService.getApi().login(username, password, "191")
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public final void accept(String it) {
                                        loginOutcomes.add(it);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable it) {
                                        loginOutcomes.add(it.toString());
                                    }
                                });

                        // The check comes after the call, so i runs from 0 to count inclusive;
                        // with count 0 exactly one login is sent.
                        if (i == count) {
                            break;
                        }

                        i++;
                    }
                }

                if (0 <= count) {
                    int i = 0;
                    while (true) {
                        // The keep-alive phase mirrors the login loop, with a fresh timestamp per
                        // call and code 192.
                        portalService.getApi()
                                .keepAlive(username, String.valueOf(new Date().getTime()),
                                        "192")
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public final void accept(String it) {
                                        liveOutcomes.add(it);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable it) {
                                        liveOutcomes.add(it.toString());
                                    }
                                });
                        if (i == count) {
                            break;
                        }

                        i++;
                    }
                }

                if (0 <= count) {
                    int i = 0;
                    while (true) {
                        // The logout phase sends the username, a fresh timestamp and code 193,
                        // with no password.
                        portalService.getApi()
                                .logout(username, String.valueOf(new Date().getTime()),
                                        "193")
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public final void accept(String it) {
                                        logoutOutcomes.add(it);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public final void accept(Throwable it) {
                                        logoutOutcomes.add(it.toString());
                                    }
                                });
                        if (i == count) {
                            break;
                        }

                        i++;
                    }
                }

                // The three lists go into Diagnostics in login, keep-alive, logout order, followed
                // by completion.
                it.onNext(new Diagnostics(loginOutcomes, liveOutcomes, logoutOutcomes));
                it.onComplete();
            }
        });

        return observable;
    }

    /**
     * Observers of this event receive the Resource values that login posts.
     */
    public final SingleLiveEvent<Resource<LoginResult>> getLoginResult() {
        return getMLoginResult();
    }

    private final SingleLiveEvent<Resource<LoginResult>> getMLoginResult() {
        Lazy lazy = this.mLoginResult$delegate;
        KProperty property = propertyDelegates[0];
        // The unchecked cast holds, because the private delegate is only ever built from
        // LoginResultFactory, whose value is a SingleLiveEvent.
        return (SingleLiveEvent) lazy.getValue();
    }

    /**
     * The subscription is not returned, so the only output is the Resource posted to
     * getLoginResult()'s event.
     */
    public final void login(String username, String password) {

        // map comes after subscribeOn, so the request and the XML parsing both run on the io
        // scheduler; observeOn then moves both consumers to the main thread before they set the
        // event.
        portalService.getApi().login(username, password, "191")
                .subscribeOn(Schedulers.io())
                .map(ParseLoginStatus.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginResult>() {
                    @Override
                    public final void accept(LoginResult it) {
                        SingleLiveEvent mLoginResult = getLoginResult();
                        Resource.Companion factory = Resource.Companion;
                        Resource resource = null;

                        // Only status LIVE counts as success; the null check guards the nullable
                        // value, and a null result falls through to the error path.
                        if (Intrinsics.areEqual(it != null ? it.getStatus() : null, "LIVE")) {
                            resource = factory.success(it, IdentificationTag.DEFAULT);
                            mLoginResult.setValue(resource);
                            return;
                        }

                        String message = it != null ? it.getMessage() : null;
                        if (message == null) {
                            // When the result or its message is null, throwNpe raises
                            // NullPointerException inside this consumer and no Resource is posted.
                            Intrinsics.throwNpe();
                        }
                        // The parsed result is kept as the error's data so observers can still
                        // read its fields, tagged DEFAULT like a success.
                        resource = factory.error(message, it, IdentificationTag.DEFAULT);
                        mLoginResult.setValue(resource);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) {
                        SingleLiveEvent mLoginResult = getLoginResult();
                        Resource.Companion factory = Resource.Companion;
                        // Both failed requests and XML parse errors from map land here, and they
                        // are reported with no data under the NETWORK_ERROR tag.
                        String message = "Network Error. Please check your WiFi connection and base IP/Port.";
                        Object data = null;
                        IdentificationTag tag = IdentificationTag.NETWORK_ERROR;
                        Resource error = factory.error(message, data, tag);

                        mLoginResult.setValue(error);
                    }
                });
    }

    public final Observable<LoginResult> loginWithRetry(String username, String password) {

        // Nothing is sent until the caller subscribes, and each subscription gets its own request
        // and retry chain.
        Observable<LoginResult> retried = portalService.getApi().login(username, password, "191")
                .subscribeOn(Schedulers.io())
                .map(ParseLoginResult.INSTANCE)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public final ObservableSource<?> apply(Observable<Throwable> it) {

                        // zipWith pairs each error with the next number from 1 to 3, so the
                        // emitted value counts errors and the throwable itself is dropped.
                        return it.zipWith(Observable.range(1, 3), new BiFunction<Throwable, Integer, Integer>() {
                            @Override
                            public final Integer apply(Throwable t1, Integer t2) {
                                return t2;
                            }
                        }).flatMap(new Function<Integer, Observable<Long>>() {
                            @Override
                            public final Observable<Long> apply(Integer it) {

                                LogKt.logDebug(PortalRepository.this, "Retry count: " + it);

                                // Trace: the first error gives 1, so wait 5 s and retry; the
                                // second gives 2, so wait 10 s; the third gives 3, and 3 + 1 > 3,
                                // so a bare Exception ends the stream in place of the original
                                // cause. That makes at most three login requests.
                                if (it + 1 > 3) {
                                    Log.d("TAG","Throwing Error");
                                    return Observable.error(new Exception());
                                } else {
                                    // When this observable emits something, retry will take place.
                                    return Observable.timer(it * 5000L,
                                            TimeUnit.MILLISECONDS);
                                }
                            }
                        });


                    }
                }).observeOn(AndroidSchedulers.mainThread());

        return retried;
    }


    // Default-argument variant: count falls back to 10 when bit 4 of mask is set.
    public static Observable checkConnectivity(PortalRepository portalRepository, String username, String password, int count, int mask, Object obj) {
        // count2 starts as the caller's count and is the only value this method may change.
        int count2 = count;
        // Only the value-4 flag of mask is tested: mask 4 or 6 replaces count with 10, while mask
        // 0 or 3 keeps the passed count.
        if ((mask & 4) != 0) {
            count2 = 10;
        }

        return portalRepository.checkConnectivity(username, password, count2);
    }

    /**
     * Kotlin property metadata describing mLoginResult; getMLoginResult reads entry 0, but it
     * takes its result only from the lazy holder.
     */
    static final KProperty[] propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PortalRepository.class), "mLoginResult", "getMLoginResult()Lcom/bridabex/gurleensethi/captiveportalx/common/SingleLiveEvent;"))};
}
