package com.bridabex.gurleensethi.captiveportalx.view.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PortValidator extends Lambda<Boolean> implements Function1<String, Boolean> {
    public static final PortValidator INSTANCE = new PortValidator();

    PortValidator() {
        super(1);
    }

    @Override
    public Boolean invoke(String it) {
        return isValidPort(it);
    }

    /**
     * Empty input is accepted and means no port is set. Otherwise the value must be a number from 1
     * to 65535.
     */
    public final boolean isValidPort(String it) {
        if (it.length() > 0) {
            int port;
            try {
                port = Integer.parseInt(it);
            } catch (NumberFormatException notANumber) {
                return false;
            }
            // 65535 is the largest TCP/UDP port and 0 is none: "8080" passes, "0" and "70000" fail.
            return port > 0 && port <= 65535;
        }
        return true;
    }

}
