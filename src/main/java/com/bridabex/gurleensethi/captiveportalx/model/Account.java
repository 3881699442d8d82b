/*
 * Mutable holder for a username, a password and a creation timestamp, compared by value. The
 * setters and the main constructor reject null strings. The no-argument constructor starts with
 * empty strings and a zero date. equals, hashCode and toString all cover the three fields, so two
 * accounts with the same fields are equal and share a hash.
 */
package com.bridabex.gurleensethi.captiveportalx.model;

import kotlin.jvm.internal.Intrinsics;

public final class Account {
    private String username;
    private String password;
    private long createdDate;

    public final String getUsername() {
        return this.username;
    }

    public final void setUsername(String username) {
        Intrinsics.checkParameterIsNotNull(username, "<set-?>");
        this.username = username;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        Intrinsics.checkParameterIsNotNull(password, "<set-?>");
        this.password = password;
    }

    public final long getCreatedDate() {
        return this.createdDate;
    }

    public final void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public Account(String username, String password, long createdDate) {
        super();
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.username = username;
        this.password = password;
        this.createdDate = createdDate;
    }

    public Account() {
        this("", "", 0L);
    }

    public String toString() {
        return "Account(username=" + this.username + ", password=" + this.password + ", createdDate=" + this.createdDate + ")";
    }

    public int hashCode() {
        String text = this.username;
        // Every field has a setter, so the hash changes whenever a field does; an account used as
        // a HashMap key or kept in a HashSet must not be changed while it is there.
        int usernameHash = (text != null ? text.hashCode() : 0) * 31;
        text = this.password;
        int passwordHash = text != null ? text.hashCode() : 0;
        long date = this.createdDate;
        // The long is folded to 32 bits by XORing its high and low halves; e.g. empty username and
        // password with createdDate 1 give (0*31+0)*31+1 = 1.
        return (usernameHash + passwordHash) * 31 + (int) (date ^ date >>> 32);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Account) {
                Account account = (Account) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise uses String.equals,
                // so the comparison is exact and case-sensitive.
                if (Intrinsics.areEqual(this.username, account.username) && Intrinsics.areEqual(this.password, account.password) && this.createdDate == account.createdDate) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
