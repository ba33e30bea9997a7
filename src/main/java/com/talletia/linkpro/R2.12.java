package com.talletia.linkpro;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/**
 * Every field here is a static final int with a constant initializer, so javac inlines the value
 * into each class that reads it. Changing a number has no effect on callers until they are
 * recompiled.
 */
public final class R2 {
    /**
     * The ids in this class run from 1592 to 1711 with no gaps. They rise by one in ASCII order of
     * the field names. Two entries must never share a value, or a switch over these ids would not
     * compile with duplicate case labels.
     */
    public static final class color {
        @ColorRes
        public static final int ActionBarColor = 1592;
        @ColorRes
        public static final int MDLINE = 1593;
        @ColorRes
        public static final int NRLineBgColor = 1594;
        @ColorRes
        public static final int SFLineBgColor = 1595;
        /**
         * This entry sits after SFLineBgColor because 'F' (70) sorts before 'e' (101). It sits
         * before abc_ because 'S' (83) sorts before 'a' (97). The resulting ids are 1595, then
         * 1596, then 1597.
         */
        @ColorRes
        public static final int Search_Edit = 1596;
        /**
         * Lower-case names start here, so ids from 1597 up follow in ASCII order within the
         * lower-case range.
         */
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_dark = 1597;
        @ColorRes
        public static final int abc_background_cache_hint_selector_material_light = 1598;
        @ColorRes
        public static final int abc_btn_colored_borderless_text_material = 1599;
        @ColorRes
        public static final int abc_btn_colored_text_material = 1600;
        @ColorRes
        public static final int abc_color_highlight_material = 1601;
        @ColorRes
        public static final int abc_decor_view_status_guard = 1602;
        @ColorRes
        public static final int abc_decor_view_status_guard_light = 1603;
        @ColorRes
        public static final int abc_hint_foreground_material_dark = 1604;
        @ColorRes
        public static final int abc_hint_foreground_material_light = 1605;
        @ColorRes
        public static final int abc_input_method_navigation_guard = 1606;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_dark = 1607;
        @ColorRes
        public static final int abc_primary_text_disable_only_material_light = 1608;
        @ColorRes
        public static final int abc_primary_text_material_dark = 1609;
        @ColorRes
        public static final int abc_primary_text_material_light = 1610;
        @ColorRes
        public static final int abc_search_url_text = 1611;
        @ColorRes
        public static final int abc_search_url_text_normal = 1612;
        @ColorRes
        public static final int abc_search_url_text_pressed = 1613;
        @ColorRes
        public static final int abc_search_url_text_selected = 1614;
        @ColorRes
        public static final int abc_secondary_text_material_dark = 1615;
        @ColorRes
        public static final int abc_secondary_text_material_light = 1616;
        @ColorRes
        public static final int abc_tint_btn_checkable = 1617;
        @ColorRes
        public static final int abc_tint_default = 1618;
        @ColorRes
        public static final int abc_tint_edittext = 1619;
        @ColorRes
        public static final int abc_tint_seek_thumb = 1620;
        @ColorRes
        public static final int abc_tint_spinner = 1621;
        @ColorRes
        public static final int abc_tint_switch_track = 1622;
        @ColorRes
        public static final int accent_material_dark = 1623;
        @ColorRes
        public static final int accent_material_light = 1624;
        @ColorRes
        public static final int actionsheet_gray = 1625;
        @ColorRes
        public static final int androidx_core_ripple_material_light = 1626;
        @ColorRes
        public static final int androidx_core_secondary_text_default_material_light = 1627;
        @ColorRes
        public static final int app_bg_color = 1628;
        @ColorRes
        public static final int app_top_bar = 1629;
        @ColorRes
        public static final int app_top_new_bar = 1630;
        @ColorRes
        public static final int background_floating_material_dark = 1631;
        @ColorRes
        public static final int background_floating_material_light = 1632;
        @ColorRes
        public static final int background_material_dark = 1633;
        @ColorRes
        public static final int background_material_light = 1634;
        @ColorRes
        public static final int bg_day_tint_color = 1635;
        @ColorRes
        public static final int bg_title_gray = 1636;
        @ColorRes
        public static final int big_card_white_100 = 1637;
        @ColorRes
        public static final int black = 1638;
        @ColorRes
        public static final int black_100 = 1639;
        @ColorRes
        public static final int black_12 = 1640;
        @ColorRes
        public static final int black_26 = 1641;
        @ColorRes
        public static final int black_28 = 1642;
        @ColorRes
        public static final int black_30 = 1643;
        @ColorRes
        public static final int black_35 = 1644;
        @ColorRes
        public static final int black_38 = 1645;
        /**
         * Names compare character by character, not by numeric suffix. A shorter name that is a
         * prefix of another sorts first, so "black_4" (1646) falls between "black_38" (1645) and
         * "black_40" (1647).
         */
        @ColorRes
        public static final int black_4 = 1646;
        @ColorRes
        public static final int black_40 = 1647;
        @ColorRes
        public static final int black_42 = 1648;
        @ColorRes
        public static final int black_45 = 1649;
        @ColorRes
        public static final int black_50 = 1650;
        @ColorRes
        public static final int black_54 = 1651;
        @ColorRes
        public static final int black_58 = 1652;
        @ColorRes
        public static final int black_59 = 1653;
        @ColorRes
        public static final int black_60 = 1654;
        @ColorRes
        public static final int black_70 = 1655;
        /**
         * This follows the same character-wise order: "black_8" (1656) comes after "black_70"
         * (1655) and before "black_80" (1657), not next to "black_4".
         */
        @ColorRes
        public static final int black_8 = 1656;
        @ColorRes
        public static final int black_80 = 1657;
        @ColorRes
        public static final int black_80_night = 1658;
        @ColorRes
        public static final int black_85 = 1659;
        /**
         * "black_8a" follows "black_85" because 'a' (97) sorts after '5' (53). Its id is 1660, one
         * above black_85's 1659.
         */
        @ColorRes
        public static final int black_8a = 1660;
        @ColorRes
        public static final int black_90 = 1661;
        /**
         * This entry sits between "black_90" (1661) and "black_e2" (1663) because '_' (95) sorts
         * before 'e' (101) but after '0' (48).
         */
        @ColorRes
        public static final int black_90_night = 1662;
        @ColorRes
        public static final int black_e2 = 1663;
        @ColorRes
        public static final int black_e4 = 1664;
        @ColorRes
        public static final int black_e5 = 1665;
        @ColorRes
        public static final int black_homecare = 1666;
        @ColorRes
        public static final int black_invert = 1667;
        @ColorRes
        public static final int black_rgb = 1668;
        @ColorRes
        public static final int black_text = 1669;
        @ColorRes
        public static final int blue = 1670;
        @ColorRes
        public static final int blue_text = 1671;
        @ColorRes
        public static final int blur_overlay = 1672;
        @ColorRes
        public static final int bottom_bar_common_color_pad = 1673;
        @ColorRes
        public static final int bottom_bar_tab1_color_pad = 1674;
        @ColorRes
        public static final int bottom_bar_tab_text_color_pad = 1675;
        @ColorRes
        public static final int bottom_icon_color = 1676;
        @ColorRes
        public static final int bottom_icon_selected = 1677;
        @ColorRes
        public static final int bottombar_tab_bg_local = 1678;
        @ColorRes
        public static final int bright_foreground_disabled_material_dark = 1679;
        @ColorRes
        public static final int bright_foreground_disabled_material_light = 1680;
        @ColorRes
        public static final int bright_foreground_inverse_material_dark = 1681;
        @ColorRes
        public static final int bright_foreground_inverse_material_light = 1682;
        @ColorRes
        public static final int bright_foreground_material_dark = 1683;
        @ColorRes
        public static final int bright_foreground_material_light = 1684;
        @ColorRes
        public static final int btn_default_bg = 1685;
        @ColorRes
        public static final int btn_radio_off = 1686;
        @ColorRes
        public static final int btn_radio_on = 1687;
        @ColorRes
        public static final int btn_text_disable = 1688;
        @ColorRes
        public static final int btn_text_enable = 1689;
        @ColorRes
        public static final int button_add_click = 1690;
        @ColorRes
        public static final int button_bg = 1691;
        @ColorRes
        public static final int button_disable_blue = 1692;
        @ColorRes
        public static final int button_material_dark = 1693;
        @ColorRes
        public static final int button_material_light = 1694;
        @ColorRes
        public static final int button_normal_blue = 1695;
        @ColorRes
        public static final int button_normal_white = 1696;
        @ColorRes
        public static final int button_pressed_blue = 1697;
        @ColorRes
        public static final int call_notification_answer_color = 1698;
        @ColorRes
        public static final int call_notification_decline_color = 1699;
        @ColorRes
        public static final int capture_navigation_bar_color = 1700;
        @ColorRes
        public static final int capture_status_bar_color = 1701;
        @ColorRes
        public static final int card_bg_on_tablet = 1702;
        @ColorRes
        public static final int card_name = 1703;
        @ColorRes
        public static final int card_name_offline_tablet = 1704;
        @ColorRes
        public static final int card_state = 1705;
        @ColorRes
        public static final int card_stroke_on_tablet = 1706;
        @ColorRes
        public static final int cardview_activity_color = 1707;
        @ColorRes
        public static final int cardview_dark_background = 1708;
        @ColorRes
        public static final int cardview_item_color = 1709;
        @ColorRes
        public static final int cardview_light_background = 1710;
        /**
         * This is the last and highest color id. Any id a caller treats as a color must lie within
         * 1592 to 1711 to match a constant in this class.
         */
        @ColorRes
        public static final int cardview_shadow_end_color = 1711;
    }

    /**
     * The ids in this class run from 3435 to 3633 with no gaps, again in ASCII name order. They do
     * not overlap the color range, so a value alone tells which of the two classes it came from.
     */
    public static final class dimen {
        @DimenRes
        public static final int mtrl_low_ripple_pressed_alpha = 3435;
        @DimenRes
        public static final int mtrl_min_touch_target_size = 3436;
        @DimenRes
        public static final int mtrl_navigation_bar_item_default_icon_size = 3437;
        @DimenRes
        public static final int mtrl_navigation_bar_item_default_margin = 3438;
        @DimenRes
        public static final int mtrl_navigation_elevation = 3439;
        @DimenRes
        public static final int mtrl_navigation_item_horizontal_padding = 3440;
        @DimenRes
        public static final int mtrl_navigation_item_icon_padding = 3441;
        @DimenRes
        public static final int mtrl_navigation_item_icon_size = 3442;
        @DimenRes
        public static final int mtrl_navigation_item_shape_horizontal_margin = 3443;
        @DimenRes
        public static final int mtrl_navigation_item_shape_vertical_margin = 3444;
        @DimenRes
        public static final int mtrl_navigation_rail_active_text_size = 3445;
        @DimenRes
        public static final int mtrl_navigation_rail_compact_width = 3446;
        @DimenRes
        public static final int mtrl_navigation_rail_default_width = 3447;
        @DimenRes
        public static final int mtrl_navigation_rail_elevation = 3448;
        @DimenRes
        public static final int mtrl_navigation_rail_icon_margin = 3449;
        @DimenRes
        public static final int mtrl_navigation_rail_icon_size = 3450;
        @DimenRes
        public static final int mtrl_navigation_rail_margin = 3451;
        @DimenRes
        public static final int mtrl_navigation_rail_text_bottom_margin = 3452;
        @DimenRes
        public static final int mtrl_navigation_rail_text_size = 3453;
        @DimenRes
        public static final int mtrl_progress_circular_inset = 3454;
        @DimenRes
        public static final int mtrl_progress_circular_inset_extra_small = 3455;
        @DimenRes
        public static final int mtrl_progress_circular_inset_medium = 3456;
        @DimenRes
        public static final int mtrl_progress_circular_inset_small = 3457;
        @DimenRes
        public static final int mtrl_progress_circular_radius = 3458;
        @DimenRes
        public static final int mtrl_progress_circular_size = 3459;
        @DimenRes
        public static final int mtrl_progress_circular_size_extra_small = 3460;
        @DimenRes
        public static final int mtrl_progress_circular_size_medium = 3461;
        @DimenRes
        public static final int mtrl_progress_circular_size_small = 3462;
        @DimenRes
        public static final int mtrl_progress_circular_track_thickness_extra_small = 3463;
        @DimenRes
        public static final int mtrl_progress_circular_track_thickness_medium = 3464;
        @DimenRes
        public static final int mtrl_progress_circular_track_thickness_small = 3465;
        @DimenRes
        public static final int mtrl_progress_indicator_full_rounded_corner_radius = 3466;
        @DimenRes
        public static final int mtrl_progress_track_thickness = 3467;
        @DimenRes
        public static final int mtrl_shape_corner_size_large_component = 3468;
        @DimenRes
        public static final int mtrl_shape_corner_size_medium_component = 3469;
        @DimenRes
        public static final int mtrl_shape_corner_size_small_component = 3470;
        @DimenRes
        public static final int mtrl_slider_halo_radius = 3471;
        @DimenRes
        public static final int mtrl_slider_label_padding = 3472;
        @DimenRes
        public static final int mtrl_slider_label_radius = 3473;
        @DimenRes
        public static final int mtrl_slider_label_square_side = 3474;
        @DimenRes
        public static final int mtrl_slider_thumb_elevation = 3475;
        @DimenRes
        public static final int mtrl_slider_thumb_radius = 3476;
        @DimenRes
        public static final int mtrl_slider_tick_radius = 3477;
        @DimenRes
        public static final int mtrl_slider_track_height = 3478;
        @DimenRes
        public static final int mtrl_slider_track_side_padding = 3479;
        @DimenRes
        public static final int mtrl_slider_track_top = 3480;
        @DimenRes
        public static final int mtrl_slider_widget_height = 3481;
        @DimenRes
        public static final int mtrl_snackbar_action_text_color_alpha = 3482;
        @DimenRes
        public static final int mtrl_snackbar_background_corner_radius = 3483;
        @DimenRes
        public static final int mtrl_snackbar_background_overlay_color_alpha = 3484;
        @DimenRes
        public static final int mtrl_snackbar_margin = 3485;
        @DimenRes
        public static final int mtrl_snackbar_message_margin_horizontal = 3486;
        @DimenRes
        public static final int mtrl_snackbar_padding_horizontal = 3487;
        @DimenRes
        public static final int mtrl_switch_text_padding = 3488;
        @DimenRes
        public static final int mtrl_switch_thumb_elevation = 3489;
        @DimenRes
        public static final int mtrl_switch_thumb_icon_size = 3490;
        @DimenRes
        public static final int mtrl_switch_thumb_size = 3491;
        @DimenRes
        public static final int mtrl_switch_track_height = 3492;
        @DimenRes
        public static final int mtrl_switch_track_width = 3493;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_medium = 3494;
        @DimenRes
        public static final int mtrl_textinput_box_corner_radius_small = 3495;
        @DimenRes
        public static final int mtrl_textinput_box_label_cutout_padding = 3496;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_default = 3497;
        @DimenRes
        public static final int mtrl_textinput_box_stroke_width_focused = 3498;
        @DimenRes
        public static final int mtrl_textinput_counter_margin_start = 3499;
        @DimenRes
        public static final int mtrl_textinput_end_icon_margin_start = 3500;
        @DimenRes
        public static final int mtrl_textinput_outline_box_expanded_padding = 3501;
        @DimenRes
        public static final int mtrl_textinput_start_icon_margin_end = 3502;
        @DimenRes
        public static final int mtrl_toolbar_default_height = 3503;
        @DimenRes
        public static final int mtrl_tooltip_arrowSize = 3504;
        @DimenRes
        public static final int mtrl_tooltip_cornerSize = 3505;
        @DimenRes
        public static final int mtrl_tooltip_minHeight = 3506;
        @DimenRes
        public static final int mtrl_tooltip_minWidth = 3507;
        @DimenRes
        public static final int mtrl_tooltip_padding = 3508;
        @DimenRes
        public static final int mtrl_transition_shared_axis_slide_distance = 3509;
        @DimenRes
        public static final int notification_action_icon_size = 3510;
        @DimenRes
        public static final int notification_action_text_size = 3511;
        @DimenRes
        public static final int notification_big_circle_margin = 3512;
        @DimenRes
        public static final int notification_content_margin_start = 3513;
        @DimenRes
        public static final int notification_large_icon_height = 3514;
        @DimenRes
        public static final int notification_large_icon_width = 3515;
        @DimenRes
        public static final int notification_main_column_padding_top = 3516;
        @DimenRes
        public static final int notification_media_narrow_margin = 3517;
        @DimenRes
        public static final int notification_right_icon_size = 3518;
        @DimenRes
        public static final int notification_right_side_padding_top = 3519;
        @DimenRes
        public static final int notification_small_icon_background_padding = 3520;
        @DimenRes
        public static final int notification_small_icon_size_as_large = 3521;
        @DimenRes
        public static final int notification_subtext_size = 3522;
        @DimenRes
        public static final int notification_top_pad = 3523;
        @DimenRes
        public static final int notification_top_pad_large_text = 3524;
        /**
         * "padding_16" (3525) precedes "padding_18" (3526) by character order. This matches
         * numeric order here only because both suffixes have two digits.
         */
        @DimenRes
        public static final int padding_16 = 3525;
        @DimenRes
        public static final int padding_18 = 3526;
        @DimenRes
        public static final int password_strength_indicator_text_size = 3527;
        @DimenRes
        public static final int password_strength_indicator_width = 3528;
        @DimenRes
        public static final int plugin_update_image_top_margin = 3529;
        @DimenRes
        public static final int popup_bg_radius_in_tablet = 3530;
        @DimenRes
        public static final int product_card_margin = 3531;
        @DimenRes
        public static final int product_card_margin_manual = 3532;
        @DimenRes
        public static final int product_info_margin = 3533;
        @DimenRes
        public static final int rn_bg_corners_on_tablet = 3534;
        @DimenRes
        public static final int rn_window_bg_corners_on_tablet = 3535;
        @DimenRes
        public static final int service_bar_height = 3536;
        @DimenRes
        public static final int service_bar_iv_height = 3537;
        @DimenRes
        public static final int service_bar_iv_padding = 3538;
        @DimenRes
        public static final int service_bar_iv_width = 3539;
        @DimenRes
        public static final int service_bar_margin = 3540;
        @DimenRes
        public static final int service_bar_more_item = 3541;
        @DimenRes
        public static final int service_bar_more_iv = 3542;
        @DimenRes
        public static final int service_bar_right_iv_padding = 3543;
        @DimenRes
        public static final int service_bar_title_size = 3544;
        @DimenRes
        public static final int size_14dp = 3545;
        @DimenRes
        public static final int size_14sp = 3546;
        @DimenRes
        public static final int size_16sp = 3547;
        @DimenRes
        public static final int size_18sp = 3548;
        /**
         * "small" (3549) sorts before "small_text_size" (3550) because a name that is a prefix of
         * another comes first.
         */
        @DimenRes
        public static final int small = 3549;
        @DimenRes
        public static final int small_text_size = 3550;
        @DimenRes
        public static final int sp_14 = 3551;
        @DimenRes
        public static final int status_bar_height = 3552;
        @DimenRes
        public static final int subtitle_corner_radius = 3553;
        @DimenRes
        public static final int subtitle_outline_width = 3554;
        @DimenRes
        public static final int subtitle_shadow_offset = 3555;
        @DimenRes
        public static final int subtitle_shadow_radius = 3556;
        @DimenRes
        public static final int test_mtrl_calendar_day_cornerSize = 3557;
        @DimenRes
        public static final int test_navigation_bar_active_item_max_width = 3558;
        @DimenRes
        public static final int test_navigation_bar_active_item_min_width = 3559;
        @DimenRes
        public static final int test_navigation_bar_active_text_size = 3560;
        @DimenRes
        public static final int test_navigation_bar_elevation = 3561;
        @DimenRes
        public static final int test_navigation_bar_height = 3562;
        @DimenRes
        public static final int test_navigation_bar_icon_size = 3563;
        @DimenRes
        public static final int test_navigation_bar_item_max_width = 3564;
        @DimenRes
        public static final int test_navigation_bar_item_min_width = 3565;
        @DimenRes
        public static final int test_navigation_bar_label_padding = 3566;
        @DimenRes
        public static final int test_navigation_bar_shadow_height = 3567;
        @DimenRes
        public static final int test_navigation_bar_text_size = 3568;
        /**
         * These text_ ids rise in name order. Their numeric suffixes all have two digits, so 12
         * through 22 also rise numerically.
         */
        @DimenRes
        public static final int text_12 = 3569;
        @DimenRes
        public static final int text_13 = 3570;
        @DimenRes
        public static final int text_14 = 3571;
        @DimenRes
        public static final int text_15 = 3572;
        @DimenRes
        public static final int text_16 = 3573;
        @DimenRes
        public static final int text_17 = 3574;
        @DimenRes
        public static final int text_18 = 3575;
        @DimenRes
        public static final int text_22 = 3576;
        @DimenRes
        public static final int title_height = 3577;
        @DimenRes
        public static final int tooltip_corner_radius = 3578;
        @DimenRes
        public static final int tooltip_horizontal_padding = 3579;
        @DimenRes
        public static final int tooltip_margin = 3580;
        @DimenRes
        public static final int tooltip_precise_anchor_extra_offset = 3581;
        @DimenRes
        public static final int tooltip_precise_anchor_threshold = 3582;
        @DimenRes
        public static final int tooltip_vertical_padding = 3583;
        @DimenRes
        public static final int tooltip_y_offset_non_touch = 3584;
        @DimenRes
        public static final int tooltip_y_offset_touch = 3585;
        @DimenRes
        public static final int ui_confirm_dialog_bg_radius = 3586;
        @DimenRes
        public static final int ui_search_top_bar_action_size = 3587;
        @DimenRes
        public static final int zbase_bar_icon_size = 3588;
        @DimenRes
        public static final int zbase_big_button_height = 3589;
        @DimenRes
        public static final int zbase_bottom_bar = 3590;
        @DimenRes
        public static final int zbase_checkBox_size = 3591;
        @DimenRes
        public static final int zbase_content_size1 = 3592;
        @DimenRes
        public static final int zbase_device_item_space = 3593;
        @DimenRes
        public static final int zbase_dialog_height = 3594;
        /**
         * "zbase_dp_1" (3595) comes first, then "zbase_dp_10" (3596), "zbase_dp_109" (3597) and
         * "zbase_dp_150" (3598). They are ordered character by character, so 109 sits between 10
         * and 150, and 17 comes after 150.
         */
        @DimenRes
        public static final int zbase_dp_1 = 3595;
        @DimenRes
        public static final int zbase_dp_10 = 3596;
        @DimenRes
        public static final int zbase_dp_109 = 3597;
        @DimenRes
        public static final int zbase_dp_150 = 3598;
        @DimenRes
        public static final int zbase_dp_17 = 3599;
        @DimenRes
        public static final int zbase_dp_18 = 3600;
        @DimenRes
        public static final int zbase_dp_180 = 3601;
        @DimenRes
        public static final int zbase_dp_20 = 3602;
        @DimenRes
        public static final int zbase_dp_226 = 3603;
        @DimenRes
        public static final int zbase_dp_25 = 3604;
        /**
         * "zbase_dp_3" (3605) follows "zbase_dp_25" (3604) and precedes "zbase_dp_30" (3606) for
         * the same character-wise reason.
         */
        @DimenRes
        public static final int zbase_dp_3 = 3605;
        @DimenRes
        public static final int zbase_dp_30 = 3606;
        @DimenRes
        public static final int zbase_dp_36 = 3607;
        @DimenRes
        public static final int zbase_dp_45 = 3608;
        /**
         * "zbase_dp_5" (3609) sits between "zbase_dp_45" (3608) and "zbase_dp_50" (3610).
         */
        @DimenRes
        public static final int zbase_dp_5 = 3609;
        @DimenRes
        public static final int zbase_dp_50 = 3610;
        @DimenRes
        public static final int zbase_dp_51 = 3611;
        @DimenRes
        public static final int zbase_dp_56 = 3612;
        @DimenRes
        public static final int zbase_dp_60 = 3613;
        @DimenRes
        public static final int zbase_margin_size = 3614;
        @DimenRes
        public static final int zbase_min_content_blank = 3615;
        @DimenRes
        public static final int zbase_min_content_space = 3616;
        @DimenRes
        public static final int zbase_row_height = 3617;
        @DimenRes
        public static final int zbase_scene_item_height = 3618;
        /**
         * The digit suffixes 1 to 5 are single characters, so here name order and numeric order
         * agree: ids 3619 to 3623.
         */
        @DimenRes
        public static final int zbase_sizeText_1 = 3619;
        @DimenRes
        public static final int zbase_sizeText_2 = 3620;
        @DimenRes
        public static final int zbase_sizeText_3 = 3621;
        @DimenRes
        public static final int zbase_sizeText_4 = 3622;
        @DimenRes
        public static final int zbase_sizeText_5 = 3623;
        @DimenRes
        public static final int zbase_small_button_height = 3624;
        @DimenRes
        public static final int zbase_status_bar = 3625;
        @DimenRes
        public static final int zbase_switch_height = 3626;
        @DimenRes
        public static final int zbase_switch_width = 3627;
        @DimenRes
        public static final int zbase_table_bar = 3628;
        @DimenRes
        public static final int zbase_table_icon_size = 3629;
        @DimenRes
        public static final int zbase_text_margin_left_size = 3630;
        @DimenRes
        public static final int zbase_title_height = 3631;
        @DimenRes
        public static final int zbase_tool_bar = 3632;
        /**
         * This is the last and highest dimen id. "zhc_" sorts after every "zbase_" name because
         * 'h' (104) sorts after 'b' (98).
         */
        @DimenRes
        public static final int zhc_sizeText_5 = 3633;
    }
}
