package com.talletia.linkpro;
import androidx.annotation.IdRes;

/**
 * Holds nothing but constants. Being final, it cannot be subclassed, and no code here creates or
 * changes any state.
 */
public final class R2 {

    /**
     * Each field below is a static final int set from a literal, so Java treats it as a
     * compile-time constant. Code that refers to one gets the number copied in when it is
     * compiled, for example `case R2.id.item_save:` becomes `case 5191:`. If a value here changes,
     * classes compiled earlier keep the old number until they are compiled again.
     */
    public static final class id {
        @IdRes public static final int italic = 5179;
        @IdRes public static final int item1 = 5180;
        @IdRes public static final int item2 = 5181;
        @IdRes public static final int item3 = 5182;
        /**
         * item1 to item4 come before item_add_apn because the digits '1' to '4' (codes 49 to 52)
         * sort before '_' (code 95).
         */
        @IdRes public static final int item4 = 5183;
        @IdRes public static final int item_add_apn = 5184;
        @IdRes public static final int item_delete = 5185;
        @IdRes public static final int item_divider = 5186;
        @IdRes public static final int item_fresh = 5187;
        @IdRes public static final int item_help = 5188;
        @IdRes public static final int item_img = 5189;
        @IdRes public static final int item_more = 5190;
        @IdRes public static final int item_save = 5191;
        @IdRes public static final int item_touch_helper_previous_elevation = 5192;
        @IdRes public static final int item_video_play = 5193;
        @IdRes public static final int ivActionIcon = 5194;
        @IdRes public static final int ivFirst = 5195;
        @IdRes public static final int ivSecond = 5196;
        @IdRes public static final int ivThird = 5197;
        @IdRes public static final int iv_close = 5198;
        @IdRes public static final int iv_cover = 5199;
        @IdRes public static final int iv_face = 5200;
        @IdRes public static final int iv_first_left = 5201;
        @IdRes public static final int iv_folder_check = 5202;
        @IdRes public static final int iv_icon = 5203;
        @IdRes public static final int iv_left = 5204;
        @IdRes public static final int iv_right = 5205;
        @IdRes public static final int iv_right_second = 5206;
        @IdRes public static final int iv_right_third = 5207;
        @IdRes public static final int iv_thumb = 5208;
        @IdRes public static final int jumpToEnd = 5209;
        @IdRes public static final int jumpToStart = 5210;
        /**
         * Names are ordered by raw character code, not alphabetically ignoring case. The capital
         * 'L' (76) sorts before 'a' (97), so lLayout_content gets 5211 and labeled comes after it
         * with 5212.
         */
        @IdRes public static final int lLayout_content = 5211;
        @IdRes public static final int labeled = 5212;
        @IdRes public static final int labelled_by = 5213;
        @IdRes public static final int largeLabel = 5214;
        @IdRes public static final int last_connected_time_summary = 5215;
        @IdRes public static final int last_offline_time_summary = 5216;
        @IdRes public static final int layout = 5217;
        /**
         * The layout_24g_* and layout_5g_* names come before layout_already_latest because digits
         * sort ahead of lowercase letters. The 2.4 GHz entries run 5218 to 5227 and the 5 GHz
         * entries run 5228 to 5237.
         */
        @IdRes public static final int layout_24g_connection = 5218;
        @IdRes public static final int layout_24g_connection_band = 5219;
        @IdRes public static final int layout_24g_connection_band_summary = 5220;
        @IdRes public static final int layout_24g_connection_frequency = 5221;
        @IdRes public static final int layout_24g_connection_frequency_summary = 5222;
        @IdRes public static final int layout_24g_connection_summary = 5223;
        @IdRes public static final int layout_24g_guest_connection = 5224;
        @IdRes public static final int layout_24g_guest_connection_summary = 5225;
        @IdRes public static final int layout_24g_network_mode = 5226;
        @IdRes public static final int layout_24g_network_mode_summary = 5227;
        @IdRes public static final int layout_5g_connection = 5228;
        @IdRes public static final int layout_5g_connection_band = 5229;
        @IdRes public static final int layout_5g_connection_band_summary = 5230;
        @IdRes public static final int layout_5g_connection_frequency = 5231;
        @IdRes public static final int layout_5g_connection_frequency_summary = 5232;
        @IdRes public static final int layout_5g_connection_summary = 5233;
        @IdRes public static final int layout_5g_guest_connection = 5234;
        @IdRes public static final int layout_5g_guest_connection_summary = 5235;
        @IdRes public static final int layout_5g_network_mode = 5236;
        @IdRes public static final int layout_5g_network_mode_summary = 5237;
        @IdRes public static final int layout_already_latest = 5238;
        @IdRes public static final int layout_check_botton = 5239;
        @IdRes public static final int layout_checking = 5240;
        @IdRes public static final int layout_clock = 5241;
        @IdRes public static final int layout_connection_time = 5242;
        @IdRes public static final int layout_content = 5243;
        @IdRes public static final int layout_ddns = 5244;
        @IdRes public static final int layout_device_list = 5245;
        @IdRes public static final int layout_device_type = 5246;
        @IdRes public static final int layout_eight_sub = 5247;
        @IdRes public static final int layout_eight_sub_a = 5248;
        @IdRes public static final int layout_eight_sub_b = 5249;
        @IdRes public static final int layout_eight_sub_c = 5250;
        @IdRes public static final int layout_eight_sub_d = 5251;
        @IdRes public static final int layout_empty = 5252;
        @IdRes public static final int layout_end_time = 5253;
        @IdRes public static final int layout_firmware_version = 5254;
        @IdRes public static final int layout_five_sub = 5255;
        @IdRes public static final int layout_four_sub = 5256;
        @IdRes public static final int layout_four_sub_a = 5257;
        @IdRes public static final int layout_four_sub_b = 5258;
        @IdRes public static final int layout_four_sub_c = 5259;
        @IdRes public static final int layout_four_sub_d = 5260;
        @IdRes public static final int layout_hardware_version = 5261;
        @IdRes public static final int layout_imageView_device_icon = 5262;
        @IdRes public static final int layout_ip_address = 5263;
        @IdRes public static final int layout_item = 5264;
        @IdRes public static final int layout_location = 5265;
        @IdRes public static final int layout_mac_address = 5266;
        @IdRes public static final int layout_main = 5267;
        @IdRes public static final int layout_main_node = 5268;
        @IdRes public static final int layout_mode_near = 5269;
        @IdRes public static final int layout_mode_one = 5270;
        @IdRes public static final int layout_mode_penetrate = 5271;
        @IdRes public static final int layout_mode_setting = 5272;
        @IdRes public static final int layout_mode_standard = 5273;
        @IdRes public static final int layout_mode_two = 5274;
        @IdRes public static final int layout_model_name = 5275;
        @IdRes public static final int layout_nat_mode = 5276;
        @IdRes public static final int layout_nat_mode_summary = 5277;
        @IdRes public static final int layout_new_pwd = 5278;
        @IdRes public static final int layout_new_pwd_confirm = 5279;
        @IdRes public static final int layout_new_version_detail = 5280;
        @IdRes public static final int layout_old_pwd = 5281;
        @IdRes public static final int layout_one_sub = 5282;
        @IdRes public static final int layout_online_device = 5283;
        @IdRes public static final int layout_online_time = 5284;
        @IdRes public static final int layout_pbc_help = 5285;
        @IdRes public static final int layout_pin_help = 5286;
        @IdRes public static final int layout_pin_setting = 5287;
        @IdRes public static final int layout_repeat_days = 5288;
        @IdRes public static final int layout_seven_sub = 5289;
        @IdRes public static final int layout_seven_sub_a = 5290;
        @IdRes public static final int layout_seven_sub_b = 5291;
        @IdRes public static final int layout_seven_sub_c = 5292;
        @IdRes public static final int layout_six_sub = 5293;
        @IdRes public static final int layout_six_sub_a = 5294;
        @IdRes public static final int layout_six_sub_b = 5295;
        @IdRes public static final int layout_sn = 5296;
        @IdRes public static final int layout_start_time = 5297;
        @IdRes public static final int layout_status = 5298;
        /**
         * layout_text_1 to layout_text_3 take 5299 to 5301 in digit order. The layout_three_sub_*
         * names follow because "te" sorts before "th".
         */
        @IdRes public static final int layout_text_1 = 5299;
        @IdRes public static final int layout_text_2 = 5300;
        @IdRes public static final int layout_text_3 = 5301;
        @IdRes public static final int layout_three_sub_a = 5302;
        @IdRes public static final int layout_three_sub_b = 5303;
        @IdRes public static final int layout_three_sub_c = 5304;
        @IdRes public static final int layout_time_count = 5305;
        @IdRes public static final int layout_topology = 5306;
        @IdRes public static final int layout_tree_sub = 5307;
        @IdRes public static final int layout_two_sub = 5308;
        @IdRes public static final int layout_two_sub_a = 5309;
        @IdRes public static final int layout_two_sub_b = 5310;
        @IdRes public static final int layout_type = 5311;
        @IdRes public static final int layout_update_successful_time = 5312;
        @IdRes public static final int layout_used_traffic = 5313;
        @IdRes public static final int layout_wan3_ip_address = 5314;
        @IdRes public static final int layout_wan3_ipv6_address = 5315;
        @IdRes public static final int layout_wan4_ip_address = 5316;
        @IdRes public static final int layout_wan4_ipv6_address = 5317;
        @IdRes public static final int layout_wan_ip_address = 5318;
        @IdRes public static final int layout_wan_ipv6_address = 5319;
        @IdRes public static final int layout_wlan1 = 5320;
        @IdRes public static final int layout_wlan1_details = 5321;
        @IdRes public static final int layout_wlan2 = 5322;
        @IdRes public static final int layout_wlan2_details = 5323;
        /**
         * The spacing of one per entry continues unchanged into this run of l-names. Because every
         * value is distinct, any two of these constants can appear together as case labels in one
         * switch. Two equal values would be a duplicate-label compile error.
         */
        @IdRes public static final int left = 5324;
        @IdRes public static final int leftToRight = 5325;
        @IdRes public static final int left_title = 5326;
        @IdRes public static final int legacy = 5327;
        @IdRes public static final int light = 5328;
        @IdRes public static final int light_cap_layout = 5329;
        @IdRes public static final int light_icon = 5330;
        @IdRes public static final int limit_time_icon = 5331;
        /**
         * line1 (5332) and line3 (5333) sit next to each other, so the values say nothing about
         * which names exist. Only the order of the names present decides each number.
         */
        @IdRes public static final int line1 = 5332;
        @IdRes public static final int line3 = 5333;
        /**
         * line_1 and line_2 come after line3 because '_' (95) sorts after the digits.
         */
        @IdRes public static final int line_1 = 5334;
        @IdRes public static final int line_2 = 5335;
        @IdRes public static final int line_24g = 5336;
        @IdRes public static final int line_5g = 5337;
        @IdRes public static final int line_view = 5338;
        @IdRes public static final int line_view_topbar = 5339;
        /**
         * linear (5340) comes after line_view_topbar (5339) because '_' (95) sorts before 'a'
         * (97).
         */
        @IdRes public static final int linear = 5340;
        /**
         * This whole group follows the same rule. linearLayout and linearLayout2 come first, then
         * the linearLayout_* names, and linear_container (5346) comes last, because 'L' (76) sorts
         * before '_' (95).
         */
        @IdRes public static final int linearLayout = 5341;
        @IdRes public static final int linearLayout2 = 5342;
        @IdRes public static final int linearLayout_content = 5343;
        @IdRes public static final int linearLayout_country = 5344;
        @IdRes public static final int linearLayout_top = 5345;
        @IdRes public static final int linear_container = 5346;
        /**
         * listMode and listView come before listView_apn and list_item because the capitals 'M'
         * and 'V' sort before '_'.
         */
        @IdRes public static final int listMode = 5347;
        @IdRes public static final int listView = 5348;
        @IdRes public static final int listView_apn = 5349;
        @IdRes public static final int list_item = 5350;
        /**
         * llButtonContainer (5351) leads the ll_ names because 'B' (66) sorts before '_' (95).
         */
        @IdRes public static final int llButtonContainer = 5351;
        @IdRes public static final int ll_address_type = 5352;
        @IdRes public static final int ll_big = 5353;
        @IdRes public static final int ll_button = 5354;
        @IdRes public static final int ll_cable_pppoe_parameter = 5355;
        @IdRes public static final int ll_cable_pppoe_password = 5356;
        @IdRes public static final int ll_cable_static_parameter = 5357;
        @IdRes public static final int ll_connection_mode = 5358;
        @IdRes public static final int ll_ddns_parameter = 5359;
        @IdRes public static final int ll_device_name = 5360;
        @IdRes public static final int ll_ip_address = 5361;
        @IdRes public static final int ll_item = 5362;
        @IdRes public static final int ll_item_content = 5363;
        @IdRes public static final int ll_last_connected_time = 5364;
        @IdRes public static final int ll_last_offline_time = 5365;
        @IdRes public static final int ll_mac_address = 5366;
        @IdRes public static final int ll_network_connection_type_auto = 5367;
        @IdRes public static final int ll_network_connection_type_bridge = 5368;
        @IdRes public static final int ll_network_connection_type_cable = 5369;
        @IdRes public static final int ll_network_connection_type_hybrid = 5370;
        @IdRes public static final int ll_network_connection_type_wireless = 5371;
        @IdRes public static final int ll_no_sim = 5372;
        @IdRes public static final int ll_no_wan = 5373;
        @IdRes public static final int ll_no_wan_sim = 5374;
        @IdRes public static final int ll_open_status = 5375;
        @IdRes public static final int ll_timing = 5376;
        @IdRes public static final int ll_top = 5377;
        @IdRes public static final int load_img = 5378;
        @IdRes public static final int load_more_load_complete_view = 5379;
        @IdRes public static final int load_more_load_end_view = 5380;
        @IdRes public static final int load_more_load_fail_view = 5381;
        @IdRes public static final int load_more_loading_view = 5382;
        @IdRes public static final int loadingDialogView = 5383;
        @IdRes public static final int loadingImg = 5384;
        @IdRes public static final int loadingTxt = 5385;
        @IdRes public static final int loading_img = 5386;
        @IdRes public static final int loading_progress = 5387;
        @IdRes public static final int loading_text = 5388;
        @IdRes public static final int loading_update = 5389;
        @IdRes public static final int loading_view = 5390;
        @IdRes public static final int location = 5391;
        @IdRes public static final int location_edit = 5392;
        @IdRes public static final int loding_img = 5393;
        @IdRes public static final int lottie_layer_name = 5394;
        @IdRes public static final int lottie_loading_view = 5395;
        @IdRes public static final int m3_side_sheet = 5396;
        /**
         * The m-prefixed camelCase names mBtnBack to mRecyclerView take 5397 to 5405, ahead of
         * mac_address_summary at 5406. Any name with an uppercase second character lands before
         * every lowercase one.
         */
        @IdRes public static final int mBtnBack = 5397;
        @IdRes public static final int mBtnDir = 5398;
        @IdRes public static final int mBtnOk = 5399;
        @IdRes public static final int mBtnOrigin = 5400;
        @IdRes public static final int mBtnPre = 5401;
        @IdRes public static final int mCropImageView = 5402;
        @IdRes public static final int mDesc = 5403;
        @IdRes public static final int mFooterBar = 5404;
        @IdRes public static final int mRecyclerView = 5405;
        @IdRes public static final int mac_address_summary = 5406;
        @IdRes public static final int main_layout = 5407;
        @IdRes public static final int manager_layout = 5408;
        @IdRes public static final int margin = 5409;
        @IdRes public static final int marquee = 5410;
        @IdRes public static final int mask = 5411;
        @IdRes public static final int mask_view = 5412;
        @IdRes public static final int masked = 5413;
        @IdRes public static final int masker = 5414;
        @IdRes public static final int match_parent = 5415;
        /**
         * The material_clock_*, material_timepicker_* and similar names share the same counter as
         * the app's own names. Their values differ from their neighbours by one, like every other
         * entry.
         */
        @IdRes public static final int material_clock_display = 5416;
        @IdRes public static final int material_clock_display_and_toggle = 5417;
        @IdRes public static final int material_clock_face = 5418;
        @IdRes public static final int material_clock_hand = 5419;
        @IdRes public static final int material_clock_level = 5420;
        @IdRes public static final int material_clock_period_am_button = 5421;
        @IdRes public static final int material_clock_period_pm_button = 5422;
        @IdRes public static final int material_clock_period_toggle = 5423;
        @IdRes public static final int material_hour_text_input = 5424;
        @IdRes public static final int material_hour_tv = 5425;
        @IdRes public static final int material_label = 5426;
        @IdRes public static final int material_minute_text_input = 5427;
        @IdRes public static final int material_minute_tv = 5428;
        @IdRes public static final int material_textinput_timepicker = 5429;
        @IdRes public static final int material_timepicker_cancel_button = 5430;
        @IdRes public static final int material_timepicker_container = 5431;
        @IdRes public static final int material_timepicker_edit_text = 5432;
        @IdRes public static final int material_timepicker_mode_button = 5433;
        @IdRes public static final int material_timepicker_ok_button = 5434;
        @IdRes public static final int material_timepicker_view = 5435;
        @IdRes public static final int material_value_index = 5436;
        @IdRes public static final int matrix = 5437;
        @IdRes public static final int max = 5438;
        @IdRes public static final int media_actions = 5439;
        @IdRes public static final int media_image = 5440;
        @IdRes public static final int menu = 5441;
        @IdRes public static final int menu_qrcode = 5442;
        @IdRes public static final int menu_right_btn = 5443;
        @IdRes public static final int menu_settings = 5444;
        @IdRes public static final int mesh_cap_indicate_light_layout = 5445;
        @IdRes public static final int mesh_icon = 5446;
        @IdRes public static final int mesh_step1 = 5447;
        @IdRes public static final int mesh_step2 = 5448;
        @IdRes public static final int mesh_step3 = 5449;
        @IdRes public static final int message = 5450;
        @IdRes public static final int messageText = 5451;
        @IdRes public static final int middle = 5452;
        @IdRes public static final int mini = 5453;
        @IdRes public static final int minute = 5454;
        @IdRes public static final int mirror = 5455;
        @IdRes public static final int mix_blend_mode = 5456;
        @IdRes public static final int mode_group = 5457;
        @IdRes public static final int mode_img = 5458;
        @IdRes public static final int mode_text = 5459;
        @IdRes public static final int mode_title = 5460;
        @IdRes public static final int month_grid = 5461;
        @IdRes public static final int month_navigation_bar = 5462;
        @IdRes public static final int month_navigation_fragment_toggle = 5463;
        @IdRes public static final int month_navigation_next = 5464;
        @IdRes public static final int month_navigation_previous = 5465;
        @IdRes public static final int month_title = 5466;
        @IdRes public static final int motion_base = 5467;
        @IdRes public static final int move_img = 5468;
        @IdRes public static final int move_main_layout = 5469;
        @IdRes public static final int move_text = 5470;
        @IdRes public static final int move_tip_tv = 5471;
        @IdRes public static final int move_tv = 5472;
        /**
         * The mtrl_* entries run 5473 to 5495 without a break and are numbered in the same order
         * as everything else.
         */
        @IdRes public static final int mtrl_anchor_parent = 5473;
        @IdRes public static final int mtrl_calendar_day_selector_frame = 5474;
        @IdRes public static final int mtrl_calendar_days_of_week = 5475;
        @IdRes public static final int mtrl_calendar_frame = 5476;
        @IdRes public static final int mtrl_calendar_main_pane = 5477;
        @IdRes public static final int mtrl_calendar_months = 5478;
        @IdRes public static final int mtrl_calendar_selection_frame = 5479;
        @IdRes public static final int mtrl_calendar_text_input_frame = 5480;
        @IdRes public static final int mtrl_calendar_year_selector_frame = 5481;
        @IdRes public static final int mtrl_card_checked_layer_id = 5482;
        @IdRes public static final int mtrl_child_content_container = 5483;
        @IdRes public static final int mtrl_internal_children_alpha_tag = 5484;
        @IdRes public static final int mtrl_motion_snapshot_view = 5485;
        @IdRes public static final int mtrl_picker_fullscreen = 5486;
        @IdRes public static final int mtrl_picker_header = 5487;
        @IdRes public static final int mtrl_picker_header_selection_text = 5488;
        @IdRes public static final int mtrl_picker_header_title_and_selection = 5489;
        @IdRes public static final int mtrl_picker_header_toggle = 5490;
        @IdRes public static final int mtrl_picker_text_input_date = 5491;
        @IdRes public static final int mtrl_picker_text_input_range_end = 5492;
        @IdRes public static final int mtrl_picker_text_input_range_start = 5493;
        @IdRes public static final int mtrl_picker_title_text = 5494;
        @IdRes public static final int mtrl_view_tag_bottom_padding = 5495;
        @IdRes public static final int multi_wan_layout = 5496;
        @IdRes public static final int multiply = 5497;
        @IdRes public static final int mwebview = 5498;
        @IdRes public static final int name = 5499;
        /**
         * name_invalid_2_4g gets the lower number (5500) and name_invalid_5g the higher (5501)
         * because the character '2' sorts before '5'.
         */
        @IdRes public static final int name_invalid_2_4g = 5500;
        @IdRes public static final int name_invalid_5g = 5501;
        @IdRes public static final int name_layout = 5502;
        @IdRes public static final int nat_mode_container = 5503;
        @IdRes public static final int navigation_bar_item_active_indicator_view = 5504;
        @IdRes public static final int navigation_bar_item_icon_container = 5505;
        @IdRes public static final int navigation_bar_item_icon_view = 5506;
        @IdRes public static final int navigation_bar_item_labels_group = 5507;
        @IdRes public static final int navigation_bar_item_large_label_view = 5508;
        @IdRes public static final int navigation_bar_item_small_label_view = 5509;
        @IdRes public static final int navigation_header_container = 5510;
        @IdRes public static final int near_title = 5511;
        @IdRes public static final int negativeBtn = 5512;
        @IdRes public static final int negativeLayout = 5513;
        @IdRes public static final int network_error_content_tv = 5514;
        @IdRes public static final int network_error_tv = 5515;
        /**
         * network_mode_3_* and network_mode_4_* take 5516 to 5519, paired as layout then tv for
         * each mode, because "layout" sorts before "tv".
         */
        @IdRes public static final int network_mode_3_layout = 5516;
        @IdRes public static final int network_mode_3_tv = 5517;
        @IdRes public static final int network_mode_4_layout = 5518;
        @IdRes public static final int network_mode_4_tv = 5519;
        @IdRes public static final int network_set_text = 5520;
        @IdRes public static final int network_status_tv = 5521;
        @IdRes public static final int network_status_view = 5522;
        @IdRes public static final int neutral_action = 5523;
        @IdRes public static final int new_password_confirm_divider = 5524;
        @IdRes public static final int new_password_divider = 5525;
        @IdRes public static final int new_pin_container = 5526;
        @IdRes public static final int new_version = 5527;
        @IdRes public static final int nfc_img = 5528;
        @IdRes public static final int nfc_tip_tv = 5529;
        @IdRes public static final int nine_phase_radio = 5530;
        @IdRes public static final int no_content_layout = 5531;
        @IdRes public static final int no_online_layout = 5532;
        @IdRes public static final int none = 5533;
        @IdRes public static final int normal = 5534;
        @IdRes public static final int notice_dialog_description = 5535;
        @IdRes public static final int notice_dialog_exit = 5536;
        @IdRes public static final int notice_dialog_title = 5537;
        @IdRes public static final int notification_background = 5538;
        @IdRes public static final int notification_main_column = 5539;
        @IdRes public static final int notification_main_column_container = 5540;
        @IdRes public static final int noversion_time_summary_in_detail = 5541;
        /**
         * num1_img to num4_img alternate with their *_view partners from 5542 up. There is no
         * num4_view, so num_picker follows num4_img directly at 5549.
         */
        @IdRes public static final int num1_img = 5542;
        @IdRes public static final int num1_view = 5543;
        @IdRes public static final int num2_img = 5544;
        @IdRes public static final int num2_view = 5545;
        @IdRes public static final int num3_img = 5546;
        @IdRes public static final int num3_view = 5547;
        @IdRes public static final int num4_img = 5548;
        @IdRes public static final int num_picker = 5549;
        @IdRes public static final int numberpicker_input = 5550;
        /**
         * This is the highest value in the block. An entry added after it in the same sequence
         * would take 5552. Inserting a name earlier in the sort order would instead mean
         * renumbering every entry after it, to keep the one-step spacing shown here.
         */
        @IdRes public static final int odu_help = 5551;
    }
}
