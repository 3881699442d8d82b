/*
 * Retrofit description of three portal calls that return raw String bodies. Login and logout post
 * form-encoded fields, while keepAlive sends the same kinds of values as URL query parameters.
 */
package com.bridabex.gurleensethi.captiveportalx.network;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Captive portal APIs
 */
public interface PortalApi {

    @FormUrlEncoded
    @POST("login.xml")
    Observable<String> login(@Field("username") String username, @Field("password") String password, @Field("mode") String mode);

    @FormUrlEncoded
    @POST("logout.xml")
    Observable<String> logout(@Field("username") String username, @Field("a") String timestamp, @Field("mode") String mode);

    @GET("live")
    Observable<String> keepAlive(@Query("username") String username, @Query("a") String timestamp, @Query("mode") String mode);

}
