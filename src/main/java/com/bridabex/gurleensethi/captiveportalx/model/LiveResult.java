/*
 * Immutable wrapper around one non-null ack string; equality, hash and text form depend on that
 * string alone.
 */
package com.bridabex.gurleensethi.captiveportalx.model;

import kotlin.jvm.internal.Intrinsics;

public final class LiveResult {
    private final String ack;

    public final String getAck() {
        return this.ack;
    }

    public LiveResult(String ack) {
        super();
        Intrinsics.checkParameterIsNotNull(ack, "ack");
        this.ack = ack;
    }

    public String toString() {
        return "LiveResult(ack=" + this.ack + ")";
    }

    public int hashCode() {
        String text = this.ack;
        // The constructor rejects null, so this returns ack.hashCode(); e.g. "a" gives 97.
        return text != null ? text.hashCode() : 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LiveResult) {
                LiveResult result = (LiveResult) other;
                if (Intrinsics.areEqual(this.ack, result.ack)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
