package com.talletia.linkpro;

import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;

// Resource constants grouped into nested classes for layouts, integers and view identifiers.
public final class R2 {

    /**
     * Values rise by one per entry in name order, from wlan_protect_item_layout_for_listview at
     * 6846 to zte_toast at 6857. Every field is a static final int set from a literal, so Java
     * copies the number into each class that reads it. A changed value reaches callers only after
     * they are recompiled.
     */
    public static final class layout {
        /**
         * The annotation lets lint check that this number is passed only where a layout resource
         * is expected. It has no effect at run time.
         */
        @LayoutRes
        public static final int wlan_protect_item_layout_for_listview = 6846;
        @LayoutRes
        public static final int wlan_protect_record = 6847;
        @LayoutRes
        public static final int wlan_protect_router_psw = 6848;
        @LayoutRes
        public static final int wlan_protect_wifi_psw = 6849;
        @LayoutRes
        public static final int wlan_protext_record_item_layout = 6850;
        @LayoutRes
        public static final int wps_help_fragment = 6851;
        @LayoutRes
        public static final int wps_settings_fragment = 6852;
        @LayoutRes
        public static final int x_recycler_view_item = 6853;
        @LayoutRes
        public static final int x_recycler_view_load_more = 6854;
        @LayoutRes
        public static final int zte_number_picker = 6855;
        @LayoutRes
        public static final int zte_time_picker = 6856;
        @LayoutRes
        public static final int zte_toast = 6857;
    }

    /**
     * Each field is a resource identifier, not the integer its name suggests. The stored value has
     * to be read through Android's Resources.getInteger. The 73 entries run from 6395 to 6467 with
     * no gaps.
     */
    public static final class integer {
        @IntegerRes
        public static final int abc_config_activityDefaultDur = 6395;
        @IntegerRes
        public static final int abc_config_activityShortDur = 6396;
        @IntegerRes
        public static final int app_bar_elevation_anim_duration = 6397;
        @IntegerRes
        public static final int bottom_sheet_slide_duration = 6398;
        @IntegerRes
        public static final int cancel_button_image_alpha = 6399;
        @IntegerRes
        public static final int config_tooltipAnimTime = 6400;
        @IntegerRes
        public static final int design_snackbar_text_max_lines = 6401;
        @IntegerRes
        public static final int design_tab_indicator_anim_duration_ms = 6402;
        /**
         * 6403 identifies the resource and is not a version number.
         */
        @IntegerRes
        public static final int google_play_services_version = 6403;
        /**
         * hide_password_duration (6404) and show_password_duration (6466) sit far apart because
         * entries are ordered by name. Their ids say nothing about how the two durations relate.
         */
        @IntegerRes
        public static final int hide_password_duration = 6404;
        @IntegerRes
        public static final int m3_badge_max_number = 6405;
        @IntegerRes
        public static final int m3_btn_anim_delay_ms = 6406;
        @IntegerRes
        public static final int m3_btn_anim_duration_ms = 6407;
        @IntegerRes
        public static final int m3_card_anim_delay_ms = 6408;
        @IntegerRes
        public static final int m3_card_anim_duration_ms = 6409;
        @IntegerRes
        public static final int m3_chip_anim_duration = 6410;
        /**
         * Order here follows the names, not the lengths of the motions. The extra_long entries
         * (6411–6414) come before long, medium and short, so a higher id does not mean a longer
         * duration.
         */
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long1 = 6411;
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long2 = 6412;
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long3 = 6413;
        @IntegerRes
        public static final int m3_sys_motion_duration_extra_long4 = 6414;
        @IntegerRes
        public static final int m3_sys_motion_duration_long1 = 6415;
        @IntegerRes
        public static final int m3_sys_motion_duration_long2 = 6416;
        @IntegerRes
        public static final int m3_sys_motion_duration_long3 = 6417;
        @IntegerRes
        public static final int m3_sys_motion_duration_long4 = 6418;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium1 = 6419;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium2 = 6420;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium3 = 6421;
        @IntegerRes
        public static final int m3_sys_motion_duration_medium4 = 6422;
        @IntegerRes
        public static final int m3_sys_motion_duration_short1 = 6423;
        @IntegerRes
        public static final int m3_sys_motion_duration_short2 = 6424;
        @IntegerRes
        public static final int m3_sys_motion_duration_short3 = 6425;
        @IntegerRes
        public static final int m3_sys_motion_duration_short4 = 6426;
        @IntegerRes
        public static final int m3_sys_motion_path = 6427;
        @IntegerRes
        public static final int m3_sys_shape_corner_extra_large_corner_family = 6428;
        @IntegerRes
        public static final int m3_sys_shape_corner_extra_small_corner_family = 6429;
        @IntegerRes
        public static final int m3_sys_shape_corner_full_corner_family = 6430;
        @IntegerRes
        public static final int m3_sys_shape_corner_large_corner_family = 6431;
        @IntegerRes
        public static final int m3_sys_shape_corner_medium_corner_family = 6432;
        @IntegerRes
        public static final int m3_sys_shape_corner_small_corner_family = 6433;
        @IntegerRes
        public static final int material_motion_duration_long_1 = 6434;
        @IntegerRes
        public static final int material_motion_duration_long_2 = 6435;
        @IntegerRes
        public static final int material_motion_duration_medium_1 = 6436;
        @IntegerRes
        public static final int material_motion_duration_medium_2 = 6437;
        @IntegerRes
        public static final int material_motion_duration_short_1 = 6438;
        @IntegerRes
        public static final int material_motion_duration_short_2 = 6439;
        @IntegerRes
        public static final int material_motion_path = 6440;
        @IntegerRes
        public static final int move_num_family = 6441;
        @IntegerRes
        public static final int move_num_room = 6442;
        @IntegerRes
        public static final int mtrl_badge_max_character_count = 6443;
        @IntegerRes
        public static final int mtrl_btn_anim_delay_ms = 6444;
        @IntegerRes
        public static final int mtrl_btn_anim_duration_ms = 6445;
        @IntegerRes
        public static final int mtrl_calendar_header_orientation = 6446;
        @IntegerRes
        public static final int mtrl_calendar_selection_text_lines = 6447;
        @IntegerRes
        public static final int mtrl_calendar_year_selector_span = 6448;
        @IntegerRes
        public static final int mtrl_card_anim_delay_ms = 6449;
        @IntegerRes
        public static final int mtrl_card_anim_duration_ms = 6450;
        @IntegerRes
        public static final int mtrl_chip_anim_duration = 6451;
        @IntegerRes
        public static final int mtrl_switch_thumb_motion_duration = 6452;
        @IntegerRes
        public static final int mtrl_switch_thumb_post_morphing_duration = 6453;
        @IntegerRes
        public static final int mtrl_switch_thumb_pre_morphing_duration = 6454;
        @IntegerRes
        public static final int mtrl_switch_thumb_pressed_duration = 6455;
        @IntegerRes
        public static final int mtrl_switch_thumb_viewport_center_coordinate = 6456;
        @IntegerRes
        public static final int mtrl_switch_thumb_viewport_size = 6457;
        @IntegerRes
        public static final int mtrl_switch_track_viewport_height = 6458;
        @IntegerRes
        public static final int mtrl_switch_track_viewport_width = 6459;
        @IntegerRes
        public static final int mtrl_tab_indicator_anim_duration_ms = 6460;
        /**
         * These three ids (6461–6463) are unrelated to View.GONE, View.INVISIBLE and View.VISIBLE
         * and must not be compared with them.
         */
        @IntegerRes
        public static final int mtrl_view_gone = 6461;
        @IntegerRes
        public static final int mtrl_view_invisible = 6462;
        @IntegerRes
        public static final int mtrl_view_visible = 6463;
        @IntegerRes
        public static final int product_count = 6464;
        /**
         * 6465 is the identifier, not a port number. The port itself has to be resolved from
         * resources.
         */
        @IntegerRes
        public static final int react_native_dev_server_port = 6465;
        @IntegerRes
        public static final int show_password_duration = 6466;
        @IntegerRes
        public static final int status_bar_notification_info_maxnum = 6467;
    }

    /**
     * The 262 identifiers run from 4532 to 4793 with no gaps, sorted by the character codes of
     * their names. So every name that starts with a capital (4532–4585) comes before every
     * lower-case one. As compile-time constants they can be used as switch case labels and
     * annotation arguments.
     */
    public static final class ViewIdentifiers {
        @IdRes
        public static final int BOTTOM_END = 4532;
        @IdRes
        public static final int BOTTOM_START = 4533;
        @IdRes
        public static final int BaseQuickAdapter_databinding_support = 4534;
        @IdRes
        public static final int BaseQuickAdapter_dragging_support = 4535;
        @IdRes
        public static final int BaseQuickAdapter_swiping_support = 4536;
        @IdRes
        public static final int BaseQuickAdapter_viewholder_support = 4537;
        /**
         * Day and weekday names are sorted as text, so their numbers carry no calendar order.
         * One_day is 4553, Two_day is 4584 and Eight_day is 4538, and subtracting One_day from
         * another id gives no day offset.
         */
        @IdRes
        public static final int Eight_day = 4538;
        @IdRes
        public static final int Eighteen_day = 4539;
        @IdRes
        public static final int Eleven_day = 4540;
        @IdRes
        public static final int Fifteen_day = 4541;
        @IdRes
        public static final int Five_day = 4542;
        @IdRes
        public static final int FixedBehind = 4543;
        @IdRes
        public static final int FixedFront = 4544;
        @IdRes
        public static final int Four_day = 4545;
        @IdRes
        public static final int Fourteen_day = 4546;
        @IdRes
        public static final int Friday_day = 4547;
        @IdRes
        public static final int MatchLayout = 4548;
        @IdRes
        public static final int Monday_day = 4549;
        @IdRes
        public static final int NO_DEBUG = 4550;
        @IdRes
        public static final int Nine_day = 4551;
        @IdRes
        public static final int Nineteen_day = 4552;
        @IdRes
        public static final int One_day = 4553;
        @IdRes
        public static final int SHOW_ALL = 4554;
        @IdRes
        public static final int SHOW_PATH = 4555;
        @IdRes
        public static final int SHOW_PROGRESS = 4556;
        @IdRes
        public static final int Saturday_day = 4557;
        @IdRes
        public static final int Scale = 4558;
        @IdRes
        public static final int Seven_day = 4559;
        @IdRes
        public static final int Seventeen_day = 4560;
        @IdRes
        public static final int Six_day = 4561;
        @IdRes
        public static final int Sixteen_day = 4562;
        @IdRes
        public static final int Sunday_day = 4563;
        @IdRes
        public static final int TOP_END = 4564;
        @IdRes
        public static final int TOP_START = 4565;
        @IdRes
        public static final int Ten_day = 4566;
        @IdRes
        public static final int Thirteen_day = 4567;
        @IdRes
        public static final int Thirty_day = 4568;
        @IdRes
        public static final int Three_day = 4569;
        @IdRes
        public static final int Thursday_day = 4570;
        @IdRes
        public static final int Translate = 4571;
        @IdRes
        public static final int Tuesday_day = 4572;
        @IdRes
        public static final int Twelve_day = 4573;
        @IdRes
        public static final int Twenty_day = 4574;
        @IdRes
        public static final int Twentyeight_day = 4575;
        @IdRes
        public static final int Twentyfive_day = 4576;
        @IdRes
        public static final int Twentyfour_day = 4577;
        @IdRes
        public static final int Twentynine_day = 4578;
        @IdRes
        public static final int Twentyone_day = 4579;
        @IdRes
        public static final int Twentyseven_day = 4580;
        @IdRes
        public static final int Twentysix_day = 4581;
        @IdRes
        public static final int Twentythree_day = 4582;
        @IdRes
        public static final int Twentytwo_day = 4583;
        @IdRes
        public static final int Two_day = 4584;
        @IdRes
        public static final int Wednesday_day = 4585;
        @IdRes
        public static final int accelerate = 4586;
        @IdRes
        public static final int access_layout = 4587;
        @IdRes
        public static final int access_mode_tv = 4588;
        @IdRes
        public static final int access_text = 4589;
        @IdRes
        public static final int accessibility_action_clickable_span = 4590;
        @IdRes
        public static final int accessibility_actions = 4591;
        @IdRes
        public static final int accessibility_collection = 4592;
        @IdRes
        public static final int accessibility_collection_item = 4593;
        @IdRes
        public static final int accessibility_custom_action_0 = 4594;
        @IdRes
        public static final int accessibility_custom_action_1 = 4595;
        /**
         * Text ordering puts suffix 10 before suffix 2. accessibility_custom_action_10 is 4596
         * while accessibility_custom_action_2 is 4606, so an action's id cannot be found by adding
         * its index to accessibility_custom_action_0 (4594).
         */
        @IdRes
        public static final int accessibility_custom_action_10 = 4596;
        @IdRes
        public static final int accessibility_custom_action_11 = 4597;
        @IdRes
        public static final int accessibility_custom_action_12 = 4598;
        @IdRes
        public static final int accessibility_custom_action_13 = 4599;
        @IdRes
        public static final int accessibility_custom_action_14 = 4600;
        @IdRes
        public static final int accessibility_custom_action_15 = 4601;
        @IdRes
        public static final int accessibility_custom_action_16 = 4602;
        @IdRes
        public static final int accessibility_custom_action_17 = 4603;
        @IdRes
        public static final int accessibility_custom_action_18 = 4604;
        @IdRes
        public static final int accessibility_custom_action_19 = 4605;
        @IdRes
        public static final int accessibility_custom_action_2 = 4606;
        @IdRes
        public static final int accessibility_custom_action_20 = 4607;
        @IdRes
        public static final int accessibility_custom_action_21 = 4608;
        @IdRes
        public static final int accessibility_custom_action_22 = 4609;
        @IdRes
        public static final int accessibility_custom_action_23 = 4610;
        @IdRes
        public static final int accessibility_custom_action_24 = 4611;
        @IdRes
        public static final int accessibility_custom_action_25 = 4612;
        @IdRes
        public static final int accessibility_custom_action_26 = 4613;
        @IdRes
        public static final int accessibility_custom_action_27 = 4614;
        @IdRes
        public static final int accessibility_custom_action_28 = 4615;
        @IdRes
        public static final int accessibility_custom_action_29 = 4616;
        @IdRes
        public static final int accessibility_custom_action_3 = 4617;
        @IdRes
        public static final int accessibility_custom_action_30 = 4618;
        @IdRes
        public static final int accessibility_custom_action_31 = 4619;
        @IdRes
        public static final int accessibility_custom_action_4 = 4620;
        @IdRes
        public static final int accessibility_custom_action_5 = 4621;
        @IdRes
        public static final int accessibility_custom_action_6 = 4622;
        @IdRes
        public static final int accessibility_custom_action_7 = 4623;
        @IdRes
        public static final int accessibility_custom_action_8 = 4624;
        @IdRes
        public static final int accessibility_custom_action_9 = 4625;
        @IdRes
        public static final int accessibility_hint = 4626;
        @IdRes
        public static final int accessibility_label = 4627;
        @IdRes
        public static final int accessibility_links = 4628;
        @IdRes
        public static final int accessibility_role = 4629;
        @IdRes
        public static final int accessibility_state = 4630;
        @IdRes
        public static final int accessibility_state_expanded = 4631;
        @IdRes
        public static final int accessibility_value = 4632;
        @IdRes
        public static final int action0 = 4633;
        @IdRes
        public static final int action_bar = 4634;
        @IdRes
        public static final int action_bar_activity_content = 4635;
        @IdRes
        public static final int action_bar_container = 4636;
        @IdRes
        public static final int action_bar_root = 4637;
        @IdRes
        public static final int action_bar_spinner = 4638;
        @IdRes
        public static final int action_bar_subtitle = 4639;
        @IdRes
        public static final int action_bar_title = 4640;
        @IdRes
        public static final int action_container = 4641;
        @IdRes
        public static final int action_context_bar = 4642;
        @IdRes
        public static final int action_divider = 4643;
        @IdRes
        public static final int action_image = 4644;
        @IdRes
        public static final int action_menu_divider = 4645;
        @IdRes
        public static final int action_menu_presenter = 4646;
        @IdRes
        public static final int action_mode_bar = 4647;
        @IdRes
        public static final int action_mode_bar_stub = 4648;
        @IdRes
        public static final int action_mode_close_button = 4649;
        @IdRes
        public static final int action_text = 4650;
        @IdRes
        public static final int actions = 4651;
        @IdRes
        public static final int activity_chooser_view_content = 4652;
        @IdRes
        public static final int add = 4653;
        @IdRes
        public static final int add_30min = 4654;
        @IdRes
        public static final int add_device_btn = 4655;
        @IdRes
        public static final int add_device_location = 4656;
        @IdRes
        public static final int address_type_summary = 4657;
        @IdRes
        public static final int adjust_height = 4658;
        @IdRes
        public static final int adjust_width = 4659;
        @IdRes
        public static final int admin_layout = 4660;
        @IdRes
        public static final int agree_check = 4661;
        /**
         * alertTitle (4662) and alert_title (4664) are separate ids. A view tagged with one is not
         * found by looking up the other.
         */
        @IdRes
        public static final int alertTitle = 4662;
        @IdRes
        public static final int alert_message = 4663;
        @IdRes
        public static final int alert_title = 4664;
        @IdRes
        public static final int alg_sip_enable_switch = 4665;
        @IdRes
        public static final int aligned = 4666;
        @IdRes
        public static final int already_latest_title = 4667;
        @IdRes
        public static final int amPm = 4668;
        @IdRes
        public static final int animateToEnd = 4669;
        @IdRes
        public static final int animateToStart = 4670;
        @IdRes
        public static final int arc = 4671;
        @IdRes
        public static final int architecture_img = 4672;
        @IdRes
        public static final int asConfigured = 4673;
        @IdRes
        public static final int async = 4674;
        @IdRes
        public static final int auto = 4675;
        @IdRes
        public static final int autoComplete = 4676;
        @IdRes
        public static final int autoCompleteToEnd = 4677;
        @IdRes
        public static final int autoCompleteToStart = 4678;
        @IdRes
        public static final int auto_button = 4679;
        @IdRes
        public static final int auto_layout = 4680;
        @IdRes
        public static final int auto_mode_hs_layout = 4681;
        @IdRes
        public static final int auto_mode_hs_plus_layout = 4682;
        @IdRes
        public static final int auto_mode_set_layout = 4683;
        @IdRes
        public static final int auto_mode_settings = 4684;
        @IdRes
        public static final int auto_mode_switch = 4685;
        @IdRes
        public static final int auto_mode_tips_show = 4686;
        @IdRes
        public static final int auto_restart_message = 4687;
        @IdRes
        public static final int auto_summary = 4688;
        @IdRes
        public static final int auto_title = 4689;
        @IdRes
        public static final int auto_type_layout = 4690;
        @IdRes
        public static final int auto_type_radio = 4691;
        @IdRes
        public static final int auto_type_title = 4692;
        @IdRes
        public static final int autofill_inline_suggestion_end_icon = 4693;
        @IdRes
        public static final int autofill_inline_suggestion_start_icon = 4694;
        @IdRes
        public static final int autofill_inline_suggestion_subtitle = 4695;
        @IdRes
        public static final int autofill_inline_suggestion_title = 4696;
        @IdRes
        public static final int automatic = 4697;
        @IdRes
        public static final int back = 4698;
        @IdRes
        public static final int back_btn = 4699;
        @IdRes
        public static final int bar_title = 4700;
        @IdRes
        public static final int barrier = 4701;
        @IdRes
        public static final int baseline = 4702;
        @IdRes
        public static final int birdge_backup_dns_text = 4703;
        @IdRes
        public static final int birdge_default_gateway_text = 4704;
        @IdRes
        public static final int birdge_ip_mask_text = 4705;
        @IdRes
        public static final int birdge_ip_text = 4706;
        @IdRes
        public static final int birdge_preferred_dns_text = 4707;
        @IdRes
        public static final int black_img = 4708;
        @IdRes
        public static final int black_layout = 4709;
        @IdRes
        public static final int black_main_layout = 4710;
        @IdRes
        public static final int blocking = 4711;
        @IdRes
        public static final int blurview = 4712;
        @IdRes
        public static final int bottom = 4713;
        @IdRes
        public static final int bottomBar = 4714;
        @IdRes
        public static final int bottom_navigation = 4715;
        @IdRes
        public static final int bottom_padding = 4716;
        @IdRes
        public static final int bounce = 4717;
        @IdRes
        public static final int bridge_main_layout = 4718;
        @IdRes
        public static final int bt_add = 4719;
        @IdRes
        public static final int bt_apply = 4720;
        @IdRes
        public static final int bt_cancle = 4721;
        @IdRes
        public static final int bt_connect = 4722;
        @IdRes
        public static final int bt_delete_limite = 4723;
        @IdRes
        public static final int bt_jump = 4724;
        @IdRes
        public static final int bt_next = 4725;
        /**
         * bt_ok (4726) and btn_ok (4740) are separate ids, and so are bt_sure (4729) and btn_sure
         * (4742).
         */
        @IdRes
        public static final int bt_ok = 4726;
        @IdRes
        public static final int bt_sim_unlock = 4727;
        @IdRes
        public static final int bt_skip = 4728;
        @IdRes
        public static final int bt_sure = 4729;
        @IdRes
        public static final int bt_switch = 4730;
        @IdRes
        public static final int btnBottom = 4731;
        @IdRes
        public static final int btnLeft = 4732;
        @IdRes
        public static final int btnRight = 4733;
        @IdRes
        public static final int btn_back = 4734;
        @IdRes
        public static final int btn_cancel = 4735;
        @IdRes
        public static final int btn_close = 4736;
        @IdRes
        public static final int btn_del = 4737;
        @IdRes
        public static final int btn_dir = 4738;
        @IdRes
        public static final int btn_group = 4739;
        @IdRes
        public static final int btn_ok = 4740;
        @IdRes
        public static final int btn_preview = 4741;
        @IdRes
        public static final int btn_sure = 4742;
        @IdRes
        public static final int buffer_group = 4743;
        @IdRes
        public static final int buffer_time = 4744;
        @IdRes
        public static final int button = 4745;
        @IdRes
        public static final int buttonPanel = 4746;
        @IdRes
        public static final int button_add = 4747;
        @IdRes
        public static final int button_add_limit = 4748;
        @IdRes
        public static final int button_add_to_mac_filter = 4749;
        @IdRes
        public static final int button_bottom = 4750;
        @IdRes
        public static final int button_delete_apn = 4751;
        @IdRes
        public static final int button_switch = 4752;
        @IdRes
        public static final int button_text = 4753;
        @IdRes
        public static final int by_day_btn = 4754;
        @IdRes
        public static final int by_week_btn = 4755;
        @IdRes
        public static final int camera = 4756;
        @IdRes
        public static final int camera_big = 4757;
        @IdRes
        public static final int cancel = 4758;
        @IdRes
        public static final int cancel_action = 4759;
        @IdRes
        public static final int cancel_button = 4760;
        @IdRes
        public static final int card_layout = 4761;
        @IdRes
        public static final int catalyst_redbox_title = 4762;
        @IdRes
        public static final int category_btn = 4763;
        @IdRes
        public static final int cbCheck = 4764;
        @IdRes
        public static final int cbOrigin = 4765;
        @IdRes
        public static final int center = 4766;
        @IdRes
        public static final int centerCrop = 4767;
        @IdRes
        public static final int centerInside = 4768;
        @IdRes
        public static final int center_view = 4769;
        @IdRes
        public static final int chain = 4770;
        @IdRes
        public static final int change_password = 4771;
        @IdRes
        public static final int check_box_hide_ssid = 4772;
        @IdRes
        public static final int check_box_hide_ssid_2_4g = 4773;
        @IdRes
        public static final int check_box_hide_ssid_5g = 4774;
        @IdRes
        public static final int check_box_parent_control = 4775;
        @IdRes
        public static final int check_box_password_sync_to_5g = 4776;
        @IdRes
        public static final int check_box_password_sync_to_psw = 4777;
        @IdRes
        public static final int check_image = 4778;
        @IdRes
        public static final int check_layout = 4779;
        @IdRes
        public static final int checkbox = 4780;
        @IdRes
        public static final int checkbox_control = 4781;
        @IdRes
        public static final int checked = 4782;
        @IdRes
        public static final int checking_status_text = 4783;
        @IdRes
        public static final int chevron_icon = 4784;
        @IdRes
        public static final int chevron_icon1 = 4785;
        @IdRes
        public static final int chip = 4786;
        @IdRes
        public static final int chip1 = 4787;
        @IdRes
        public static final int chip2 = 4788;
        @IdRes
        public static final int chip3 = 4789;
        @IdRes
        public static final int chip_group = 4790;
        @IdRes
        public static final int chronometer = 4791;
        @IdRes
        public static final int circle = 4792;
        @IdRes
        public static final int circle_center = 4793;
    }
}
