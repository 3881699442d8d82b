/*
 * Immutable value carrying a message, an email and a ticket type as strings, each required to be
 * non-null at construction. equals, hashCode and toString cover all three fields in that order.
 */
package com.bridabex.gurleensethi.captiveportalx.model;

import kotlin.jvm.internal.Intrinsics;

public final class Feedback {
    private final String message;
    private final String email;
    private final String ticketType;

    public final String getMessage() {
        return this.message;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getTicketType() {
        return this.ticketType;
    }

    public Feedback(String message, String email, String ticketType) {
        super();
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(ticketType, "ticketType");
        this.message = message;
        this.email = email;
        this.ticketType = ticketType;
    }

    public String toString() {
        return "Feedback(message=" + this.message + ", email=" + this.email + ", ticketType=" + this.ticketType + ")";
    }

    public int hashCode() {
        String text = this.message;
        int messagePart = (text != null ? text.hashCode() : 0) * 31;
        text = this.email;
        // Example: message "a" (hash 97) with empty email and ticketType gives 97*31 = 3007, then
        // 3007*31 = 93217, plus 0.
        int emailPart = (messagePart + (text != null ? text.hashCode() : 0)) * 31;
        text = this.ticketType;
        return emailPart + (text != null ? text.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Feedback) {
                Feedback feedback = (Feedback) other;
                // Strings compare exactly, so emails that differ only in letter case make two
                // feedbacks unequal.
                if (Intrinsics.areEqual(this.message, feedback.message) && Intrinsics.areEqual(this.email, feedback.email) && Intrinsics.areEqual(this.ticketType, feedback.ticketType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
