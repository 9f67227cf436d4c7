/*
 * Maps each string resource name to a fixed int identifier, so that code can name a piece of text
 * through a checked constant instead of a raw number. The class holds only public static final int
 * fields and a private constructor, so it has no state, no instances and no call order to respect.
 * Every value is positive and distinct. Apart from about_dialog_title, the values rise down the
 * list, mostly by one per field, with three jumps noted below.
 */
package com.ixnelix.framework.hrv;

/**
 * Declared final and given only static members, so it is never subclassed or instantiated. Each
 * field is a static final int set from a literal, which makes it a compile-time constant that
 * javac copies into every class reading it. A changed value therefore reaches a caller only after
 * that caller is recompiled. Because every value here is above zero, a 0 or -1 used elsewhere as a
 * marker for no resource can never equal any of these fields.
 */
public final class R$string {
    /**
     * Listed first, but its value, 2131820571, falls between abc_toolbar_collapse_description
     * (2131820570) and action_settings (2131820572). The order of the fields in this class is
     * therefore not the order of their values, and code must not assume that the first field holds
     * the smallest number.
     */
    public static final int about_dialog_title = 2131820571;
    /**
     * Holds the lowest value in the class, 2131820544. The abc_ group that starts here runs
     * without a gap up to 2131820570, which makes twenty-seven consecutive ints on twenty-seven
     * consecutive fields.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    /**
     * The nine abc_menu_*_shortcut_label fields take consecutive values from 2131820552 to
     * 2131820560 in the alphabetical order of their middle word. Stepping by offset from this
     * field gives alt, ctrl, delete, enter, function, meta, shift, space and sym, in that order.
     */
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    /**
     * The search hint and the five abc_searchview_description_ fields run from 2131820562 to
     * 2131820567. Clear, query, search, submit and voice appear in name order, so each must be
     * picked by its own name.
     */
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * Counting by one resumes here at 2131820572, straight after the slot that about_dialog_title
     * takes. The action_sign_in and action_sign_in_short pair sits one apart (2131820573,
     * 2131820574).
     */
    public static final int action_settings = 2131820572;
    public static final int action_sign_in = 2131820573;
    public static final int action_sign_in_short = 2131820574;
    public static final int aerobic_threshold = 2131820575;
    public static final int anaerobic_threshold = 2131820576;
    public static final int app_name = 2131820577;
    public static final int appbar_scrolling_view_behavior = 2131820578;
    public static final int artifacts_removed_and_left = 2131820579;
    public static final int athlete_session_name = 2131820580;
    /**
     * The two auth_ display-name fields differ by one (2131820581 and 2131820582). The int alone
     * does not tell which label it is, so callers must choose the field by name and not by
     * comparing against a neighbour.
     */
    public static final int auth_google_play_services_client_facebook_display_name = 2131820581;
    public static final int auth_google_play_services_client_google_display_name = 2131820582;
    public static final int auto_start_measurement = 2131820583;
    public static final int bad_session_name = 2131820584;
    public static final int birth_date = 2131820585;
    public static final int birth_date_dlg_title = 2131820586;
    public static final int bottom_sheet_behavior = 2131820587;
    public static final int button_disconnect = 2131820588;
    public static final int button_open_google_play = 2131820589;
    /**
     * The session start and stop buttons hold 2131820590 and 2131820591. They are separate
     * constants, so a caller that toggles between the two labels must pick the field explicitly.
     */
    public static final int button_start_session = 2131820590;
    public static final int button_stop_session = 2131820591;
    public static final int button_submit = 2131820592;
    public static final int cancel = 2131820593;
    public static final int cannot_delete_predefined_data = 2131820594;
    /**
     * The three character_counter_ fields hold 2131820595, 2131820596 and 2131820597. The plain
     * and overflowed descriptions are distinct ints even though their names share a prefix.
     */
    public static final int character_counter_content_description = 2131820595;
    public static final int character_counter_overflowed_content_description = 2131820596;
    public static final int character_counter_pattern = 2131820597;
    public static final int chip_text = 2131820598;
    public static final int clear_text_end_icon_content_description = 2131820599;
    /**
     * The sixteen com_facebook_ fields run from 2131820600 to 2131820615 with no gap. Within them,
     * the seven loginview_ fields occupy 2131820606 to 2131820612 in name order.
     */
    public static final int com_facebook_image_download_unknown_error = 2131820600;
    public static final int com_facebook_internet_permission_error_message = 2131820601;
    public static final int com_facebook_internet_permission_error_title = 2131820602;
    public static final int com_facebook_like_button_liked = 2131820603;
    public static final int com_facebook_like_button_not_liked = 2131820604;
    public static final int com_facebook_loading = 2131820605;
    public static final int com_facebook_loginview_cancel_action = 2131820606;
    public static final int com_facebook_loginview_log_in_button = 2131820607;
    public static final int com_facebook_loginview_log_in_button_long = 2131820608;
    public static final int com_facebook_loginview_log_out_action = 2131820609;
    public static final int com_facebook_loginview_log_out_button = 2131820610;
    public static final int com_facebook_loginview_logged_in_as = 2131820611;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131820612;
    public static final int com_facebook_send_button_text = 2131820613;
    public static final int com_facebook_share_button_text = 2131820614;
    public static final int com_facebook_tooltip_default = 2131820615;
    /**
     * The three common_android_wear_ fields take 2131820616 to 2131820618, immediately before the
     * common_google_play_services_ run, which starts at 2131820619.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131820616;
    public static final int common_android_wear_update_text = 2131820617;
    public static final int common_android_wear_update_title = 2131820618;
    /**
     * The twenty-six common_google_play_services_ fields span 2131820619 to 2131820644. The
     * button, text and title of one message are not always adjacent. For example, update_button,
     * update_text and update_title hold 2131820640, 2131820641 and 2131820642, but install_button
     * (2131820624) and install_title (2131820627) have the two install_text_ fields between them.
     */
    public static final int common_google_play_services_api_unavailable_text = 2131820619;
    public static final int common_google_play_services_enable_button = 2131820620;
    public static final int common_google_play_services_enable_text = 2131820621;
    public static final int common_google_play_services_enable_title = 2131820622;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131820623;
    public static final int common_google_play_services_install_button = 2131820624;
    public static final int common_google_play_services_install_text_phone = 2131820625;
    public static final int common_google_play_services_install_text_tablet = 2131820626;
    public static final int common_google_play_services_install_title = 2131820627;
    public static final int common_google_play_services_invalid_account_text = 2131820628;
    public static final int common_google_play_services_invalid_account_title = 2131820629;
    public static final int common_google_play_services_needs_enabling_title = 2131820630;
    public static final int common_google_play_services_network_error_text = 2131820631;
    public static final int common_google_play_services_network_error_title = 2131820632;
    public static final int common_google_play_services_notification_needs_update_title = 2131820633;
    public static final int common_google_play_services_notification_ticker = 2131820634;
    public static final int common_google_play_services_sign_in_failed_text = 2131820635;
    public static final int common_google_play_services_sign_in_failed_title = 2131820636;
    public static final int common_google_play_services_unknown_issue = 2131820637;
    public static final int common_google_play_services_unsupported_text = 2131820638;
    public static final int common_google_play_services_unsupported_title = 2131820639;
    public static final int common_google_play_services_update_button = 2131820640;
    public static final int common_google_play_services_update_text = 2131820641;
    public static final int common_google_play_services_update_title = 2131820642;
    public static final int common_google_play_services_updating_text = 2131820643;
    public static final int common_google_play_services_updating_title = 2131820644;
    /**
     * The common_open_on_phone and common_signin_button_ fields close the common_ prefix at
     * 2131820645 to 2131820647. The long sign-in variant is the very next int after the plain one.
     */
    public static final int common_open_on_phone = 2131820645;
    public static final int common_signin_button_text = 2131820646;
    public static final int common_signin_button_text_long = 2131820647;
    /**
     * The connect, connect_button and connect_device fields are three separate constants with
     * values 2131820648, 2131820649 and 2131820650. Labels whose names look alike still compare
     * unequal as ints.
     */
    public static final int connect = 2131820648;
    public static final int connect_button = 2131820649;
    public static final int connect_device = 2131820650;
    public static final int connected = 2131820651;
    public static final int connecting = 2131820652;
    public static final int connection_settings_title = 2131820653;
    /**
     * The value here is 2131820655, not 2131820654, and no field in this class holds 2131820654.
     * An identifier therefore cannot be computed by adding one to connection_settings_title
     * (2131820653).
     */
    public static final int dafault_measurement_name = 2131820655;
    public static final int data_service_settings_title = 2131820656;
    /**
     * Each of the three notification-channel groups (default_, monitoring_, service_) takes three
     * consecutive values in description, id, name order. Here those values are 2131820657,
     * 2131820658 and 2131820659. Even the field ending in id is only an int key, not the channel's
     * id text.
     */
    public static final int default_notification_channel_description = 2131820657;
    public static final int default_notification_channel_id = 2131820658;
    public static final int default_notification_channel_name = 2131820659;
    public static final int device_connected_open_monitor = 2131820660;
    public static final int device_was_disconnected = 2131820661;
    public static final int disclaimer_text = 2131820662;
    public static final int dont_have_an_account = 2131820663;
    public static final int dummy_button = 2131820664;
    public static final int dummy_content = 2131820665;
    public static final int duration = 2131820666;
    public static final int email = 2131820667;
    public static final int email_is_not_accessible = 2131820668;
    public static final int energy = 2131820669;
    /**
     * The four error_ fields take 2131820670 to 2131820673. Two of them are invalid-input messages
     * (email at 2131820672, password at 2131820673), and they sit between required-field and
     * icon-description entries purely by name order.
     */
    public static final int error_field_required = 2131820670;
    public static final int error_icon_content_description = 2131820671;
    public static final int error_invalid_email = 2131820672;
    public static final int error_invalid_password = 2131820673;
    public static final int exposed_dropdown_menu_content_description = 2131820674;
    public static final int fab_transformation_scrim_behavior = 2131820675;
    public static final int fab_transformation_sheet_behavior = 2131820676;
    /**
     * Like every field here, this holds only an int key (2131820677), not the text it names.
     * Reading the value yields 2131820677 and nothing more.
     */
    public static final int facebook_app_id = 2131820677;
    public static final int facebook_authentication_failed = 2131820678;
    public static final int facebook_login = 2131820679;
    public static final int failed_to_rename_session = 2131820680;
    public static final int failed_to_romove_session = 2131820681;
    public static final int failed_to_save_file = 2131820682;
    public static final int failed_to_save_image = 2131820683;
    /**
     * The values jump here from 2131820683, on failed_to_save_image, to 2131820687. The three ints
     * in between match no field of this class, so offset arithmetic across this point lands on no
     * constant.
     */
    public static final int feedback_has_been_submitted = 2131820687;
    public static final int feedback_submission_failed = 2131820688;
    public static final int file_cannot_be_read = 2131820689;
    public static final int file_doesnt_exist = 2131820690;
    public static final int file_has_been_deleted = 2131820691;
    public static final int first_name = 2131820692;
    public static final int general_settings_title = 2131820693;
    public static final int good_session_name = 2131820694;
    public static final int guest_login = 2131820695;
    public static final int heart_beats_collected = 2131820696;
    public static final int heart_rate_graph_title = 2131820697;
    public static final int height = 2131820698;
    /**
     * The four height units take consecutive values from 2131820699 to 2131820702 in the name
     * order cm, ft, in, m, not in order of size. Indexing from height_units_cm by offset 1 gives
     * ft, not m.
     */
    public static final int height_units_cm = 2131820699;
    public static final int height_units_ft = 2131820700;
    public static final int height_units_in = 2131820701;
    public static final int height_units_m = 2131820702;
    public static final int hello_blank_fragment = 2131820703;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820704;
    public static final int hint_count_limit = 2131820705;
    public static final int hint_time_limit = 2131820706;
    public static final int historgam_description = 2131820707;
    /**
     * The hr field holds 2131820708, and the three hrm_ fields follow at 2131820709 to 2131820711
     * in name order: connecting, not_connected, ready.
     */
    public static final int hr = 2131820708;
    public static final int hrm_connecting = 2131820709;
    public static final int hrm_not_connected = 2131820710;
    public static final int hrm_ready = 2131820711;
    public static final int icon_content_description = 2131820712;
    public static final int invalid_rating_value = 2131820713;
    public static final int item_removed = 2131820714;
    public static final int item_save_as_image = 2131820715;
    public static final int item_save_as_text = 2131820716;
    public static final int item_view_role_description = 2131820717;
    public static final int last_name = 2131820718;
    public static final int loading_data_for_measurement = 2131820719;
    public static final int login_progress_signing_in = 2131820720;
    /**
     * The two material_slider_range_ fields take 2131820721 for end and 2131820722 for start. Name
     * order puts end first, so the lower int does not mean the start.
     */
    public static final int material_slider_range_end = 2131820721;
    public static final int material_slider_range_start = 2131820722;
    public static final int measurement_contains_too_few_data = 2131820723;
    public static final int measurement_options = 2131820724;
    public static final int measurement_saved_notification_text = 2131820725;
    public static final int measurement_saved_notification_title = 2131820726;
    public static final int measurement_settings_title = 2131820727;
    /**
     * Base and shortened menu labels are separate constants. The menu_about and
     * menu_about_condensed pair sits one apart (2131820728, 2131820729). By contrast, menu_save_as
     * (2131820743) and menu_save_as_short (2131820746) are three apart, with the two save_as_image
     * fields between them, so a short form cannot be reached by a fixed offset from its base.
     */
    public static final int menu_about = 2131820728;
    public static final int menu_about_condensed = 2131820729;
    public static final int menu_action_send_feedback = 2131820730;
    public static final int menu_bt_settings = 2131820731;
    public static final int menu_change_password = 2131820732;
    public static final int menu_delete_and_close = 2131820733;
    public static final int menu_delete_item = 2131820734;
    public static final int menu_disconnect = 2131820735;
    public static final int menu_feedback = 2131820736;
    public static final int menu_feedback_condensed = 2131820737;
    public static final int menu_log_out = 2131820738;
    public static final int menu_refresh = 2131820739;
    public static final int menu_remove_artifacts = 2131820740;
    public static final int menu_rename = 2131820741;
    public static final int menu_rename_item = 2131820742;
    public static final int menu_save_as = 2131820743;
    public static final int menu_save_as_image = 2131820744;
    public static final int menu_save_as_image_short = 2131820745;
    public static final int menu_save_as_short = 2131820746;
    public static final int menu_save_this_revision = 2131820747;
    public static final int menu_settings = 2131820748;
    public static final int menu_share_session = 2131820749;
    public static final int menu_share_session_short = 2131820750;
    /**
     * The start and stop measurement labels each have a condensed twin one int higher: 2131820751
     * and 2131820752 for start, 2131820753 and 2131820754 for stop.
     */
    public static final int menu_start_measurement = 2131820751;
    public static final int menu_start_measurement_condensed = 2131820752;
    public static final int menu_stop_measurement = 2131820753;
    public static final int menu_stop_measurement_condensed = 2131820754;
    public static final int menu_sync = 2131820755;
    public static final int menu_toggle_action_bar = 2131820756;
    public static final int menu_undo_remove_artifacts = 2131820757;
    public static final int messenger_send_button_text = 2131820758;
    public static final int monitoring_is_in_progress = 2131820759;
    public static final int monitoring_notification_channel_description = 2131820760;
    public static final int monitoring_notification_channel_id = 2131820761;
    public static final int monitoring_notification_channel_name = 2131820762;
    /**
     * The three monitoring_title_ fields take 2131820763 to 2131820765 in the name order
     * heart_rate, spectrum, stress.
     */
    public static final int monitoring_title_heart_rate = 2131820763;
    public static final int monitoring_title_spectrum = 2131820764;
    public static final int monitoring_title_stress = 2131820765;
    /**
     * The thirty-five mtrl_ fields fill 2131820766 to 2131820800 consecutively. All but the first
     * four are mtrl_picker_ fields.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820766;
    public static final int mtrl_chip_close_icon_content_description = 2131820767;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820768;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820769;
    public static final int mtrl_picker_a11y_next_month = 2131820770;
    public static final int mtrl_picker_a11y_prev_month = 2131820771;
    public static final int mtrl_picker_announce_current_selection = 2131820772;
    public static final int mtrl_picker_cancel = 2131820773;
    public static final int mtrl_picker_confirm = 2131820774;
    public static final int mtrl_picker_date_header_selected = 2131820775;
    public static final int mtrl_picker_date_header_title = 2131820776;
    public static final int mtrl_picker_date_header_unselected = 2131820777;
    public static final int mtrl_picker_day_of_week_column_header = 2131820778;
    public static final int mtrl_picker_invalid_format = 2131820779;
    public static final int mtrl_picker_invalid_format_example = 2131820780;
    public static final int mtrl_picker_invalid_format_use = 2131820781;
    public static final int mtrl_picker_invalid_range = 2131820782;
    public static final int mtrl_picker_navigate_to_year_description = 2131820783;
    public static final int mtrl_picker_out_of_range = 2131820784;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820785;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820786;
    public static final int mtrl_picker_range_header_selected = 2131820787;
    public static final int mtrl_picker_range_header_title = 2131820788;
    public static final int mtrl_picker_range_header_unselected = 2131820789;
    public static final int mtrl_picker_save = 2131820790;
    public static final int mtrl_picker_text_input_date_hint = 2131820791;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820792;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820793;
    public static final int mtrl_picker_text_input_day_abbr = 2131820794;
    public static final int mtrl_picker_text_input_month_abbr = 2131820795;
    public static final int mtrl_picker_text_input_year_abbr = 2131820796;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820797;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820798;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820799;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820800;
    /**
     * From here to the end of the list the values climb by exactly one per field without any
     * further jump, ending at 2131820910.
     */
    public static final int network_settings_title = 2131820801;
    public static final int no_data_to_display = 2131820802;
    public static final int no_more_artifacts_detected = 2131820803;
    public static final int nothing_to_view = 2131820804;
    public static final int open_monitor = 2131820805;
    public static final int open_real_time_btn = 2131820806;
    public static final int opening_measurement = 2131820807;
    public static final int pair_and_tap_connect = 2131820808;
    public static final int password_toggle_content_description = 2131820809;
    /**
     * The four path_password_ fields take 2131820810 to 2131820813. The eye and strike_through
     * names interleave by name order, not by any pairing.
     */
    public static final int path_password_eye = 2131820810;
    public static final int path_password_eye_mask_strike_through = 2131820811;
    public static final int path_password_eye_mask_visible = 2131820812;
    public static final int path_password_strike_through = 2131820813;
    public static final int phone_number_hint = 2131820814;
    public static final int please_rate_our_app = 2131820815;
    public static final int please_wait = 2131820816;
    public static final int preparing_report = 2131820817;
    public static final int press_back_to_close = 2131820818;
    public static final int press_back_to_close_app = 2131820819;
    public static final int profile_saved_locally = 2131820820;
    public static final int progress_loading = 2131820821;
    public static final int progress_receiving_data = 2131820822;
    public static final int progress_sending_data = 2131820823;
    public static final int prompt_email = 2131820824;
    public static final int prompt_password = 2131820825;
    public static final int refresh = 2131820826;
    public static final int refreshing = 2131820827;
    public static final int register = 2131820828;
    public static final int rename_session = 2131820829;
    public static final int resting_heart_rate = 2131820830;
    public static final int save = 2131820831;
    public static final int save_as_dlg_title = 2131820832;
    public static final int saving_data = 2131820833;
    public static final int scatterogram_description = 2131820834;
    public static final int search_menu_title = 2131820835;
    public static final int select_device_to_connect = 2131820836;
    public static final int select_hrm_device = 2131820837;
    /**
     * This is the last of the three channel triples, following the same description, id, name
     * order with values 2131820838, 2131820839 and 2131820840.
     */
    public static final int service_notification_channel_description = 2131820838;
    public static final int service_notification_channel_id = 2131820839;
    public static final int service_notification_channel_name = 2131820840;
    public static final int session_doesnt_exist = 2131820841;
    public static final int session_renamed = 2131820842;
    public static final int share_is_not_supported_on_nougat = 2131820843;
    public static final int sign_up_with_facebook = 2131820844;
    public static final int specify_your_custom_limit = 2131820845;
    public static final int spectrum_chart_description = 2131820846;
    public static final int status_bar_notification_info_overflow = 2131820847;
    public static final int stop = 2131820848;
    public static final int stress_index = 2131820849;
    public static final int stressed_session_name = 2131820850;
    public static final int submitting_feedback_message = 2131820851;
    /**
     * Summary fields and their matching title_settings_ fields share name suffixes but are far
     * apart in value. For example, summary_settings_auto_reconnect is 2131820855, while
     * title_settings_auto_reconnect is 2131820883, so each must be looked up by its own name.
     */
    public static final int summary_disable_bluetooth_on_close = 2131820852;
    public static final int summary_disable_splash_screen = 2131820853;
    public static final int summary_log_gps_data = 2131820854;
    public static final int summary_settings_auto_reconnect = 2131820855;
    public static final int summary_settings_disable_analytics = 2131820856;
    public static final int summary_settings_host_name = 2131820857;
    public static final int summary_settings_port_number = 2131820858;
    public static final int summary_settings_protocol = 2131820859;
    public static final int summary_settings_service_path = 2131820860;
    public static final int summary_settings_unlimited_measurement_length = 2131820861;
    public static final int summary_sync_disable_real_time = 2131820862;
    public static final int swipe_again_to_remove = 2131820863;
    public static final int sync = 2131820864;
    public static final int sync_condensed = 2131820865;
    public static final int this_feature_will_be_available_soon = 2131820866;
    public static final int time_elapsed = 2131820867;
    public static final int time_limit = 2131820868;
    /**
     * The nine title_activity_ fields run from 2131820869 to 2131820877. The three session_details
     * variants (2131820873, 2131820874, 2131820875) are distinct constants and are not
     * interchangeable.
     */
    public static final int title_activity_feedback = 2131820869;
    public static final int title_activity_main = 2131820870;
    public static final int title_activity_monitoring = 2131820871;
    public static final int title_activity_report_preview = 2131820872;
    public static final int title_activity_session_details = 2131820873;
    public static final int title_activity_session_details2 = 2131820874;
    public static final int title_activity_session_details_activity2 = 2131820875;
    public static final int title_activity_settings = 2131820876;
    public static final int title_activity_splash_screen = 2131820877;
    public static final int title_other_devices = 2131820878;
    public static final int title_section1 = 2131820879;
    public static final int title_section2 = 2131820880;
    public static final int title_section3 = 2131820881;
    public static final int title_select_hrm = 2131820882;
    /**
     * The fourteen title_settings_ fields fill 2131820883 to 2131820896 consecutively. Three of
     * them (last_device_battery_level, preferred_measurement_system, sync_strategy) have no
     * summary_ field sharing their suffix in this class.
     */
    public static final int title_settings_auto_reconnect = 2131820883;
    public static final int title_settings_disable_analytics = 2131820884;
    public static final int title_settings_disable_bluetooth_on_close = 2131820885;
    public static final int title_settings_disable_splash_screen = 2131820886;
    public static final int title_settings_host_name = 2131820887;
    public static final int title_settings_last_device_battery_level = 2131820888;
    public static final int title_settings_log_gps_data = 2131820889;
    public static final int title_settings_port_number = 2131820890;
    public static final int title_settings_preferred_measurement_system = 2131820891;
    public static final int title_settings_protocol = 2131820892;
    public static final int title_settings_service_path = 2131820893;
    public static final int title_settings_sync_disable_real_time = 2131820894;
    public static final int title_settings_sync_strategy = 2131820895;
    public static final int title_settings_unlimited_measurement_length = 2131820896;
    public static final int type_new_name = 2131820897;
    public static final int unable_to_delete_file = 2131820898;
    public static final int undo_deletion = 2131820899;
    public static final int unsupported_operation = 2131820900;
    /**
     * The four weight units take consecutive values from 2131820902 to 2131820905 in the name
     * order g, kg, lb, oz, so an offset from weight_units_g follows the alphabet, not the unit
     * size.
     */
    public static final int weight = 2131820901;
    public static final int weight_units_g = 2131820902;
    public static final int weight_units_kg = 2131820903;
    public static final int weight_units_lb = 2131820904;
    public static final int weight_units_oz = 2131820905;
    /**
     * The last fields hold the highest values in the class, ending at 2131820910 on your_weight.
     */
    public static final int whats_new_dialog_title = 2131820906;
    public static final int you_can_report_a_bug_or = 2131820907;
    public static final int you_can_select_unit_system_in_settings = 2131820908;
    public static final int your_profile = 2131820909;
    public static final int your_weight = 2131820910;

    /**
     * The private constructor leaves no way to create an instance, so every field is read
     * statically through the class name.
     */
    private R$string() {
    }
}
