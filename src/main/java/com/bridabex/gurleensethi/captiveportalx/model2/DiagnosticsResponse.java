/*
 * Response payload for a diagnostics submission, read by Gson from a JSON object with a single
 * message key.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsResponse {

    /**
     * No constructor or setter assigns this field. Only Gson sets it, and it stays null when the
     * JSON has no message key.
     */
    @SerializedName("message")
    @Expose
    private String message;

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DiagnosticsResponse)) return false;
        DiagnosticsResponse diagnosticsResponse = (DiagnosticsResponse) obj;
        return Intrinsics.areEqual(message, diagnosticsResponse.message);
    }

    @Override
    public int hashCode() {
        return message != null ? message.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DiagnosticsResponse(message=" + message + ")";
    }

}
