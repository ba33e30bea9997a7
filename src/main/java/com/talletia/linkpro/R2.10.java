package com.talletia.linkpro;
import androidx.annotation.IdRes;

/**
 * Resource identifier constants, grouped by resource type.
 */
public final class R2 {


    /**
     * View identifiers.
     */
    public static final class id_2 {
        /**
         * Every constant in this class is a compile-time constant, so Java copies its value into
         * each class that uses it rather than reading this field at run time. If a value here
         * changes, every class that uses it must be recompiled. Otherwise that class keeps the old
         * number and will point at a different id from the one this file now declares.
         */
        @IdRes
public static final int off = 0x000015B0;
        @IdRes
public static final int ok_action = 0x000015B1;
        @IdRes
public static final int ok_button = 0x000015B2;
        @IdRes
public static final int old_check_result = 0x000015B3;
        @IdRes
public static final int old_pin_container = 0x000015B4;
        @IdRes
public static final int on = 0x000015B5;
        /**
         * This field comes after on (0x15B5) and before onDateChanged (0x15B7). The character
         * after "on" here is upper-case 'A', and in onDateChanged it is 'D', and 'A' is lower than
         * 'D'.
         */
        @IdRes
public static final int onAttachStateChangeListener = 0x000015B6;
        @IdRes
public static final int onDateChanged = 0x000015B7;
        @IdRes
public static final int one_hour = 0x000015B8;
        @IdRes
public static final int one_phase_radio = 0x000015B9;
        @IdRes
public static final int open_search_bar_text_view = 0x000015BA;
        @IdRes
public static final int open_search_view_background = 0x000015BB;
        @IdRes
public static final int open_search_view_clear_button = 0x000015BC;
        @IdRes
public static final int open_search_view_content_container = 0x000015BD;
        @IdRes
public static final int open_search_view_divider = 0x000015BE;
        @IdRes
public static final int open_search_view_dummy_toolbar = 0x000015BF;
        @IdRes
public static final int open_search_view_edit_text = 0x000015C0;
        @IdRes
public static final int open_search_view_header_container = 0x000015C1;
        @IdRes
public static final int open_search_view_root = 0x000015C2;
        @IdRes
public static final int open_search_view_scrim = 0x000015C3;
        @IdRes
public static final int open_search_view_search_prefix = 0x000015C4;
        @IdRes
public static final int open_search_view_status_bar_spacer = 0x000015C5;
        @IdRes
public static final int open_search_view_toolbar = 0x000015C6;
        @IdRes
public static final int open_search_view_toolbar_container = 0x000015C7;
        @IdRes
public static final int operation_img = 0x000015C8;
        @IdRes
public static final int optimize_img = 0x000015C9;
        @IdRes
public static final int optimize_tv = 0x000015CA;
        @IdRes
public static final int origin_btn = 0x000015CB;
        @IdRes
public static final int other_set_text = 0x000015CC;
        @IdRes
public static final int outline = 0x000015CD;
        @IdRes
public static final int outward = 0x000015CE;
        @IdRes
public static final int packed = 0x000015CF;
        @IdRes
public static final int parallax = 0x000015D0;
        @IdRes
public static final int parameter_container = 0x000015D1;
        @IdRes
public static final int parameter_container24 = 0x000015D2;
        @IdRes
public static final int parameter_container_2_4g = 0x000015D3;
        @IdRes
public static final int parameter_container_5g = 0x000015D4;
        @IdRes
public static final int parent = 0x000015D5;
        /**
         * This field shows the ordering rule inside the parent group: parent (0x15D5), then
         * parentPanel (0x15D6), then parentRelative (0x15D7), then parent_matrix (0x15D8). 'P' is
         * lower than 'R', and both are lower than '_'.
         */
        @IdRes
public static final int parentPanel = 0x000015D6;
        @IdRes
public static final int parentRelative = 0x000015D7;
        /**
         * parent_matrix comes after both camel-case parent names because '_' is 0x5F. That is
         * higher than every upper-case letter, so any underscore name follows the camel-case names
         * that share its prefix.
         */
        @IdRes
public static final int parent_matrix = 0x000015D8;
        @IdRes
public static final int password_2_4g_layout = 0x000015D9;
        @IdRes
public static final int password_2_4g_strength_tv = 0x000015DA;
        @IdRes
public static final int password_5g_layout = 0x000015DB;
        @IdRes
public static final int password_5g_strength_tv = 0x000015DC;
        @IdRes
public static final int password_admin_strength_tv = 0x000015DD;
        @IdRes
public static final int password_container = 0x000015DE;
        @IdRes
public static final int password_container_2_4g = 0x000015DF;
        @IdRes
public static final int password_container_5g = 0x000015E0;
        @IdRes
public static final int password_container_admin = 0x000015E1;
        @IdRes
public static final int password_container_dns = 0x000015E2;
        @IdRes
public static final int password_dns_label = 0x000015E3;
        @IdRes
public static final int password_strength_indicator = 0x000015E4;
        @IdRes
public static final int password_strength_tv = 0x000015E5;
        @IdRes
public static final int password_toggle = 0x000015E6;
        @IdRes
public static final int password_toggle_container = 0x000015E7;
        @IdRes
public static final int password_toggle_container_2_4g = 0x000015E8;
        @IdRes
public static final int password_toggle_container_5g = 0x000015E9;
        @IdRes
public static final int password_toggle_container_admin = 0x000015EA;
        @IdRes
public static final int password_toggle_container_dns = 0x000015EB;
        @IdRes
public static final int path = 0x000015EC;
        @IdRes
public static final int pathRelative = 0x000015ED;
        @IdRes
public static final int penetrate_title = 0x000015EE;
        @IdRes
public static final int percent = 0x000015EF;
        @IdRes
public static final int performance = 0x000015F0;
        @IdRes
public static final int permissionIcon = 0x000015F1;
        @IdRes
public static final int permissionText = 0x000015F2;
        @IdRes
public static final int permissionsLayout = 0x000015F3;
        @IdRes
public static final int photo_check_box = 0x000015F4;
        @IdRes
public static final int photo_img = 0x000015F5;
        @IdRes
public static final int photo_recycler_view = 0x000015F6;
        @IdRes
public static final int photoview = 0x000015F7;
        @IdRes
public static final int picker_start_date = 0x000015F8;
        @IdRes
public static final int picker_start_num = 0x000015F9;
        @IdRes
public static final int picture = 0x000015FA;
        @IdRes
public static final int pin = 0x000015FB;
        @IdRes
public static final int play_view = 0x000015FC;
        @IdRes
public static final int pmfItem = 0x000015FD;
        @IdRes
public static final int pmfItemGuest = 0x000015FE;
        @IdRes
public static final int pmfTip = 0x000015FF;
        /**
         * The value rolls over from pmfTip at 0x15FF to 0x1600 here. This is ordinary carrying in
         * hexadecimal and does not break the run, which still goes up by exactly one.
         */
        @IdRes
public static final int pmfTipGuest = 0x00001600;
        @IdRes
public static final int pmf_24g_layout = 0x00001601;
        @IdRes
public static final int pmf_24g_switch = 0x00001602;
        @IdRes
public static final int pmf_5g_layout = 0x00001603;
        @IdRes
public static final int pmf_5g_switch = 0x00001604;
        @IdRes
public static final int pointer_events = 0x00001605;
        @IdRes
public static final int port_out_text = 0x00001606;
        @IdRes
public static final int position = 0x00001607;
        @IdRes
public static final int positiveBtn = 0x00001608;
        @IdRes
public static final int positiveLayout = 0x00001609;
        @IdRes
public static final int postLayout = 0x0000160A;
        @IdRes
public static final int pppoe_layout = 0x0000160B;
        @IdRes
public static final int pressed = 0x0000160C;
        @IdRes
public static final int preview = 0x0000160D;
        @IdRes
public static final int privacy_text = 0x0000160E;
        @IdRes
public static final int progress_bar = 0x0000160F;
        @IdRes
public static final int progress_circular = 0x00001610;
        @IdRes
public static final int progress_horizontal = 0x00001611;
        @IdRes
public static final int prompt = 0x00001612;
        @IdRes
public static final int psw_check_result = 0x00001613;
        @IdRes
public static final int psw_check_result_5g = 0x00001614;
        @IdRes
public static final int psw_layout = 0x00001615;
        @IdRes
public static final int ptr_classic_header_rotate_view = 0x00001616;
        @IdRes
public static final int ptr_classic_header_rotate_view_header_last_update = 0x00001617;
        @IdRes
public static final int ptr_classic_header_rotate_view_header_text = 0x00001618;
        @IdRes
public static final int ptr_classic_header_rotate_view_header_title = 0x00001619;
        @IdRes
public static final int ptr_classic_header_rotate_view_progressbar = 0x0000161A;
        @IdRes
public static final int puk_container = 0x0000161B;
        @IdRes
public static final int pull_to_refresh_image = 0x0000161C;
        @IdRes
public static final int pull_to_refresh_progress = 0x0000161D;
        @IdRes
public static final int pull_to_refresh_sub_text = 0x0000161E;
        @IdRes
public static final int pull_to_refresh_text = 0x0000161F;
        @IdRes
public static final int pwd_error = 0x00001620;
        @IdRes
public static final int qrcode_24g_img = 0x00001621;
        @IdRes
public static final int qrcode_5g_img = 0x00001622;
        @IdRes
public static final int qrcode_img = 0x00001623;
        @IdRes
public static final int qrcode_tip = 0x00001624;
        @IdRes
public static final int qrcode_viewpager = 0x00001625;
        @IdRes
public static final int quality = 0x00001626;
        @IdRes
public static final int radio = 0x00001627;
        @IdRes
public static final int radioButton_apn = 0x00001628;
        @IdRes
public static final int radioButton_mode_hs = 0x00001629;
        @IdRes
public static final int radioButton_mode_hs_plus = 0x0000162A;
        @IdRes
public static final int radioButton_mode_near = 0x0000162B;
        @IdRes
public static final int radioButton_mode_one = 0x0000162C;
        @IdRes
public static final int radioButton_mode_penetrate = 0x0000162D;
        @IdRes
public static final int radioButton_mode_standard = 0x0000162E;
        @IdRes
public static final int radioButton_mode_two = 0x0000162F;
        @IdRes
public static final int radio_btn_network_connection_type_auto = 0x00001630;
        @IdRes
public static final int radio_btn_network_connection_type_bridge = 0x00001631;
        @IdRes
public static final int radio_btn_network_connection_type_cable = 0x00001632;
        @IdRes
public static final int radio_btn_network_connection_type_hybrid = 0x00001633;
        @IdRes
public static final int radio_btn_network_connection_type_wireless = 0x00001634;
        @IdRes
public static final int radio_button_item = 0x00001635;
        @IdRes
public static final int radio_group = 0x00001636;
        @IdRes
public static final int radio_wan3 = 0x00001637;
        @IdRes
public static final int radio_wan4 = 0x00001638;
        @IdRes
public static final int rb_always_open = 0x00001639;
        @IdRes
public static final int rb_timing = 0x0000163A;
        @IdRes
public static final int react_test_id = 0x0000163B;
        @IdRes
public static final int recommend = 0x0000163C;
        @IdRes
public static final int rectangle = 0x0000163D;
        @IdRes
public static final int rectangles = 0x0000163E;
        @IdRes
public static final int recycler = 0x0000163F;
        /**
         * The recyclerView_ names sit here ahead of recycler_view (0x1648). The character after
         * "recycler" is upper-case 'V' in this group, and 'V' is lower than '_'.
         */
        @IdRes
public static final int recyclerView_cap_device = 0x00001640;
        @IdRes
public static final int recyclerView_connected_device = 0x00001641;
        @IdRes
public static final int recyclerView_limit = 0x00001642;
        @IdRes
public static final int recyclerView_limit1 = 0x00001643;
        @IdRes
public static final int recyclerView_offline_device = 0x00001644;
        @IdRes
public static final int recyclerView_online_device = 0x00001645;
        @IdRes
public static final int recyclerView_record = 0x00001646;
        @IdRes
public static final int recyclerView_sub_device = 0x00001647;
        @IdRes
public static final int recycler_view = 0x00001648;
        @IdRes
public static final int recycler_view_main_data_list = 0x00001649;
        @IdRes
public static final int recycler_view_main_list = 0x0000164A;
        @IdRes
public static final int recycler_view_mobile_network_list = 0x0000164B;
        /**
         * recyclerview (0x164C) follows recycler_view (0x1648) and its two longer relatives. The
         * character after "recycler" is '_' in those names and lower-case 'v' in this one, and '_'
         * sorts before 'v'.
         */
        @IdRes
public static final int recyclerview = 0x0000164C;
        @IdRes
public static final int relativeLayout_apn = 0x0000164D;
        @IdRes
public static final int relativeLayout_authenticate = 0x0000164E;
        @IdRes
public static final int relativeLayout_clock = 0x0000164F;
        @IdRes
public static final int relativeLayout_content = 0x00001650;
        @IdRes
public static final int relativeLayout_password = 0x00001651;
        @IdRes
public static final int relativeLayout_pdp_type = 0x00001652;
        @IdRes
public static final int relativeLayout_profile = 0x00001653;
        @IdRes
public static final int relativeLayout_user = 0x00001654;
        @IdRes
public static final int renameItem = 0x00001655;
        @IdRes
public static final int repeat = 0x00001656;
        @IdRes
public static final int report_drawn = 0x00001657;
        @IdRes
public static final int reserve_action = 0x00001658;
        @IdRes
public static final int restart = 0x00001659;
        @IdRes
public static final int restart_layout = 0x0000165A;
        @IdRes
public static final int restart_time = 0x0000165B;
        @IdRes
public static final int reverse = 0x0000165C;
        @IdRes
public static final int reverseSawtooth = 0x0000165D;
        @IdRes
public static final int right = 0x0000165E;
        @IdRes
public static final int rightToLeft = 0x0000165F;
        @IdRes
public static final int right_icon = 0x00001660;
        @IdRes
public static final int right_side = 0x00001661;
        @IdRes
public static final int ripple = 0x00001662;
        @IdRes
public static final int rlActionIcon = 0x00001663;
        @IdRes
public static final int rl_block_name = 0x00001664;
        @IdRes
public static final int rl_block_tips = 0x00001665;
        @IdRes
public static final int rl_block_view = 0x00001666;
        @IdRes
public static final int rl_buffer_time = 0x00001667;
        @IdRes
public static final int rl_end_time = 0x00001668;
        @IdRes
public static final int rl_loading = 0x00001669;
        @IdRes
public static final int rl_network_connection_type_auto = 0x0000166A;
        @IdRes
public static final int rl_protect_record = 0x0000166B;
        @IdRes
public static final int rl_restart_data = 0x0000166C;
        @IdRes
public static final int rl_restart_mode = 0x0000166D;
        @IdRes
public static final int rl_restart_time = 0x0000166E;
        @IdRes
public static final int rl_router_psw_level = 0x0000166F;
        @IdRes
public static final int rl_sleep = 0x00001670;
        @IdRes
public static final int rl_start_time = 0x00001671;
        @IdRes
public static final int rl_title = 0x00001672;
        @IdRes
public static final int rl_wakeup = 0x00001673;
        @IdRes
public static final int rl_wifi_psw_level = 0x00001674;
        @IdRes
public static final int rn_frame_file = 0x00001675;
        @IdRes
public static final int rn_frame_method = 0x00001676;
        @IdRes
public static final int rn_redbox_dismiss_button = 0x00001677;
        @IdRes
public static final int rn_redbox_line_separator = 0x00001678;
        @IdRes
public static final int rn_redbox_loading_indicator = 0x00001679;
        @IdRes
public static final int rn_redbox_reload_button = 0x0000167A;
        @IdRes
public static final int rn_redbox_report_button = 0x0000167B;
        @IdRes
public static final int rn_redbox_report_label = 0x0000167C;
        @IdRes
public static final int rn_redbox_stack = 0x0000167D;
        @IdRes
public static final int role = 0x0000167E;
        @IdRes
public static final int rounded = 0x0000167F;
        @IdRes
public static final int router_psw_level_tip = 0x00001680;
        @IdRes
public static final int router_set_text = 0x00001681;
        @IdRes
public static final int row_index_key = 0x00001682;
        /**
         * sLayout_content follows row_index_key (0x1682) because 's' comes after 'r'. It precedes
         * sale_check (0x1684) because upper-case 'L' sorts before lower-case 'a'.
         */
        @IdRes
public static final int sLayout_content = 0x00001683;
        @IdRes
public static final int sale_check = 0x00001684;
        @IdRes
public static final int save_non_transition_alpha = 0x00001685;
        @IdRes
public static final int save_overlay_view = 0x00001686;
        @IdRes
public static final int sawtooth = 0x00001687;
        @IdRes
public static final int scale = 0x00001688;
        @IdRes
public static final int screen = 0x00001689;
        @IdRes
public static final int scrollIndicatorDown = 0x0000168A;
        @IdRes
public static final int scrollIndicatorUp = 0x0000168B;
        /**
         * scrollView and scrollview are two separate ids with values 0x168C and 0x168E. They
         * differ only in the case of one letter, so using one in place of the other compiles
         * without error but refers to a different id.
         */
        @IdRes
public static final int scrollView = 0x0000168C;
        /**
         * scrollable (0x168D) falls between scrollView and scrollview. "scrolla" sorts after
         * "scrollV" because lower-case 'a' is higher than upper-case 'V', and before "scrollv"
         * because 'a' is lower than 'v'.
         */
        @IdRes
public static final int scrollable = 0x0000168D;
        @IdRes
public static final int scrollview = 0x0000168E;
        @IdRes
public static final int search_badge = 0x0000168F;
        @IdRes
public static final int search_bar = 0x00001690;
        @IdRes
public static final int search_btn = 0x00001691;
        @IdRes
public static final int search_button = 0x00001692;
        @IdRes
public static final int search_close_btn = 0x00001693;
        @IdRes
public static final int search_edit_frame = 0x00001694;
        @IdRes
public static final int search_go_btn = 0x00001695;
        @IdRes
public static final int search_mag_icon = 0x00001696;
        @IdRes
public static final int search_plate = 0x00001697;
        @IdRes
public static final int search_src_text = 0x00001698;
        @IdRes
public static final int search_voice_btn = 0x00001699;
        @IdRes
public static final int search_wifi_tv = 0x0000169A;
        @IdRes
public static final int searchingText = 0x0000169B;
        /**
         * searching_imagevieew (0x169C) and searching_imageview (0x169D) are two distinct ids, one
         * apart. Neither is an alias for the other. The extra 'e' sorts before 'w', which is why
         * this name comes first.
         */
        @IdRes
public static final int searching_imagevieew = 0x0000169C;
        @IdRes
public static final int searching_imageview = 0x0000169D;
        @IdRes
public static final int searching_layout = 0x0000169E;
        @IdRes
public static final int second_step_layout = 0x0000169F;
        @IdRes
public static final int second_tip_tv = 0x000016A0;
        @IdRes
public static final int second_title_tv = 0x000016A1;
        @IdRes
public static final int seek_bar_alert_percent = 0x000016A2;
        @IdRes
public static final int select_bg = 0x000016A3;
        @IdRes
public static final int select_dialog_listview = 0x000016A4;
        @IdRes
public static final int select_text = 0x000016A5;
        @IdRes
public static final int select_title = 0x000016A6;
        @IdRes
public static final int selected = 0x000016A7;
        @IdRes
public static final int selection_type = 0x000016A8;
        @IdRes
public static final int self_tv = 0x000016A9;
        @IdRes
public static final int seperateline = 0x000016AA;
        @IdRes
public static final int session_listview = 0x000016AB;
        @IdRes
public static final int set_recycler = 0x000016AC;
        @IdRes
public static final int setting_item_container = 0x000016AD;
        @IdRes
public static final int seven_phase_radio = 0x000016AE;
        @IdRes
public static final int shadow = 0x000016AF;
        @IdRes
public static final int shape_id = 0x000016B0;
        @IdRes
public static final int shared_device = 0x000016B1;
        @IdRes
public static final int shortcut = 0x000016B2;
        @IdRes
public static final int signal_tip_main_node = 0x000016B3;
        @IdRes
public static final int sim_card_locked = 0x000016B4;
        @IdRes
public static final int sim_lock_tips = 0x000016B5;
        @IdRes
public static final int sin = 0x000016B6;
        @IdRes
public static final int single_dialog_layout = 0x000016B7;
        @IdRes
public static final int single_wan_layout = 0x000016B8;
        @IdRes
public static final int sip_alg_layout = 0x000016B9;
        @IdRes
public static final int sip_algtings = 0x000016BA;
        @IdRes
public static final int sip_algtings_summary = 0x000016BB;
        @IdRes
public static final int six_hour = 0x000016BC;
        @IdRes
public static final int six_phase_radio = 0x000016BD;
        @IdRes
public static final int size = 0x000016BE;
        @IdRes
public static final int slide = 0x000016BF;
        @IdRes
public static final int smallLabel = 0x000016C0;
        @IdRes
public static final int sn_summary = 0x000016C1;
        @IdRes
public static final int snackbar_action = 0x000016C2;
        @IdRes
public static final int snackbar_text = 0x000016C3;
        @IdRes
public static final int software = 0x000016C4;
        @IdRes
public static final int spacer = 0x000016C5;
        @IdRes
public static final int special_effects_controller_view_tag = 0x000016C6;
        @IdRes
public static final int speed_conly = 0x000016C7;
        @IdRes
public static final int speed_download_tv = 0x000016C8;
        @IdRes
public static final int speed_layout = 0x000016C9;
        @IdRes
public static final int speed_upload_tv = 0x000016CA;
        @IdRes
public static final int speed_view = 0x000016CB;
        @IdRes
public static final int spinner_cable_connection_type = 0x000016CC;
        @IdRes
public static final int spinner_cable_pppoe_dial_mode = 0x000016CD;
        @IdRes
public static final int spinner_ddns_mode = 0x000016CE;
        @IdRes
public static final int spinner_ddns_mode_select = 0x000016CF;
        @IdRes
public static final int spinner_device_list = 0x000016D0;
        @IdRes
public static final int spinner_dial_mode = 0x000016D1;
        @IdRes
public static final int spinner_divider_ddns_mode = 0x000016D2;
        @IdRes
public static final int spinner_divider_dns_service = 0x000016D3;
        @IdRes
public static final int spinner_dns_service = 0x000016D4;
        @IdRes
public static final int spinner_dns_service_container = 0x000016D5;
        @IdRes
public static final int spinner_guest_access_time_limit = 0x000016D6;
        @IdRes
public static final int spinner_guest_access_time_limit_container = 0x000016D7;
        @IdRes
public static final int spinner_ip_mode = 0x000016D8;
        @IdRes
public static final int spinner_mode = 0x000016D9;
        @IdRes
public static final int spinner_network_mode = 0x000016DA;
        @IdRes
public static final int spinner_security = 0x000016DB;
        @IdRes
public static final int spinner_security_2_4g = 0x000016DC;
        @IdRes
public static final int spinner_security_2_4g_container = 0x000016DD;
        @IdRes
public static final int spinner_security_5g = 0x000016DE;
        @IdRes
public static final int spinner_security_5g_container = 0x000016DF;
        @IdRes
public static final int spinner_security_container = 0x000016E0;
        @IdRes
public static final int spinner_security_container_5g = 0x000016E1;
        @IdRes
public static final int spinner_sleep_after_time = 0x000016E2;
        @IdRes
public static final int spinner_sleep_after_time_divider = 0x000016E3;
        @IdRes
public static final int spinner_unit = 0x000016E4;
        @IdRes
public static final int spinner_wps_mode = 0x000016E5;
        @IdRes
public static final int spline = 0x000016E6;
        @IdRes
public static final int splitLineV = 0x000016E7;
        @IdRes
public static final int split_action_bar = 0x000016E8;
        @IdRes
public static final int spread = 0x000016E9;
        @IdRes
public static final int spread_inside = 0x000016EA;
        @IdRes
public static final int sq_cancel_detect_button = 0x000016EB;
        @IdRes
public static final int sq_content = 0x000016EC;
        @IdRes
public static final int sq_detect_gif = 0x000016ED;
        @IdRes
public static final int sq_location = 0x000016EE;
        @IdRes
public static final int sq_no_record_layout = 0x000016EF;
        @IdRes
public static final int sq_quality = 0x000016F0;
        @IdRes
public static final int sq_quality_layout = 0x000016F1;
        @IdRes
public static final int sq_record_info_recycler_view = 0x000016F2;
        @IdRes
public static final int sq_start_detect_button = 0x000016F3;
        @IdRes
public static final int sq_subtitle = 0x000016F4;
        @IdRes
public static final int sq_title = 0x000016F5;
        @IdRes
public static final int square = 0x000016F6;
        @IdRes
public static final int src_atop = 0x000016F7;
        @IdRes
public static final int src_in = 0x000016F8;
        @IdRes
public static final int src_over = 0x000016F9;
        @IdRes
public static final int srl_classics_arrow = 0x000016FA;
        @IdRes
public static final int srl_classics_center = 0x000016FB;
        @IdRes
public static final int srl_classics_progress = 0x000016FC;
        @IdRes
public static final int srl_classics_title = 0x000016FD;
        @IdRes
public static final int srl_classics_update = 0x000016FE;
        @IdRes
public static final int ssid_et_container = 0x000016FF;
        @IdRes
public static final int ssid_et_container_5g = 0x00001700;
        @IdRes
public static final int standard = 0x00001701;
        @IdRes
public static final int standard_title = 0x00001702;
        @IdRes
public static final int start = 0x00001703;
        @IdRes
public static final int startHorizontal = 0x00001704;
        @IdRes
public static final int startToEnd = 0x00001705;
        @IdRes
public static final int startVertical = 0x00001706;
        @IdRes
public static final int start_mesh_btn = 0x00001707;
        @IdRes
public static final int start_move = 0x00001708;
        @IdRes
public static final int start_padding = 0x00001709;
        @IdRes
public static final int start_wps = 0x0000170A;
        /**
         * staticLayout (0x170B) and staticPostLayout (0x170C) come ahead of static_layout
         * (0x170D), even though all three share the same visible prefix. Upper-case 'L' and 'P'
         * both sort before '_'.
         */
        @IdRes
public static final int staticLayout = 0x0000170B;
        @IdRes
public static final int staticPostLayout = 0x0000170C;
        /**
         * static_layout is a separate id from staticLayout two entries above. The two names differ
         * only in the underscore and the case of one letter.
         */
        @IdRes
public static final int static_layout = 0x0000170D;
        @IdRes
public static final int status_bar_latest_event_content = 0x0000170E;
        @IdRes
public static final int status_layout = 0x0000170F;
        @IdRes
public static final int statusbar_view = 0x00001710;
        @IdRes
public static final int step_layout = 0x00001711;
        @IdRes
public static final int stop = 0x00001712;
        @IdRes
public static final int stretch = 0x00001713;
        @IdRes
public static final int sub_content = 0x00001714;
        @IdRes
public static final int submenuarrow = 0x00001715;
        @IdRes
public static final int submit_area = 0x00001716;
        @IdRes
public static final int summary = 0x00001717;
        @IdRes
public static final int surface_view = 0x00001718;
        @IdRes
public static final int sw_no_forwarding = 0x00001719;
        @IdRes
public static final int sw_no_forwarding_2_4g = 0x0000171A;
        @IdRes
public static final int sw_no_forwarding_5g = 0x0000171B;
        /**
         * swipe_content (0x171C), swipe_left (0x171D) and swipe_right (0x171E) are consecutive
         * because each differs only in the word after "swipe_". Those words order c, l, r.
         */
        @IdRes
public static final int swipe_content = 0x0000171C;
        @IdRes
public static final int swipe_left = 0x0000171D;
        @IdRes
public static final int swipe_right = 0x0000171E;
        /**
         * switch_5g_optimize sorts first among the switch_ names because the digit '5' is lower
         * than any letter.
         */
        @IdRes
public static final int switch_5g_optimize = 0x0000171F;
        @IdRes
public static final int switch_auto_layout = 0x00001720;
        @IdRes
public static final int switch_auto_restart = 0x00001721;
        @IdRes
public static final int switch_auto_upgrade = 0x00001722;
        @IdRes
public static final int switch_black = 0x00001723;
        @IdRes
public static final int switch_data_warning = 0x00001724;
        @IdRes
public static final int switch_guest_enable = 0x00001725;
        @IdRes
public static final int switch_nfc = 0x00001726;
        @IdRes
public static final int switch_nfc_setting = 0x00001727;
        @IdRes
public static final int switch_nfc_setting_content = 0x00001728;
        /**
         * This is the last value in the run, 0x00001729. A name that sorts after
         * switch_parent_control can take 0x0000172A and keep the run unbroken without moving any
         * existing value, so no caller needs recompiling.
         */
        @IdRes
public static final int switch_parent_control = 0x00001729;
    }

}
