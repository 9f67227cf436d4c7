/*
 * Maps each listed name to one fixed int value, so other code can refer to an item by a readable
 * constant name instead of a raw number. Every member is a public static final int set from a
 * literal, and the class has no methods and no mutable state. The values run in strictly ascending
 * order down the list, so no two names share a value. Because each constant is a compile-time
 * constant, Java copies its value into any class that reads it when that class is compiled, and
 * nothing here is looked up at run time.
 */
package com.ixnelix.framework.hrv;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated. It serves only as a namespace for the static constants below, so callers always
 * read them through the class name.
 */
public final class R$id {
    /**
     * Each field is a constant variable under the Java language rules, because it is static,
     * final, of primitive type and set from a constant expression. A caller that compiles against
     * this field stores 2131296257 in its own bytecode rather than a reference to the field. If a
     * value here changes, every class that uses it must be recompiled, or it keeps the old number.
     * These constants can also serve as case labels in a switch, which a non-constant int field
     * could not.
     */
    public static final int AMo = 2131296257;
    /**
     * Names beginning with a capital letter come first in the list, before any lowercase name.
     * Values still rise in list order: this one, 2131296258, is one above the constant just before
     * it. The names have mixed case, such as BOTTOM_END and AMo, and must be spelled exactly as
     * declared, since Java identifiers are case-sensitive.
     */
    public static final int BOTTOM_END = 2131296258;
    public static final int BOTTOM_START = 2131296259;
    /**
     * Values are not always consecutive: the next constant is 2131296263, three above this one at
     * 2131296260. Code should never compute one identifier by adding an offset to another; it
     * should name each constant directly.
     */
    public static final int Bayevsky = 2131296260;
    public static final int Gorgo = 2131296263;
    public static final int HRVTi = 2131296264;
    public static final int Mo = 2131296266;
    public static final int MxDMn = 2131296267;
    public static final int RMSSD = 2131296268;
    public static final int SD1 = 2131296269;
    /**
     * The underscores in names such as SD1_over_SD2 and the mixed case in SD1 are part of the
     * identifier and are used exactly as they stand.
     */
    public static final int SD1_over_SD2 = 2131296270;
    public static final int SD2 = 2131296271;
    public static final int SDNN = 2131296272;
    /**
     * ScrollView01 holds 2131296275, which differs from scrollView further down at 2131296623.
     * These are two separate constants, so picking the wrong case changes which identifier a
     * caller gets.
     */
    public static final int ScrollView01 = 2131296275;
    public static final int TOP_END = 2131296276;
    public static final int TOP_START = 2131296277;
    public static final int WN1 = 2131296278;
    public static final int WN4 = 2131296279;
    public static final int WN5 = 2131296280;
    /**
     * From here the lowercase names begin, still in ascending value order. This value, 2131296281,
     * continues straight on from WN5 at 2131296280.
     */
    public static final int about = 2131296281;
    public static final int accessibility_action_clickable_span = 2131296282;
    /**
     * The numbered accessibility_custom_action constants are ordered by name as text, not by
     * number, so _10 through _19 come straight after _1, ahead of _2. Their values follow that
     * text order. Adding an index to _0 therefore does not give the matching constant. For
     * example, _0 is 2131296283, and _0 + 2 = 2131296285, which is the value of _10, not _2. The
     * actual _2 is 2131296295. A loop that builds these from an index must use an explicit table
     * or switch.
     */
    public static final int accessibility_custom_action_0 = 2131296283;
    public static final int accessibility_custom_action_1 = 2131296284;
    public static final int accessibility_custom_action_10 = 2131296285;
    public static final int accessibility_custom_action_11 = 2131296286;
    public static final int accessibility_custom_action_12 = 2131296287;
    public static final int accessibility_custom_action_13 = 2131296288;
    public static final int accessibility_custom_action_14 = 2131296289;
    public static final int accessibility_custom_action_15 = 2131296290;
    public static final int accessibility_custom_action_16 = 2131296291;
    public static final int accessibility_custom_action_17 = 2131296292;
    public static final int accessibility_custom_action_18 = 2131296293;
    public static final int accessibility_custom_action_19 = 2131296294;
    /**
     * With value 2131296295 this is eleven above _1 at 2131296284. That gap is the text ordering
     * at work: the ten constants _10 to _19 fill the values in between.
     */
    public static final int accessibility_custom_action_2 = 2131296295;
    public static final int accessibility_custom_action_20 = 2131296296;
    public static final int accessibility_custom_action_21 = 2131296297;
    public static final int accessibility_custom_action_22 = 2131296298;
    public static final int accessibility_custom_action_23 = 2131296299;
    public static final int accessibility_custom_action_24 = 2131296300;
    public static final int accessibility_custom_action_25 = 2131296301;
    public static final int accessibility_custom_action_26 = 2131296302;
    public static final int accessibility_custom_action_27 = 2131296303;
    public static final int accessibility_custom_action_28 = 2131296304;
    public static final int accessibility_custom_action_29 = 2131296305;
    public static final int accessibility_custom_action_3 = 2131296306;
    public static final int accessibility_custom_action_30 = 2131296307;
    public static final int accessibility_custom_action_31 = 2131296308;
    public static final int accessibility_custom_action_4 = 2131296309;
    public static final int accessibility_custom_action_5 = 2131296310;
    public static final int accessibility_custom_action_6 = 2131296311;
    public static final int accessibility_custom_action_7 = 2131296312;
    public static final int accessibility_custom_action_8 = 2131296313;
    public static final int accessibility_custom_action_9 = 2131296314;
    /**
     * action0 sorts before action_bar because the digit character comes before the underscore in
     * character order. Its value, 2131296315, follows straight on from
     * accessibility_custom_action_9 at 2131296314.
     */
    public static final int action0 = 2131296315;
    public static final int action_bar = 2131296316;
    public static final int action_bar_activity_content = 2131296317;
    public static final int action_bar_container = 2131296318;
    public static final int action_bar_root = 2131296319;
    public static final int action_bar_spinner = 2131296320;
    public static final int action_bar_subtitle = 2131296321;
    public static final int action_bar_title = 2131296322;
    public static final int action_container = 2131296323;
    public static final int action_context_bar = 2131296324;
    public static final int action_divider = 2131296325;
    public static final int action_image = 2131296326;
    public static final int action_menu_divider = 2131296327;
    public static final int action_menu_presenter = 2131296328;
    public static final int action_mode_bar = 2131296329;
    public static final int action_mode_bar_stub = 2131296330;
    public static final int action_mode_close_button = 2131296331;
    public static final int action_search = 2131296332;
    public static final int action_text = 2131296333;
    public static final int actions = 2131296334;
    public static final int activity_chooser_view_content = 2131296335;
    /**
     * Another gap: add is 2131296339, while activity_chooser_view_content just above is
     * 2131296335. The three values in between are not held by any constant in this class.
     */
    public static final int add = 2131296339;
    public static final int adjust_height = 2131296340;
    public static final int adjust_width = 2131296341;
    public static final int aerobic_threshold = 2131296342;
    public static final int alertTitle = 2131296343;
    public static final int anaerobic_threshold = 2131296346;
    public static final int appbar = 2131296347;
    public static final int artifacts = 2131296348;
    public static final int async = 2131296349;
    public static final int auto = 2131296350;
    public static final int auto_start_measurement = 2131296351;
    public static final int automatic = 2131296352;
    public static final int average_stress = 2131296353;
    public static final int birth_date = 2131296355;
    public static final int blocking = 2131296356;
    public static final int bottom = 2131296357;
    public static final int bottom_separator = 2131296358;
    public static final int box_count = 2131296359;
    /**
     * A larger gap sits before this entry. button is 2131296365, six above box_count at
     * 2131296359, so a check such as "value is between box_count and button" covers numbers that
     * no constant here holds.
     */
    public static final int button = 2131296365;
    public static final int buttonPanel = 2131296366;
    public static final int button_open_google_play = 2131296367;
    public static final int button_submit = 2131296368;
    public static final int cancel_action = 2131296369;
    public static final int cancel_button = 2131296370;
    public static final int center = 2131296371;
    public static final int chart = 2131296374;
    public static final int chart_title = 2131296375;
    public static final int checkbox = 2131296376;
    public static final int checked = 2131296377;
    public static final int chip = 2131296378;
    /**
     * chip1, chip2 and chip3 hold consecutive values 2131296379 to 2131296381, and chip_group
     * follows at 2131296382. Even so, callers should still refer to each one by name and not rely
     * on that spacing, since other runs in this list are not consecutive.
     */
    public static final int chip1 = 2131296379;
    public static final int chip2 = 2131296380;
    public static final int chip3 = 2131296381;
    public static final int chip_group = 2131296382;
    public static final int chronometer = 2131296383;
    public static final int clear_text = 2131296384;
    /**
     * Names can carry long prefixes, as in the run starting here. They are plain identifiers like
     * all the others and follow the same ascending value order, from 2131296388 to 2131296394.
     */
    public static final int com_facebook_body_frame = 2131296388;
    public static final int com_facebook_button_xout = 2131296389;
    public static final int com_facebook_fragment_container = 2131296390;
    public static final int com_facebook_login_activity_progress_bar = 2131296391;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296392;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296393;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296394;
    public static final int confirm_button = 2131296395;
    public static final int confirm_new_password = 2131296396;
    public static final int connect_hr_monitor_button = 2131296397;
    public static final int container = 2131296398;
    public static final int content = 2131296399;
    public static final int contentPanel = 2131296400;
    public static final int content_loading = 2131296401;
    public static final int content_scroll_view = 2131296402;
    public static final int content_wrapper = 2131296403;
    public static final int coordinator = 2131296404;
    public static final int count_limit = 2131296405;
    public static final int count_limit_layout = 2131296406;
    public static final int current_user_box = 2131296407;
    public static final int custom = 2131296408;
    public static final int customPanel = 2131296409;
    public static final int custom_count_limit = 2131296410;
    public static final int custom_limit_layout = 2131296411;
    public static final int custom_time_limit = 2131296412;
    public static final int cut = 2131296413;
    public static final int date_picker_actions = 2131296414;
    public static final int decor_content_parent = 2131296415;
    public static final int default_activity_button = 2131296416;
    public static final int design_bottom_sheet = 2131296417;
    public static final int design_menu_item_action_area = 2131296418;
    public static final int design_menu_item_action_area_stub = 2131296419;
    public static final int design_menu_item_text = 2131296420;
    public static final int design_navigation_view = 2131296421;
    public static final int dialog_button = 2131296422;
    public static final int dialog_content = 2131296423;
    public static final int display_always = 2131296425;
    public static final int dropdown_menu = 2131296427;
    public static final int duration_settings_button = 2131296428;
    public static final int editText = 2131296429;
    public static final int editTextDialogUserInput = 2131296430;
    public static final int editTextEmail = 2131296431;
    public static final int editTextFirstName = 2131296432;
    public static final int editTextLastName = 2131296433;
    public static final int editTextPhoneNumber = 2131296434;
    public static final int edit_query = 2131296435;
    public static final int empty_message = 2131296438;
    public static final int end = 2131296439;
    public static final int end_padder = 2131296440;
    public static final int expand_activities_button = 2131296444;
    public static final int expanded_menu = 2131296445;
    public static final int fade = 2131296447;
    public static final int fill = 2131296448;
    public static final int filled = 2131296451;
    public static final int fixed = 2131296455;
    public static final int floating = 2131296456;
    public static final int forever = 2131296457;
    public static final int gender = 2131296458;
    public static final int ghost_view = 2131296459;
    public static final int ghost_view_holder = 2131296460;
    public static final int gone = 2131296461;
    public static final int google_play_box = 2131296462;
    public static final int graph_container = 2131296463;
    public static final int group_divider = 2131296464;
    public static final int heart_rate = 2131296465;
    public static final int height_major = 2131296466;
    public static final int height_major_units = 2131296467;
    public static final int height_minor = 2131296468;
    public static final int height_minor_units = 2131296469;
    public static final int home = 2131296471;
    public static final int hr_monitor_block = 2131296473;
    public static final int hr_monitor_status = 2131296474;
    public static final int hrm_battery = 2131296475;
    public static final int hrm_device_name = 2131296476;
    public static final int hrv = 2131296477;
    public static final int icon = 2131296478;
    public static final int icon_group = 2131296479;
    public static final int image = 2131296481;
    public static final int info = 2131296482;
    public static final int info_text = 2131296483;
    public static final int inline = 2131296484;
    public static final int italic = 2131296485;
    public static final int item_date = 2131296486;
    public static final int item_extra = 2131296487;
    public static final int item_title = 2131296488;
    public static final int item_touch_helper_previous_elevation = 2131296489;
    public static final int labeled = 2131296490;
    public static final int large = 2131296491;
    public static final int largeLabel = 2131296492;
    public static final int layout_root = 2131296495;
    public static final int left = 2131296496;
    public static final int legal_text = 2131296497;
    public static final int limit_by = 2131296498;
    public static final int line1 = 2131296499;
    public static final int line3 = 2131296500;
    public static final int listMode = 2131296501;
    public static final int list_item = 2131296502;
    /**
     * lnRMSSD, at 2131296503, is a different constant from RMSSD, at 2131296268. The lowercase
     * prefix places it in the lowercase section of the list.
     */
    public static final int lnRMSSD = 2131296503;
    public static final int mRR = 2131296505;
    public static final int masked = 2131296506;
    public static final int meanHR = 2131296507;
    public static final int mean_hear_rate = 2131296508;
    public static final int mean_stress = 2131296509;
    public static final int measurement_description = 2131296510;
    public static final int measurement_name = 2131296511;
    public static final int measurement_params_button = 2131296512;
    public static final int measurement_progress = 2131296513;
    public static final int media_actions = 2131296514;
    public static final int menu_about = 2131296515;
    public static final int menu_action_send_feedback = 2131296516;
    public static final int menu_bpm = 2131296517;
    /**
     * The menu_ constants from menu_about through menu_undo_remove_artifacts hold consecutive
     * values, 2131296515 to 2131296534. A switch over them has no duplicate case labels, because
     * every value in the class is unique.
     */
    public static final int menu_bt_settings = 2131296518;
    public static final int menu_change_password = 2131296519;
    public static final int menu_delete = 2131296520;
    public static final int menu_disconnect = 2131296521;
    public static final int menu_feedback = 2131296522;
    public static final int menu_logout = 2131296523;
    public static final int menu_refresh = 2131296524;
    public static final int menu_remove_artifacts = 2131296525;
    public static final int menu_rename = 2131296526;
    public static final int menu_rename_item = 2131296527;
    public static final int menu_save_as = 2131296528;
    public static final int menu_settings = 2131296529;
    public static final int menu_share_report = 2131296530;
    public static final int menu_share_session = 2131296531;
    public static final int menu_sync = 2131296532;
    public static final int menu_toggle_action_bar = 2131296533;
    public static final int menu_undo_remove_artifacts = 2131296534;
    /**
     * The value for message is 2131296535, one above menu_undo_remove_artifacts. This holds even
     * though the menu_ group and message are unrelated by name: values track alphabetical
     * position, not meaning.
     */
    public static final int message = 2131296535;
    public static final int messenger_send_button = 2131296536;
    public static final int mini = 2131296538;
    public static final int month_grid = 2131296539;
    public static final int month_navigation_bar = 2131296540;
    public static final int month_navigation_fragment_toggle = 2131296541;
    public static final int month_navigation_next = 2131296542;
    public static final int month_navigation_previous = 2131296543;
    public static final int month_title = 2131296544;
    public static final int mtrl_calendar_day_selector_frame = 2131296545;
    public static final int mtrl_calendar_days_of_week = 2131296546;
    public static final int mtrl_calendar_frame = 2131296547;
    public static final int mtrl_calendar_main_pane = 2131296548;
    public static final int mtrl_calendar_months = 2131296549;
    public static final int mtrl_calendar_selection_frame = 2131296550;
    public static final int mtrl_calendar_text_input_frame = 2131296551;
    public static final int mtrl_calendar_year_selector_frame = 2131296552;
    public static final int mtrl_card_checked_layer_id = 2131296553;
    public static final int mtrl_child_content_container = 2131296554;
    public static final int mtrl_internal_children_alpha_tag = 2131296555;
    public static final int mtrl_motion_snapshot_view = 2131296556;
    public static final int mtrl_picker_fullscreen = 2131296557;
    public static final int mtrl_picker_header = 2131296558;
    public static final int mtrl_picker_header_selection_text = 2131296559;
    public static final int mtrl_picker_header_title_and_selection = 2131296560;
    public static final int mtrl_picker_header_toggle = 2131296561;
    public static final int mtrl_picker_text_input_date = 2131296562;
    public static final int mtrl_picker_text_input_range_end = 2131296563;
    public static final int mtrl_picker_text_input_range_start = 2131296564;
    public static final int mtrl_picker_title_text = 2131296565;
    public static final int multiply = 2131296566;
    public static final int navigation_header_container = 2131296567;
    public static final int never_display = 2131296569;
    public static final int new_devices = 2131296570;
    public static final int new_password = 2131296571;
    public static final int none = 2131296573;
    public static final int normal = 2131296574;
    public static final int notification_background = 2131296575;
    public static final int notification_main_column = 2131296576;
    public static final int notification_main_column_container = 2131296577;
    public static final int off = 2131296578;
    public static final int on = 2131296579;
    public static final int open_graph = 2131296580;
    public static final int outline = 2131296581;
    public static final int pNN50 = 2131296582;
    public static final int page = 2131296583;
    public static final int pager = 2131296584;
    public static final int pager_header = 2131296585;
    public static final int paired_devices = 2131296586;
    public static final int parallax = 2131296587;
    public static final int parentPanel = 2131296588;
    public static final int parent_matrix = 2131296589;
    public static final int password_toggle = 2131296595;
    public static final int pathToFile = 2131296596;
    public static final int pin = 2131296598;
    public static final int plus_one_button = 2131296599;
    public static final int progress = 2131296600;
    public static final int progress_circular = 2131296602;
    public static final int progress_horizontal = 2131296603;
    public static final int radio = 2131296604;
    public static final int ratingBar = 2131296605;
    public static final int resting_heart_rate = 2131296606;
    public static final int right = 2131296607;
    public static final int right_icon = 2131296608;
    public static final int right_side = 2131296609;
    public static final int root_device_list = 2131296610;
    public static final int rounded = 2131296611;
    /**
     * row_index_key and the tag_ constants further down are ordinary ints like the rest. Nothing
     * in this class separates them from the other entries beyond their names.
     */
    public static final int row_index_key = 2131296612;
    public static final int rrCount = 2131296613;
    public static final int rr_chart = 2131296614;
    public static final int rr_chart_title = 2131296615;
    public static final int save_non_transition_alpha = 2131296616;
    public static final int save_overlay_view = 2131296617;
    public static final int scale = 2131296618;
    public static final int screen = 2131296619;
    public static final int scrollIndicatorDown = 2131296621;
    public static final int scrollIndicatorUp = 2131296622;
    public static final int scrollView = 2131296623;
    public static final int scrollable = 2131296624;
    public static final int search_badge = 2131296625;
    public static final int search_bar = 2131296626;
    public static final int search_button = 2131296627;
    public static final int search_close_btn = 2131296628;
    public static final int search_edit_frame = 2131296629;
    public static final int search_go_btn = 2131296630;
    public static final int search_mag_icon = 2131296631;
    public static final int search_plate = 2131296632;
    public static final int search_src_text = 2131296633;
    public static final int search_voice_btn = 2131296634;
    public static final int select_dialog_listview = 2131296635;
    public static final int selected = 2131296636;
    public static final int sessionList = 2131296637;
    public static final int session_date = 2131296638;
    public static final int session_title = 2131296639;
    public static final int shortcut = 2131296640;
    public static final int slide = 2131296646;
    public static final int small = 2131296647;
    public static final int smallLabel = 2131296648;
    public static final int snackbar_action = 2131296649;
    public static final int snackbar_text = 2131296650;
    public static final int spacer = 2131296653;
    public static final int spinner = 2131296654;
    public static final int split_action_bar = 2131296655;
    public static final int src_atop = 2131296656;
    public static final int src_in = 2131296657;
    public static final int src_over = 2131296658;
    public static final int standard = 2131296659;
    public static final int start = 2131296660;
    public static final int start_session_button = 2131296661;
    public static final int status_bar_latest_event_content = 2131296662;
    public static final int stop_session_button = 2131296663;
    public static final int stress_speedometer = 2131296664;
    public static final int stretch = 2131296665;
    public static final int submenuarrow = 2131296666;
    public static final int submit_area = 2131296667;
    public static final int tabMode = 2131296669;
    public static final int tabs = 2131296670;
    /**
     * The tag_ constants run from 2131296671 to 2131296678 without a gap. Like every value in this
     * class, they are positive and well below Integer.MAX_VALUE, 2147483647, so no arithmetic on
     * them within that margin overflows.
     */
    public static final int tag_accessibility_actions = 2131296671;
    public static final int tag_accessibility_clickable_spans = 2131296672;
    public static final int tag_accessibility_heading = 2131296673;
    public static final int tag_accessibility_pane_title = 2131296674;
    public static final int tag_screen_reader_focusable = 2131296675;
    public static final int tag_transition_group = 2131296676;
    public static final int tag_unhandled_key_event_manager = 2131296677;
    public static final int tag_unhandled_key_listeners = 2131296678;
    public static final int test_checkbox_android_button_tint = 2131296679;
    public static final int test_checkbox_app_button_tint = 2131296680;
    public static final int test_radiobutton_android_button_tint = 2131296681;
    public static final int test_radiobutton_app_button_tint = 2131296682;
    public static final int text = 2131296683;
    public static final int text2 = 2131296684;
    public static final int textSpacerNoButtons = 2131296686;
    public static final int textSpacerNoTitle = 2131296687;
    /**
     * textView holds 2131296689, and textView1 and textView2 follow at 2131296690 and 2131296691.
     * The digit suffix does not equal the offset from textView in every case, so each should be
     * named directly.
     */
    public static final int textView = 2131296689;
    public static final int textView1 = 2131296690;
    public static final int textView2 = 2131296691;
    public static final int text_input_end_icon = 2131296692;
    public static final int text_input_start_icon = 2131296693;
    public static final int textinput_counter = 2131296694;
    public static final int textinput_error = 2131296695;
    public static final int textinput_helper_text = 2131296696;
    public static final int textinput_placeholder = 2131296697;
    public static final int textinput_prefix_text = 2131296698;
    public static final int textinput_suffix_text = 2131296699;
    public static final int time = 2131296700;
    public static final int time_domain_description = 2131296701;
    public static final int time_elapsed = 2131296702;
    public static final int time_limit = 2131296703;
    public static final int time_limit_layout = 2131296704;
    public static final int timer_block = 2131296705;
    public static final int title = 2131296706;
    public static final int titleDividerNoCustom = 2131296707;
    public static final int title_new_devices = 2131296708;
    public static final int title_paired_devices = 2131296709;
    public static final int title_template = 2131296710;
    public static final int toolbar = 2131296711;
    public static final int top = 2131296712;
    public static final int topPanel = 2131296713;
    public static final int touch_outside = 2131296714;
    public static final int transition_current_scene = 2131296715;
    public static final int transition_layout_save = 2131296716;
    public static final int transition_position = 2131296717;
    public static final int transition_scene_layoutid_cache = 2131296718;
    public static final int transition_transform = 2131296719;
    public static final int unchecked = 2131296720;
    public static final int uniform = 2131296721;
    public static final int unknown = 2131296722;
    public static final int unlabeled = 2131296723;
    public static final int up = 2131296724;
    public static final int view1 = 2131296726;
    public static final int view_offset_helper = 2131296727;
    public static final int visible = 2131296728;
    public static final int webView = 2131296729;
    public static final int weight_major = 2131296730;
    public static final int weight_major_units = 2131296731;
    public static final int weight_minor = 2131296732;
    public static final int weight_minor_units = 2131296733;
    public static final int whats_new_text = 2131296734;
    /**
     * withinBounds at 2131296736 is two above whats_new_text at 2131296734, another spot where a
     * value is skipped between neighbouring names.
     */
    public static final int withinBounds = 2131296736;
    public static final int wrap_content = 2131296737;
    /**
     * zero_corner_chip holds the largest value in the class, 2131296738. The smallest is AMo at
     * 2131296257, so every value lies within that closed range. Even so, a number inside the range
     * is not always one of these constants, because of the gaps.
     */
    public static final int zero_corner_chip = 2131296738;

    /**
     * Being private, this constructor blocks creating instances from outside the class. With no
     * other constructor declared, the class exists only to hold the static constants above.
     */
    private R$id() {
    }
}
