/*
 * Request body for sending diagnostics: an email address plus a DiagnosticsData object nested in
 * the JSON under diagnosticsData. Equality, hashing and toString are based on both values.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsRequest {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("diagnosticsData")
    private DiagnosticsData diagnosticsData;

    /**
     * @param email           Email address
     * @param diagnosticsData Diagnostics data to send
     */
    public DiagnosticsRequest(String email, DiagnosticsData diagnosticsData) {
        this.email = email;
        this.diagnosticsData = diagnosticsData;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DiagnosticsRequest)) return false;
        DiagnosticsRequest diagnosticsRequest = (DiagnosticsRequest) obj;
        // Two nulls count as equal here. The nested data is compared with DiagnosticsData.equals,
        // so lists must match element by element and in order.
        return Intrinsics.areEqual(email, diagnosticsRequest.email) &&
                Intrinsics.areEqual(diagnosticsData, diagnosticsRequest.diagnosticsData);
    }

    @Override
    public int hashCode() {
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (diagnosticsData != null ? diagnosticsData.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DiagnosticsRequest(email=" + email + ", diagnosticsData=" + diagnosticsData + ")";
    }

}
