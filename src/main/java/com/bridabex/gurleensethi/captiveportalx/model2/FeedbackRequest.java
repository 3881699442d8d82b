/*
 * Request body for sending feedback, written by Gson as a JSON object with email, message and
 * ticketType strings. Equality, hashing and toString use all three values.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackRequest {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("ticketType")
    @Expose
    private String ticketType;

    /**
     * @param email      Email address
     * @param message    Feedback message
     * @param ticketType Ticket type
     */
    public FeedbackRequest(String email, String message, String ticketType) {
        // Values are stored as given with no validation, so null or empty strings pass straight
        // through. Gson leaves null fields out of the JSON by default.
        this.email = email;
        this.message = message;
        this.ticketType = ticketType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FeedbackRequest)) return false;
        FeedbackRequest feedbackRequest = (FeedbackRequest) obj;
        return Intrinsics.areEqual(email, feedbackRequest.email) &&
                Intrinsics.areEqual(message, feedbackRequest.message) &&
                Intrinsics.areEqual(ticketType, feedbackRequest.ticketType);
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (31*h(email) + h(message))*31 + h(ticketType), using 0 for
        // null. For example, a request with all three fields null hashes to 0.
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (ticketType != null ? ticketType.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FeedbackRequest(email=" + email + ", message=" + message + ", ticketType=" + ticketType + ")";
    }

}
