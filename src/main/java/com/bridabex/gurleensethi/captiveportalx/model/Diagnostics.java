/*
 * Immutable value holding three string lists, grouped as login, live and logout, each required to
 * be non-null by the constructor. The lists are stored as passed in, without copying, so later
 * changes the caller makes to them show through here. Equality and hashing delegate to the lists'
 * own equals and hashCode.
 */
package com.bridabex.gurleensethi.captiveportalx.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class Diagnostics {
    private final List<String> login;
    private final List<String> live;
    private final List<String> logout;

    public final List<String> getLogin() {
        return this.login;
    }

    public final List<String> getLive() {
        return this.live;
    }

    public final List<String> getLogout() {
        return this.logout;
    }

    public Diagnostics(List<String> login, List<String> live, List<String> logout) {
        super();
        Intrinsics.checkParameterIsNotNull(login, "login");
        Intrinsics.checkParameterIsNotNull(live, "live");
        Intrinsics.checkParameterIsNotNull(logout, "logout");
        this.login = login;
        this.live = live;
        this.logout = logout;
    }

    public String toString() {
        return "Diagnostics(login=" + this.login + ", live=" + this.live + ", logout=" + this.logout + ")";
    }

    public int hashCode() {
        List<String> list = this.login;
        int loginPart = (list != null ? list.hashCode() : 0) * 31;
        list = this.live;
        // With three empty lists, each hashing to 1 under the List contract: loginPart = 31,
        // livePart = (31+1)*31 = 992, result 993.
        int livePart = (loginPart + (list != null ? list.hashCode() : 0)) * 31;
        list = this.logout;
        return livePart + (list != null ? list.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Diagnostics) {
                Diagnostics diagnostics = (Diagnostics) other;
                // List equality compares elements in order, so the same strings in a different
                // order make two objects unequal.
                if (Intrinsics.areEqual(this.login, diagnostics.login) && Intrinsics.areEqual(this.live, diagnostics.live) && Intrinsics.areEqual(this.logout, diagnostics.logout)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
