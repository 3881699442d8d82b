/*
 * Immutable Gson model holding three string lists serialized under the JSON keys login, live and
 * logout, with value-based equality, hashing and a readable toString.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsData {

    @SerializedName("login")
    @Expose
    private final List<String> login;

    @SerializedName("live")
    @Expose
    private final List<String> live;

    @SerializedName("logout")
    @Expose
    private final List<String> logout;

    /**
     * Stores the given list references as they are, with no checks. Any of them may be null. Gson
     * leaves null fields out of the JSON by default, and equals and hashCode treat null as an
     * ordinary value.
     */
    public DiagnosticsData(List<String> login, List<String> live, List<String> logout) {
        this.login = login;
        this.live = live;
        this.logout = logout;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DiagnosticsData)) return false;
        DiagnosticsData diagnosticsData = (DiagnosticsData) obj;
        return Intrinsics.areEqual(login, diagnosticsData.login) &&
                Intrinsics.areEqual(live, diagnosticsData.live) &&
                Intrinsics.areEqual(logout, diagnosticsData.logout);
    }

    @Override
    public int hashCode() {
        // With list hashes a, b and c, and 0 for a null list, the result is (31*a + b)*31 + c.
        // Equal lists in the same fields therefore give equal hashes.
        int result = login != null ? login.hashCode() : 0;
        result = 31 * result + (live != null ? live.hashCode() : 0);
        result = 31 * result + (logout != null ? logout.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DiagnosticsData(login=" + login + ", live=" + live + ", logout=" + logout + ")";
    }
}
