/*
 * Retrofit description of two backend POST calls. Each sends a JSON body and returns the wrapped
 * reply as an RxJava Observable, and each request is made when that Observable is subscribed.
 */
package com.bridabex.gurleensethi.captiveportalx.network;

import io.reactivex.Observable;

import com.bridabex.gurleensethi.captiveportalx.model2.DiagnosticsRequest;
import com.bridabex.gurleensethi.captiveportalx.model2.DiagnosticsResponse;
import com.bridabex.gurleensethi.captiveportalx.model2.FeedbackRequest;
import com.bridabex.gurleensethi.captiveportalx.model2.FeedbackResponse;
import com.bridabex.gurleensethi.captiveportalx.model2.NetworkResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Interface defining backend APIs
 */
public interface BackEndApi {

    /**
     * Paths are relative, so Retrofit appends them to the base URL set in RetrofitClient.
     */
    @POST("feedback/sendFeedback")
    Observable<NetworkResponse<FeedbackResponse>> sendFeedback(@Body FeedbackRequest feedbackRequest);

    @POST("diagnostics/sendDiagnostics")
    Observable<NetworkResponse<DiagnosticsResponse>> sendDiagnostics(@Body DiagnosticsRequest diagnosticsRequest);

}
