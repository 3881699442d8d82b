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
     * Empty input is accepted and means no port is set. Otherwise the value must be at most 65535.
     */
    public final boolean isValidPort(String it) {
        if (it.length() > 0) {
            int port = Integer.parseInt(it);
            // 65535 is the largest TCP/UDP port: "8080" passes and "70000" fails.
            return port <= 65535;
        }
        return true;
    }

}
