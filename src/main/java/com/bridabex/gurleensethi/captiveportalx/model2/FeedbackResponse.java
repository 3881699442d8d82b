/*
 * Response payload for a feedback submission, filled by Gson from the message key of the data
 * object inside a NetworkResponse.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackResponse {

    @SerializedName("message")
    @Expose
    private String message;

    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FeedbackResponse)) return false;
        FeedbackResponse feedbackResponse = (FeedbackResponse) obj;
        return Intrinsics.areEqual(message, feedbackResponse.message);
    }

    @Override
    public int hashCode() {
        // Null-tolerant to match equals: two responses without a message are equal and both hash
        // to 0.
        return message != null ? message.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "FeedbackResponse(message=" + message + ")";
    }

}
