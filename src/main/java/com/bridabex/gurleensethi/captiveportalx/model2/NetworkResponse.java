/*
 * Generic envelope that Gson fills from server JSON. The result key goes into response and the
 * data key into data. The type of data comes from the declared type argument, such as
 * FeedbackResponse in BackEndApi. Nothing but Gson sets either field.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic model class for network responses from the server
 */
public final class NetworkResponse<T> {

    @SerializedName("result")
    @Expose
    private String response;

    @SerializedName("data")
    @Expose
    private T data;

    public final String getResponse() {
        return response;
    }

    public final T getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NetworkResponse)) return false;
        // Type arguments are erased at runtime, so this cast cannot fail. The comparison relies
        // only on the equals of the two field values.
        @SuppressWarnings("unchecked") NetworkResponse<T> networkResponseIResponse = (NetworkResponse<T>) obj;
        return Intrinsics.areEqual(response, networkResponseIResponse.response) &&
                Intrinsics.areEqual(data, networkResponseIResponse.data);
    }

    @Override
    public int hashCode() {
        int result = response != null ? response.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkResponse(response=" + response + ", data=" + data + ")";
    }
}
