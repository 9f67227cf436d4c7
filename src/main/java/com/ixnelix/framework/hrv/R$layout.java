/*
 * Maps each layout resource name to a fixed int ID, one public static final int field per layout,
 * so Java code can name a layout as a constant instead of by file name. Callers hand these IDs to
 * Android inflation calls such as Activity.setContentView or LayoutInflater.inflate, which look
 * the layout up by number. The class keeps no state and runs no code; its fields are read
 * directly, in any order, and never change at run time.
 */
package com.ixnelix.framework.hrv;

/**
 * The class has no lookup method, so turning a raw int back into a layout name means matching it
 * against these literals; for example, 2131492895 is activity_main.
 */
public final class R$layout {
    /**
     * IDs rise by one in the same alphabetical order as the field names, starting at 2131492864
     * here, so abc_action_bar_up_container on the next line is 2131492865. The run only ever
     * increases, which keeps every value in this class distinct.
     */
    public static final int abc_action_bar_title_item = 2131492864;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout = 2131492875;
    public static final int abc_dialog_title_material = 2131492876;
    public static final int abc_expanded_menu_layout = 2131492877;
    public static final int abc_indeterminate_progress = 2131492878;
    public static final int abc_list_menu_item_checkbox = 2131492879;
    public static final int abc_list_menu_item_icon = 2131492880;
    public static final int abc_list_menu_item_layout = 2131492881;
    public static final int abc_list_menu_item_radio = 2131492882;
    public static final int abc_popup_menu_header_item_layout = 2131492883;
    public static final int abc_popup_menu_item_layout = 2131492884;
    public static final int abc_screen_content_include = 2131492885;
    public static final int abc_screen_simple = 2131492886;
    public static final int abc_screen_simple_overlay_action_mode = 2131492887;
    public static final int abc_screen_toolbar = 2131492888;
    public static final int abc_search_dropdown_item_icons_2line = 2131492889;
    public static final int abc_search_view = 2131492890;
    public static final int abc_select_dialog_material = 2131492891;
    public static final int abc_tooltip = 2131492892;
    /**
     * The sequence breaks here: activity_feedback is 2131492893 but activity_main is 2131492895,
     * so 2131492894 belongs to no field in this class. Code must use the named constant and never
     * reach a neighbouring layout by adding an offset.
     */
    public static final int activity_feedback = 2131492893;
    public static final int activity_main = 2131492895;
    /**
     * Another break: from activity_main at 2131492895 the value jumps to 2131492898, leaving two
     * numbers with no field.
     */
    public static final int activity_report_preview = 2131492898;
    public static final int activity_session_details = 2131492899;
    public static final int activity_settings = 2131492900;
    /**
     * After activity_settings at 2131492900 the value jumps by three, to 2131492903; from here up
     * to fragment_profile the step is one again.
     */
    public static final int com_facebook_activity_layout = 2131492903;
    public static final int com_facebook_login_fragment = 2131492904;
    public static final int com_facebook_tooltip_bubble = 2131492905;
    /**
     * Each field is a static final int set from a literal, which makes it a compile-time constant.
     * Java copies the number into any class that reads it, so if a value here changes, those
     * classes keep the old number until they are recompiled as well.
     */
    public static final int custom_dialog = 2131492906;
    public static final int design_bottom_navigation_item = 2131492907;
    public static final int design_bottom_sheet_dialog = 2131492908;
    public static final int design_layout_snackbar = 2131492909;
    public static final int design_layout_snackbar_include = 2131492910;
    public static final int design_layout_tab_icon = 2131492911;
    public static final int design_layout_tab_text = 2131492912;
    public static final int design_menu_item_action_area = 2131492913;
    public static final int design_navigation_item = 2131492914;
    public static final int design_navigation_item_header = 2131492915;
    public static final int design_navigation_item_separator = 2131492916;
    public static final int design_navigation_item_subheader = 2131492917;
    public static final int design_navigation_menu = 2131492918;
    public static final int design_navigation_menu_item = 2131492919;
    public static final int design_text_input_end_icon = 2131492920;
    public static final int design_text_input_start_icon = 2131492921;
    public static final int device_list = 2131492922;
    public static final int device_name = 2131492923;
    public static final int dialog_about = 2131492924;
    public static final int dialog_change_password = 2131492925;
    public static final int dialog_input_text = 2131492926;
    public static final int dialog_measurement_duration = 2131492927;
    public static final int dialog_measurement_info = 2131492928;
    public static final int dialog_whats_new = 2131492929;
    /**
     * All values are positive and nonzero, so none clashes with 0, which Android resource APIs use
     * to mean no resource.
     */
    public static final int fragment_edit_user_profile = 2131492930;
    public static final int fragment_feedback = 2131492931;
    public static final int fragment_histogram_report_bottom = 2131492932;
    public static final int fragment_history = 2131492933;
    public static final int fragment_new_measurement = 2131492934;
    public static final int fragment_overal_report_top = 2131492935;
    public static final int fragment_overall_session_report = 2131492936;
    public static final int fragment_profile = 2131492937;
    /**
     * This is a step of two from fragment_profile at 2131492937, so 2131492938 has no field here.
     */
    public static final int fragment_scatterogram_report_bottom = 2131492939;
    public static final int fragment_time_domain_report = 2131492940;
    public static final int fragment_time_domain_report_bottom = 2131492941;
    public static final int fragment_web_view = 2131492942;
    public static final int history_item = 2131492943;
    /**
     * history_item ends at 2131492943 and this entry starts at 2131492945, the last break; from
     * here to the end the step is one.
     */
    public static final int messenger_button_send_blue_large = 2131492945;
    public static final int messenger_button_send_blue_round = 2131492946;
    public static final int messenger_button_send_blue_small = 2131492947;
    public static final int messenger_button_send_white_large = 2131492948;
    public static final int messenger_button_send_white_round = 2131492949;
    public static final int messenger_button_send_white_small = 2131492950;
    public static final int mtrl_alert_dialog = 2131492951;
    public static final int mtrl_alert_dialog_actions = 2131492952;
    public static final int mtrl_alert_dialog_title = 2131492953;
    public static final int mtrl_alert_select_dialog_item = 2131492954;
    public static final int mtrl_alert_select_dialog_multichoice = 2131492955;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131492956;
    public static final int mtrl_calendar_day = 2131492957;
    public static final int mtrl_calendar_day_of_week = 2131492958;
    public static final int mtrl_calendar_days_of_week = 2131492959;
    public static final int mtrl_calendar_horizontal = 2131492960;
    public static final int mtrl_calendar_month = 2131492961;
    public static final int mtrl_calendar_month_labeled = 2131492962;
    public static final int mtrl_calendar_month_navigation = 2131492963;
    public static final int mtrl_calendar_months = 2131492964;
    public static final int mtrl_calendar_vertical = 2131492965;
    public static final int mtrl_calendar_year = 2131492966;
    public static final int mtrl_layout_snackbar = 2131492967;
    public static final int mtrl_layout_snackbar_include = 2131492968;
    public static final int mtrl_picker_actions = 2131492969;
    public static final int mtrl_picker_dialog = 2131492970;
    public static final int mtrl_picker_fullscreen = 2131492971;
    public static final int mtrl_picker_header_dialog = 2131492972;
    public static final int mtrl_picker_header_fullscreen = 2131492973;
    public static final int mtrl_picker_header_selection_text = 2131492974;
    public static final int mtrl_picker_header_title_text = 2131492975;
    public static final int mtrl_picker_header_toggle = 2131492976;
    public static final int mtrl_picker_text_input_date = 2131492977;
    public static final int mtrl_picker_text_input_date_range = 2131492978;
    /**
     * These IDs sit near the top of the int range, about 2.13 billion against Integer.MAX_VALUE of
     * 2147483647. They fit in an int, but arithmetic on them can overflow, so treat them as keys,
     * not numbers to compute with.
     */
    public static final int notification_action = 2131492979;
    public static final int notification_action_tombstone = 2131492980;
    public static final int notification_media_action = 2131492981;
    public static final int notification_media_cancel_action = 2131492982;
    public static final int notification_template_big_media = 2131492983;
    public static final int notification_template_big_media_custom = 2131492984;
    public static final int notification_template_big_media_narrow = 2131492985;
    public static final int notification_template_big_media_narrow_custom = 2131492986;
    public static final int notification_template_custom_big = 2131492987;
    public static final int notification_template_icon_group = 2131492988;
    public static final int notification_template_lines_media = 2131492989;
    public static final int notification_template_media = 2131492990;
    public static final int notification_template_media_custom = 2131492991;
    public static final int notification_template_part_chronometer = 2131492992;
    public static final int notification_template_part_time = 2131492993;
    public static final int select_dialog_item_material = 2131492994;
    public static final int select_dialog_multichoice_material = 2131492995;
    public static final int select_dialog_singlechoice_material = 2131492996;
    public static final int support_simple_spinner_dropdown_item = 2131492997;
    /**
     * Names beginning with test_ are ordinary fields like the rest, with IDs continuing the same
     * one-by-one run; nothing in this class sets them apart from the others.
     */
    public static final int test_action_chip = 2131492998;
    public static final int test_chip_zero_corner_radius = 2131492999;
    public static final int test_design_checkbox = 2131493000;
    public static final int test_design_radiobutton = 2131493001;
    public static final int test_reflow_chipgroup = 2131493002;
    public static final int test_toolbar = 2131493003;
    public static final int test_toolbar_custom_background = 2131493004;
    public static final int test_toolbar_elevation = 2131493005;
    public static final int test_toolbar_surface = 2131493006;
    public static final int text_view_with_line_height_from_appearance = 2131493007;
    public static final int text_view_with_line_height_from_layout = 2131493008;
    public static final int text_view_with_line_height_from_style = 2131493009;
    public static final int text_view_with_theme_line_height = 2131493010;
    public static final int text_view_without_line_height = 2131493011;
    /**
     * This is the highest layout ID in the class, 2131493012. The span from 2131492864 covers 149
     * numbers for 142 fields, and the seven unused numbers are the breaks noted above.
     */
    public static final int two_lines_layout = 2131493012;

    /**
     * The constructor is private and empty, and with the class final this stops both instantiation
     * and subclassing; R$layout is used only through its static fields.
     */
    private R$layout() {
    }
}
