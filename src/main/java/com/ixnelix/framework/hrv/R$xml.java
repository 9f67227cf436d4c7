/*
 * Maps six XML resource names to consecutive int identifiers held as static constants.
 */
package com.ixnelix.framework.hrv;

public final class R$xml {
    /**
     * Values 2132017153 to 2132017158 lie above every R$string value, so they never equal one.
     */
    public static final int settings = 2132017153;
    public static final int standalone_badge = 2132017154;
    public static final int standalone_badge_gravity_bottom_end = 2132017155;
    public static final int standalone_badge_gravity_bottom_start = 2132017156;
    public static final int standalone_badge_gravity_top_start = 2132017157;
    public static final int standalone_badge_offset = 2132017158;

    private R$xml() {
    }
}
