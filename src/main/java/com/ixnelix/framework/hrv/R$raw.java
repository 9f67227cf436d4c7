/*
 * Holds int IDs for four raw resources, numbered one after another from 2131755008 to 2131755011.
 */
package com.ixnelix.framework.hrv;

public final class R$raw {
    public static final int info = 2131755008;
    public static final int legal = 2131755009;
    public static final int ormlite_config = 2131755010;
    public static final int whats_new = 2131755011;

    private R$raw() {
    }
}
