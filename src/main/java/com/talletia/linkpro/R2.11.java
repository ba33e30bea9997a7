package com.talletia.linkpro;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Nested classes that map view identifiers and drawable resource identifiers
 * to their numeric values.
 */
public final class R2 {
    /**
     * View identifier constants. Each is a compile-time constant, so its value is copied into
     * every class that reads it; after any value here changes, those classes must be recompiled or
     * they keep the old number. Being constants, they can also serve as switch case labels.
     */
    public static final class ViewIdentifiers {
        /**
         * Values run one apart, from 0x1889 here to 0x18fa on the last entry, which gives 114
         * entries with no gaps or repeats. They follow the character order of the names, so a name
         * added in the middle shifts every value after it by one. A value added out of that order
         * can collide with a neighbour.
         */
        @IdRes public static final int uiSearchTopBarHead = 0x1889;
        @IdRes public static final int uiSearchTopBarSearchHint = 0x188a;
        @IdRes public static final int uiSearchTopBarSearchIcon = 0x188b;
        @IdRes public static final int uiSearchTopBarSearchView = 0x188c;
        @IdRes public static final int uiTopBarHeadIcon = 0x188d;
        @IdRes public static final int uiTopBarHeadPoint = 0x188e;
        /**
         * The order compares characters, not words. "uiTopBarHeadPoint" (0x188e) comes before
         * "unchecked" (0x188f) because 'i' sorts below 'n'.
         */
        @IdRes public static final int unchecked = 0x188f;
        @IdRes public static final int uniform = 0x1890;
        @IdRes public static final int unlabeled = 0x1891;
        @IdRes public static final int up = 0x1892;
        @IdRes public static final int update_speed_tv = 0x1893;
        @IdRes public static final int update_time_layout = 0x1894;
        @IdRes public static final int update_tv = 0x1895;
        @IdRes public static final int update_wan3_tv = 0x1896;
        @IdRes public static final int update_wan4_tv = 0x1897;
        @IdRes public static final int upload = 0x1898;
        @IdRes public static final int url_black_detail = 0x1899;
        @IdRes public static final int url_black_detail_summary = 0x189a;
        @IdRes public static final int url_black_detail_title = 0x189b;
        @IdRes public static final int url_black_layout = 0x189c;
        @IdRes public static final int url_black_right = 0x189d;
        @IdRes public static final int url_check = 0x189e;
        @IdRes public static final int url_recycler = 0x189f;
        @IdRes public static final int url_tv = 0x18a0;
        @IdRes public static final int use_hardware_layer = 0x18a1;
        @IdRes public static final int user_callback = 0x18a2;
        @IdRes public static final int valid_tv = 0x18a3;
        @IdRes public static final int value_connect_device = 0x18a4;
        @IdRes public static final int video_info = 0x18a5;
        @IdRes public static final int video_view = 0x18a6;
        /**
         * Capitals sort below the underscore, so "viewLine", "viewPager" and "viewText" (0x18a7 to
         * 0x18a9) come before "view_divider" (0x18aa). The lowercase "viewpager" sorts after every
         * "view_" name and lands at 0x18b3.
         */
        @IdRes public static final int viewLine = 0x18a7;
        @IdRes public static final int viewPager = 0x18a8;
        @IdRes public static final int viewText = 0x18a9;
        @IdRes public static final int view_divider = 0x18aa;
        @IdRes public static final int view_line = 0x18ab;
        @IdRes public static final int view_offset_helper = 0x18ac;
        @IdRes public static final int view_tag_instance_handle = 0x18ad;
        @IdRes public static final int view_tag_native_id = 0x18ae;
        @IdRes public static final int view_tree_lifecycle_owner = 0x18af;
        @IdRes public static final int view_tree_on_back_pressed_dispatcher_owner = 0x18b0;
        @IdRes public static final int view_tree_saved_state_registry_owner = 0x18b1;
        @IdRes public static final int view_tree_view_model_store_owner = 0x18b2;
        /**
         * This differs from "viewPager" (0x18a8) only in case, and the two names hold different
         * values. Passing one where the other is meant will not fail to compile. It only picks a
         * different view.
         */
        @IdRes public static final int viewpager = 0x18b3;
        @IdRes public static final int visible = 0x18b4;
        @IdRes public static final int visible_removing_fragment_view_tag = 0x18b5;
        @IdRes public static final int wake_up_layout = 0x18b6;
        @IdRes public static final int wan3_button = 0x18b7;
        @IdRes public static final int wan3_layout = 0x18b8;
        @IdRes public static final int wan3_summary = 0x18b9;
        @IdRes public static final int wan3_text = 0x18ba;
        @IdRes public static final int wan3_title = 0x18bb;
        @IdRes public static final int wan4_button = 0x18bc;
        @IdRes public static final int wan4_layout = 0x18bd;
        @IdRes public static final int wan4_summary = 0x18be;
        @IdRes public static final int wan4_text = 0x18bf;
        @IdRes public static final int wan4_title = 0x18c0;
        @IdRes public static final int wan_layout = 0x18c1;
        @IdRes public static final int wan_mode_tv = 0x18c2;
        @IdRes public static final int web_view = 0x18c3;
        @IdRes public static final int web_view_layout = 0x18c4;
        @IdRes public static final int webview = 0x18c5;
        @IdRes public static final int week_group = 0x18c6;
        @IdRes public static final int week_layout = 0x18c7;
        @IdRes public static final int white_layout = 0x18c8;
        @IdRes public static final int wide = 0x18c9;
        @IdRes public static final int wifi5_layout = 0x18ca;
        @IdRes public static final int wifi6_layout = 0x18cb;
        @IdRes public static final int wifi_24g = 0x18cc;
        /**
         * Names are used exactly as spelled, including "lable" and, further down, "birdge".
         * Correcting a spelling renames the constant, which breaks every reference to it and may
         * move it to a new place in the order.
         */
        @IdRes public static final int wifi_24g_connection_band_lable = 0x18cd;
        @IdRes public static final int wifi_24g_connection_frequency_lable = 0x18ce;
        @IdRes public static final int wifi_24g_connection_lable = 0x18cf;
        @IdRes public static final int wifi_24g_network_mode_lable = 0x18d0;
        @IdRes public static final int wifi_5g = 0x18d1;
        @IdRes public static final int wifi_5g_main_lable = 0x18d2;
        @IdRes public static final int wifi_5g_optimize_container = 0x18d3;
        @IdRes public static final int wifi_ddns_lable = 0x18d4;
        @IdRes public static final int wifi_level_tips = 0x18d5;
        @IdRes public static final int wifi_name_24g = 0x18d6;
        @IdRes public static final int wifi_name_5g = 0x18d7;
        @IdRes public static final int wifi_name_tv = 0x18d8;
        @IdRes public static final int wifi_now = 0x18d9;
        @IdRes public static final int wifi_num = 0x18da;
        @IdRes public static final int wifi_off_attention = 0x18db;
        @IdRes public static final int wifi_off_icon = 0x18dc;
        @IdRes public static final int wifi_off_indicator = 0x18dd;
        @IdRes public static final int wifi_off_switch = 0x18de;
        @IdRes public static final int wifi_off_text = 0x18df;
        @IdRes public static final int wifi_recycler = 0x18e0;
        @IdRes public static final int wifi_restart_tv = 0x18e1;
        @IdRes public static final int wifi_setting_recycler = 0x18e2;
        @IdRes public static final int wifi_signal_img = 0x18e3;
        @IdRes public static final int wifi_strength_indicator_index = 0x18e4;
        @IdRes public static final int wifi_time_layout = 0x18e5;
        @IdRes public static final int wifi_time_tv = 0x18e6;
        @IdRes public static final int wifihz_tv = 0x18e7;
        /**
         * "wire_birdge_*" (0x18e8 to 0x18eb) sorts before "wired_bridge_tv" (0x18ec) because '_'
         * sorts below 'd'. "wireless_birdge_*" follows at 0x18ed.
         */
        @IdRes public static final int wire_birdge_detail = 0x18e8;
        @IdRes public static final int wire_birdge_layout = 0x18e9;
        @IdRes public static final int wire_birdge_tip = 0x18ea;
        @IdRes public static final int wire_birdge_tv = 0x18eb;
        @IdRes public static final int wired_bridge_tv = 0x18ec;
        @IdRes public static final int wireless_birdge_layout = 0x18ed;
        @IdRes public static final int wireless_birdge_tip1 = 0x18ee;
        @IdRes public static final int wireless_birdge_tip2 = 0x18ef;
        @IdRes public static final int wireless_birdge_tv = 0x18f0;
        @IdRes public static final int with_icon = 0x18f1;
        @IdRes public static final int withinBounds = 0x18f2;
        @IdRes public static final int wlan_3 = 0x18f3;
        @IdRes public static final int wlan_4 = 0x18f4;
        @IdRes public static final int wlan_protect_record_delete_button_layout = 0x18f5;
        @IdRes public static final int wps_help_view = 0x18f6;
        @IdRes public static final int wps_tip_layout = 0x18f7;
        @IdRes public static final int wrap = 0x18f8;
        @IdRes public static final int wrap_content = 0x18f9;
        /**
         * Last view identifier. A name that sorts after this one takes 0x18fb, the next value.
         */
        @IdRes public static final int zero_corner_chip = 0x18fa;
    }

    /**
     * Drawable constants. They follow the same rules as the view identifiers: compile-time
     * constants, one apart, assigned in the character order of the names. The range 0x0e32 to
     * 0x0efc does not overlap the view identifier range.
     */
    public static final class drawable {
        @DrawableRes public static final int ab = 0x0e32;
        /**
         * A name that is a prefix of another sorts first. "ab" (0x0e32) therefore precedes every
         * "abc_" name, and "about" (0x0e8e) comes only after all of them, because 'c' sorts below
         * 'o'.
         */
        @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 0x0e33;
        @DrawableRes public static final int abc_action_bar_item_background_material = 0x0e34;
        @DrawableRes public static final int abc_btn_borderless_material = 0x0e35;
        @DrawableRes public static final int abc_btn_check_material = 0x0e36;
        @DrawableRes public static final int abc_btn_check_material_anim = 0x0e37;
        @DrawableRes public static final int abc_btn_check_to_on_mtrl_000 = 0x0e38;
        @DrawableRes public static final int abc_btn_check_to_on_mtrl_015 = 0x0e39;
        @DrawableRes public static final int abc_btn_colored_material = 0x0e3a;
        @DrawableRes public static final int abc_btn_default_mtrl_shape = 0x0e3b;
        @DrawableRes public static final int abc_btn_radio_material = 0x0e3c;
        @DrawableRes public static final int abc_btn_radio_material_anim = 0x0e3d;
        @DrawableRes public static final int abc_btn_radio_to_on_mtrl_000 = 0x0e3e;
        @DrawableRes public static final int abc_btn_radio_to_on_mtrl_015 = 0x0e3f;
        /**
         * Digits compare one at a time, not as numbers. "00001" comes before "00012" because of
         * their fourth digit. The zero padding keeps these frame numbers in numeric order.
         */
        @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00001 = 0x0e40;
        @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00012 = 0x0e41;
        @DrawableRes public static final int abc_cab_background_internal_bg = 0x0e42;
        @DrawableRes public static final int abc_cab_background_top_material = 0x0e43;
        @DrawableRes public static final int abc_cab_background_top_mtrl_alpha = 0x0e44;
        @DrawableRes public static final int abc_control_background_material = 0x0e45;
        @DrawableRes public static final int abc_dialog_material_background = 0x0e46;
        @DrawableRes public static final int abc_edit_text_material = 0x0e47;
        @DrawableRes public static final int abc_ic_ab_back_material = 0x0e48;
        @DrawableRes public static final int abc_ic_arrow_drop_right_black_24dp = 0x0e49;
        @DrawableRes public static final int abc_ic_clear_material = 0x0e4a;
        @DrawableRes public static final int abc_ic_commit_search_api_mtrl_alpha = 0x0e4b;
        @DrawableRes public static final int abc_ic_go_search_api_material = 0x0e4c;
        @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x0e4d;
        @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 0x0e4e;
        @DrawableRes public static final int abc_ic_menu_overflow_material = 0x0e4f;
        @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x0e50;
        @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 0x0e51;
        @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 0x0e52;
        @DrawableRes public static final int abc_ic_search_api_material = 0x0e53;
        @DrawableRes public static final int abc_ic_star_black_16dp = 0x0e54;
        @DrawableRes public static final int abc_ic_star_black_36dp = 0x0e55;
        @DrawableRes public static final int abc_ic_star_black_48dp = 0x0e56;
        @DrawableRes public static final int abc_ic_star_half_black_16dp = 0x0e57;
        @DrawableRes public static final int abc_ic_star_half_black_36dp = 0x0e58;
        @DrawableRes public static final int abc_ic_star_half_black_48dp = 0x0e59;
        @DrawableRes public static final int abc_ic_voice_search_api_material = 0x0e5a;
        @DrawableRes public static final int abc_item_background_holo_dark = 0x0e5b;
        @DrawableRes public static final int abc_item_background_holo_light = 0x0e5c;
        @DrawableRes public static final int abc_list_divider_material = 0x0e5d;
        @DrawableRes public static final int abc_list_divider_mtrl_alpha = 0x0e5e;
        @DrawableRes public static final int abc_list_focused_holo = 0x0e5f;
        @DrawableRes public static final int abc_list_longpressed_holo = 0x0e60;
        @DrawableRes public static final int abc_list_pressed_holo_dark = 0x0e61;
        @DrawableRes public static final int abc_list_pressed_holo_light = 0x0e62;
        @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 0x0e63;
        @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 0x0e64;
        @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 0x0e65;
        @DrawableRes public static final int abc_list_selector_disabled_holo_light = 0x0e66;
        @DrawableRes public static final int abc_list_selector_holo_dark = 0x0e67;
        @DrawableRes public static final int abc_list_selector_holo_light = 0x0e68;
        @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 0x0e69;
        @DrawableRes public static final int abc_popup_background_mtrl_mult = 0x0e6a;
        @DrawableRes public static final int abc_ratingbar_indicator_material = 0x0e6b;
        @DrawableRes public static final int abc_ratingbar_material = 0x0e6c;
        @DrawableRes public static final int abc_ratingbar_small_material = 0x0e6d;
        @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 0x0e6e;
        @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x0e6f;
        @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x0e70;
        @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 0x0e71;
        @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 0x0e72;
        @DrawableRes public static final int abc_seekbar_thumb_material = 0x0e73;
        @DrawableRes public static final int abc_seekbar_tick_mark_material = 0x0e74;
        @DrawableRes public static final int abc_seekbar_track_material = 0x0e75;
        @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 0x0e76;
        @DrawableRes public static final int abc_spinner_textfield_background_material = 0x0e77;
        @DrawableRes public static final int abc_star_black_48dp = 0x0e78;
        @DrawableRes public static final int abc_star_half_black_48dp = 0x0e79;
        @DrawableRes public static final int abc_switch_thumb_material = 0x0e7a;
        @DrawableRes public static final int abc_switch_track_mtrl_alpha = 0x0e7b;
        @DrawableRes public static final int abc_tab_indicator_material = 0x0e7c;
        @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 0x0e7d;
        @DrawableRes public static final int abc_text_cursor_material = 0x0e7e;
        @DrawableRes public static final int abc_text_select_handle_left_mtrl = 0x0e7f;
        @DrawableRes public static final int abc_text_select_handle_left_mtrl_dark = 0x0e80;
        @DrawableRes public static final int abc_text_select_handle_left_mtrl_light = 0x0e81;
        @DrawableRes public static final int abc_text_select_handle_middle_mtrl = 0x0e82;
        @DrawableRes public static final int abc_text_select_handle_middle_mtrl_dark = 0x0e83;
        @DrawableRes public static final int abc_text_select_handle_middle_mtrl_light = 0x0e84;
        @DrawableRes public static final int abc_text_select_handle_right_mtrl = 0x0e85;
        @DrawableRes public static final int abc_text_select_handle_right_mtrl_dark = 0x0e86;
        @DrawableRes public static final int abc_text_select_handle_right_mtrl_light = 0x0e87;
        @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 0x0e88;
        @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 0x0e89;
        @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 0x0e8a;
        @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 0x0e8b;
        @DrawableRes public static final int abc_textfield_search_material = 0x0e8c;
        /**
         * Last of the 92 "abc_" entries, which fill 0x0e33 to 0x0e8d without gaps.
         */
        @DrawableRes public static final int abc_vector_test = 0x0e8d;
        @DrawableRes public static final int about = 0x0e8e;
        @DrawableRes public static final int add_device_phone_background_selector = 0x0e8f;
        @DrawableRes public static final int alert = 0x0e90;
        @DrawableRes public static final int animation_refresh_second = 0x0e91;
        @DrawableRes public static final int apple = 0x0e92;
        @DrawableRes public static final int arrow_back = 0x0e93;
        @DrawableRes public static final int arrow_back_white = 0x0e94;
        @DrawableRes public static final int arrow_drop_down = 0x0e95;
        @DrawableRes public static final int auto_login = 0x0e96;
        @DrawableRes public static final int autofill_inline_suggestion_chip_background = 0x0e97;
        @DrawableRes public static final int avd_hide_password = 0x0e98;
        @DrawableRes public static final int avd_show_password = 0x0e99;
        @DrawableRes public static final int background_selector = 0x0e9a;
        @DrawableRes public static final int background_selector_gray = 0x0e9b;
        @DrawableRes public static final int backup_restore = 0x0e9c;
        @DrawableRes public static final int bg_big_card_cover = 0x0e9d;
        @DrawableRes public static final int bg_big_card_function = 0x0e9e;
        @DrawableRes public static final int bg_copy_dialog = 0x0e9f;
        @DrawableRes public static final int bg_day_selected = 0x0ea0;
        @DrawableRes public static final int bg_dialog_corner = 0x0ea1;
        @DrawableRes public static final int bg_dialog_fragment_set = 0x0ea2;
        @DrawableRes public static final int bg_enter_camera = 0x0ea3;
        @DrawableRes public static final int bg_h5_topbar_click_selector = 0x0ea4;
        @DrawableRes public static final int bg_shape_circle = 0x0ea5;
        @DrawableRes public static final int bg_snackbar_get_xingbi = 0x0ea6;
        @DrawableRes public static final int bg_sys_back = 0x0ea7;
        @DrawableRes public static final int bg_sys_back_blue = 0x0ea8;
        @DrawableRes public static final int bg_topbar_click_selector = 0x0ea9;
        @DrawableRes public static final int bg_white_corner = 0x0eaa;
        /**
         * Model suffixes follow character order as well. "big_c520" (0x0eab) precedes "big_c520p"
         * (0x0eac) because it is a prefix of that name, and "big_e8820_v21" (0x0eb4) precedes
         * "big_e8820_v3" (0x0eb5) because '2' sorts below '3'.
         */
        @DrawableRes public static final int big_c520 = 0x0eab;
        @DrawableRes public static final int big_c520p = 0x0eac;
        @DrawableRes public static final int big_e2613 = 0x0ead;
        @DrawableRes public static final int big_e2621 = 0x0eae;
        @DrawableRes public static final int big_e2631 = 0x0eaf;
        @DrawableRes public static final int big_e3630 = 0x0eb0;
        @DrawableRes public static final int big_e508 = 0x0eb1;
        @DrawableRes public static final int big_e5501s = 0x0eb2;
        @DrawableRes public static final int big_e5560 = 0x0eb3;
        @DrawableRes public static final int big_e8820_v21 = 0x0eb4;
        @DrawableRes public static final int big_e8820_v3 = 0x0eb5;
        @DrawableRes public static final int big_hs320 = 0x0eb6;
        @DrawableRes public static final int big_hs562 = 0x0eb7;
        @DrawableRes public static final int big_k549 = 0x0eb8;
        @DrawableRes public static final int big_t3000 = 0x0eb9;
        @DrawableRes public static final int big_t5400 = 0x0eba;
        @DrawableRes public static final int blacklist_url = 0x0ebb;
        @DrawableRes public static final int blue_button = 0x0ebc;
        @DrawableRes public static final int blue_button_disable = 0x0ebd;
        @DrawableRes public static final int blue_button_normal = 0x0ebe;
        @DrawableRes public static final int blue_button_pressed = 0x0ebf;
        @DrawableRes public static final int bottom_stroke_dialog = 0x0ec0;
        @DrawableRes public static final int btn_adv_skip = 0x0ec1;
        @DrawableRes public static final int btn_back_normal = 0x0ec2;
        @DrawableRes public static final int btn_back_pressed = 0x0ec3;
        @DrawableRes public static final int btn_back_selector = 0x0ec4;
        @DrawableRes public static final int btn_checkbox_checked_mtrl = 0x0ec5;
        @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x0ec6;
        @DrawableRes public static final int btn_checkbox_off_normal = 0x0ec7;
        @DrawableRes public static final int btn_checkbox_on_normal = 0x0ec8;
        @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 0x0ec9;
        @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x0eca;
        @DrawableRes public static final int btn_color_shadow = 0x0ecb;
        @DrawableRes public static final int btn_default_bg_mfvx = 0x0ecc;
        @DrawableRes public static final int btn_default_bg_zte_gray = 0x0ecd;
        @DrawableRes public static final int btn_default_bg_zte_mfvt = 0x0ece;
        @DrawableRes public static final int btn_default_bg_zte_negative = 0x0ecf;
        @DrawableRes public static final int btn_default_color_bg_zte = 0x0ed0;
        /**
         * The numbered variants 1 to 6 stay in numeric order only because each number is a single
         * digit. A "zte10" would sort between "zte1" and "zte2" and shift the values of zte2
         * through zte6.
         */
        @DrawableRes public static final int btn_default_color_bg_zte1 = 0x0ed1;
        @DrawableRes public static final int btn_default_color_bg_zte2 = 0x0ed2;
        @DrawableRes public static final int btn_default_color_bg_zte3 = 0x0ed3;
        @DrawableRes public static final int btn_default_color_bg_zte4 = 0x0ed4;
        @DrawableRes public static final int btn_default_color_bg_zte5 = 0x0ed5;
        @DrawableRes public static final int btn_default_color_bg_zte6 = 0x0ed6;
        @DrawableRes public static final int btn_default_light_mfv50 = 0x0ed7;
        @DrawableRes public static final int btn_default_light_mfv50_0radius = 0x0ed8;
        @DrawableRes public static final int btn_default_light_mfv50_gray = 0x0ed9;
        @DrawableRes public static final int btn_default_light_mfv50_home = 0x0eda;
        @DrawableRes public static final int btn_default_light_mfv50_negative = 0x0edb;
        @DrawableRes public static final int btn_disable_bg_zte = 0x0edc;
        @DrawableRes public static final int btn_disable_bg_zte_negative = 0x0edd;
        @DrawableRes public static final int btn_disabled_color_bg = 0x0ede;
        @DrawableRes public static final int btn_none = 0x0edf;
        @DrawableRes public static final int btn_pressed_bg_zte = 0x0ee0;
        @DrawableRes public static final int btn_pressed_bg_zte_home = 0x0ee1;
        @DrawableRes public static final int btn_pressed_bg_zte_mfvt = 0x0ee2;
        @DrawableRes public static final int btn_radio_off = 0x0ee3;
        @DrawableRes public static final int btn_radio_off_mtrl = 0x0ee4;
        @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 0x0ee5;
        @DrawableRes public static final int btn_radio_on = 0x0ee6;
        @DrawableRes public static final int btn_radio_on_mtrl = 0x0ee7;
        @DrawableRes public static final int btn_radio_on_to_off_mtrl_animation = 0x0ee8;
        @DrawableRes public static final int btn_time_show = 0x0ee9;
        @DrawableRes public static final int button_distabled_bg = 0x0eea;
        @DrawableRes public static final int button_grey_style = 0x0eeb;
        @DrawableRes public static final int camera = 0x0eec;
        @DrawableRes public static final int camera_failure_pay = 0x0eed;
        @DrawableRes public static final int camera_failure_success = 0x0eee;
        @DrawableRes public static final int camera_off = 0x0eef;
        @DrawableRes public static final int camera_on = 0x0ef0;
        /**
         * Character order again, not numeric: "1080" (0x0ef1) comes before "320" and "520" because
         * '1' sorts below '3'. Letter suffixes such as "hs562" follow every digit suffix.
         */
        @DrawableRes public static final int camera_wifi_1080 = 0x0ef1;
        @DrawableRes public static final int camera_wifi_320 = 0x0ef2;
        @DrawableRes public static final int camera_wifi_520 = 0x0ef3;
        @DrawableRes public static final int camera_wifi_hs562 = 0x0ef4;
        @DrawableRes public static final int camera_wifi_k549 = 0x0ef5;
        @DrawableRes public static final int camera_wifi_pro2k = 0x0ef6;
        @DrawableRes public static final int cancel_full = 0x0ef7;
        @DrawableRes public static final int cancel_full_toast = 0x0ef8;
        @DrawableRes public static final int card_bg = 0x0ef9;
        @DrawableRes public static final int card_item_bg = 0x0efa;
        @DrawableRes public static final int card_mask = 0x0efb;
        /**
         * Last drawable. The range holds 203 entries in all, and a name sorting after this one
         * takes 0x0efd.
         */
        @DrawableRes public static final int cardview_bg = 0x0efc;
    }
}
