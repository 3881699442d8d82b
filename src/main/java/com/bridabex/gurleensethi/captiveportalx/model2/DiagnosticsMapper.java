/*
 * Copies the three string lists of a Diagnostics into a new DiagnosticsData through the shared
 * INSTANCE singleton. A null argument throws NullPointerException.
 */
package com.bridabex.gurleensethi.captiveportalx.model2;

import com.bridabex.gurleensethi.captiveportalx.model.Diagnostics;

/**
 * Maps {@link Diagnostics} objects to {@link DiagnosticsData}
 */
public final class DiagnosticsMapper {
    public static final DiagnosticsMapper INSTANCE = new DiagnosticsMapper();

    private DiagnosticsMapper() {
    }

    public final DiagnosticsData toDiagnosticsData(Diagnostics diagnostics) {
        return new DiagnosticsData(diagnostics.getLogin(), diagnostics.getLive(), diagnostics.getLogout());
    }
}
