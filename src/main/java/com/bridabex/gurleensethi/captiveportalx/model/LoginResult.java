/*
 * Immutable pair of a status string and a message string, both checked for null at construction
 * and compared and hashed by value.
 */
package com.bridabex.gurleensethi.captiveportalx.model;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResult {
    private final String status;
    private final String message;

    public final String getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }

    public LoginResult(String status, String message) {
        super();
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.status = status;
        this.message = message;
    }

    public String toString() {
        return "LoginResult(status=" + this.status + ", message=" + this.message + ")";
    }

    public int hashCode() {
        String text = this.status;
        // Status hash times 31 plus message hash; e.g. status "a" with an empty message gives
        // 97*31 = 3007.
        int statusPart = (text != null ? text.hashCode() : 0) * 31;
        text = this.message;
        return statusPart + (text != null ? text.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoginResult) {
                LoginResult result = (LoginResult) other;
                // Both strings must match exactly; the same message with a different status is
                // unequal.
                if (Intrinsics.areEqual(this.status, result.status) && Intrinsics.areEqual(this.message, result.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
