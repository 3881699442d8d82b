/*
 * Immutable pair of a status string and a message string, both checked for null at construction.
 * Only the message has a getter, yet equals, hashCode and toString all use both fields.
 */
package com.bridabex.gurleensethi.captiveportalx.model;

import kotlin.jvm.internal.Intrinsics;

final public class LogoutResult {

    private final String status;
    private final String message;

    public LogoutResult(String status, String message) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.status = status;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LogoutResult) {
                LogoutResult result = (LogoutResult) other;
                // Status takes part in equality even without a getter, so two results with the
                // same getMessage() can still be unequal.
                if (Intrinsics.areEqual(this.status, result.status) && Intrinsics.areEqual(this.message, result.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String status = this.status;
        // Status hash times 31 plus message hash, the same scheme LoginResult uses, so equal
        // fields always give equal hashes.
        int statusPart = (status != null ? status.hashCode() : 0) * 31;
        String message = this.message;
        return statusPart + (message != null ? message.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LogoutResult(status=" + this.status + ", message=" + this.message + ")";
    }

}
