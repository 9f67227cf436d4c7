/*
 * Maps menu resource names to fixed int IDs, one static final compile-time constant per menu, for
 * code that inflates option or context menus; there are no instances and no state.
 */
package com.ixnelix.framework.hrv;

public final class R$menu {
    /**
     * Values run from 2131558400 to 2131558412 with a step of one in name order, thirteen fields
     * with no gaps.
     */
    public static final int activity_feedback = 2131558400;
    public static final int activity_main = 2131558401;
    public static final int activity_report_preview = 2131558402;
    public static final int fragment_edit_user_profile = 2131558403;
    public static final int fragment_overall_session_report = 2131558404;
    public static final int fragment_profile = 2131558405;
    public static final int fragment_session_report = 2131558406;
    public static final int fragment_sessions_list = 2131558407;
    public static final int fragment_single_chart = 2131558408;
    public static final int fragment_web_view = 2131558409;
    public static final int history_context_menu = 2131558410;
    public static final int session_details = 2131558411;
    public static final int sessions_history_action_mode = 2131558412;

    private R$menu() {
    }
}
