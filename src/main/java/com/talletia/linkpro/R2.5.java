package com.talletia.linkpro;
import androidx.annotation.StringRes;

/**
 * Each field is a public static final int with a constant initializer, which makes it a
 * compile-time constant. That lets a value appear as a switch case label or an annotation
 * argument. It also means the Java compiler copies the number into every class that reads it. A
 * changed value therefore reaches a caller only after that caller is compiled again; a class
 * compiled earlier keeps the old number and would resolve to a different string.
 */
public final class R2 {
    /**
     * Java names are case-sensitive, so this lowercase nested type never clashes with
     * java.lang.String. Fields are read as R2.string.name. All values here are distinct, and each
     * is exactly one above the field before it. The fields are sorted by name in character-code
     * order, which is why "menu_help" precedes "menubar" ('_' sorts before 'b') while
     * "migrate_msg1" precedes "migrate_msg_type3" ('1' sorts before '_'). Adding a name in the
     * middle while keeping the run unbroken shifts every later value up by one, and that shift
     * only reaches callers once they are recompiled.
     */
    public static final class string {
        @StringRes
        public static final int fgh_mask_top_pull = 0x00001d08;
        @StringRes
        public static final int fgh_mask_top_release = 0x00001d09;
        @StringRes
        public static final int fgh_text_game_over = 0x00001d0a;
        @StringRes
        public static final int fgh_text_loading = 0x00001d0b;
        @StringRes
        public static final int fgh_text_loading_failed = 0x00001d0c;
        @StringRes
        public static final int fgh_text_loading_finish = 0x00001d0d;
        @StringRes
        public static final int fifteen = 0x00001d0e;
        @StringRes
        public static final int file_chooser = 0x00001d0f;
        /**
         * The step from 0x1d0f to 0x1d10 is still +1 (7439 to 7440); only the hex digits carry.
         * The run has no gap here.
         */
        @StringRes
        public static final int firmware_update_network_disconnect = 0x00001d10;
        @StringRes
        public static final int firmware_update_no_network = 0x00001d11;
        @StringRes
        public static final int firmware_update_success_dlg_content = 0x00001d12;
        @StringRes
        public static final int firmware_update_success_dlg_title = 0x00001d13;
        @StringRes
        public static final int firmware_version = 0x00001d14;
        @StringRes
        public static final int five = 0x00001d15;
        @StringRes
        public static final int five_hour = 0x00001d16;
        @StringRes
        public static final int five_phase = 0x00001d17;
        @StringRes
        public static final int folder_image_count = 0x00001d18;
        @StringRes
        public static final int forbidden = 0x00001d19;
        @StringRes
        public static final int forget_admin_password_help_head = 0x00001d1a;
        @StringRes
        public static final int forget_admin_password_help_step1 = 0x00001d1b;
        @StringRes
        public static final int forget_admin_password_help_step2 = 0x00001d1c;
        @StringRes
        public static final int forget_admin_password_help_tips = 0x00001d1d;
        @StringRes
        public static final int formated_time = 0x00001d1e;
        @StringRes
        public static final int four = 0x00001d1f;
        @StringRes
        public static final int four_hour = 0x00001d20;
        @StringRes
        public static final int four_phase = 0x00001d21;
        @StringRes
        public static final int fourteen = 0x00001d22;
        @StringRes
        public static final int fragmentation_stack_help = 0x00001d23;
        @StringRes
        public static final int fragmentation_stack_view = 0x00001d24;
        /**
         * The short field names fri and mon are used as they stand. Each is a single string ID
         * like every other field, and each sits at its alphabetical position in the run.
         */
        @StringRes
        public static final int fri = 0x00001d25;
        @StringRes
        public static final int gos_delete = 0x00001d26;
        @StringRes
        public static final int gos_error = 0x00001d27;
        @StringRes
        public static final int gos_expand = 0x00001d28;
        @StringRes
        public static final int gos_fold = 0x00001d29;
        @StringRes
        public static final int gos_input_keyword = 0x00001d2a;
        @StringRes
        public static final int gos_label_contact = 0x00001d2b;
        @StringRes
        public static final int gos_label_groups = 0x00001d2c;
        @StringRes
        public static final int gos_recent_contacts = 0x00001d2d;
        @StringRes
        public static final int gos_recent_groups = 0x00001d2e;
        @StringRes
        public static final int gps_permission = 0x00001d2f;
        @StringRes
        public static final int guest_cover_tip = 0x00001d30;
        @StringRes
        public static final int guest_limit_tip = 0x00001d31;
        @StringRes
        public static final int guest_tips = 0x00001d32;
        @StringRes
        public static final int guest_wifi_basic_setting = 0x00001d33;
        @StringRes
        public static final int guest_wifi_settings_access_time_limit_label = 0x00001d34;
        @StringRes
        public static final int guest_wifi_settings_enable_title = 0x00001d35;
        @StringRes
        public static final int guest_wifi_tip = 0x00001d36;
        @StringRes
        public static final int hardware_version = 0x00001d37;
        @StringRes
        public static final int header_description = 0x00001d38;
        @StringRes
        public static final int hide_bottom_view_on_scroll_behavior = 0x00001d39;
        @StringRes
        public static final int hint_photo_count = 0x00001d3a;
        @StringRes
        public static final int hint_unsupport_format = 0x00001d3b;
        @StringRes
        public static final int hms_apk_not_installed_hints = 0x00001d3c;
        @StringRes
        public static final int hms_bindfaildlg_message = 0x00001d3d;
        @StringRes
        public static final int hms_bindfaildlg_title = 0x00001d3e;
        @StringRes
        public static final int hms_confirm = 0x00001d3f;
        @StringRes
        public static final int hms_is_spoof = 0x00001d40;
        @StringRes
        public static final int hms_push_channel = 0x00001d41;
        @StringRes
        public static final int hms_spoof_hints = 0x00001d42;
        @StringRes
        public static final int home_bottom_navigation_title_devices = 0x00001d43;
        @StringRes
        public static final int home_name_empty = 0x00001d44;
        @StringRes
        public static final int host_name_cannot_empty = 0x00001d45;
        @StringRes
        public static final int host_name_invalid = 0x00001d46;
        @StringRes
        public static final int hrouter_string_aftersales1 = 0x00001d47;
        @StringRes
        public static final int hrouter_string_aftersales2 = 0x00001d48;
        @StringRes
        public static final int hrouter_string_family_concern_name_null = 0x00001d49;
        @StringRes
        public static final int hrouter_string_router_message_sn = 0x00001d4a;
        @StringRes
        public static final int icon_content_description = 0x00001d4b;
        @StringRes
        public static final int image_description = 0x00001d4c;
        @StringRes
        public static final int imagebutton_description = 0x00001d4d;
        @StringRes
        public static final int img_choose_hint = 0x00001d4e;
        @StringRes
        public static final int img_grid_all = 0x00001d4f;
        @StringRes
        public static final int img_grid_preview = 0x00001d50;
        @StringRes
        public static final int img_pick = 0x00001d51;
        @StringRes
        public static final int img_preview = 0x00001d52;
        @StringRes
        public static final int img_preview_choose = 0x00001d53;
        @StringRes
        public static final int img_preview_original = 0x00001d54;
        @StringRes
        public static final int in_days = 0x00001d55;
        @StringRes
        public static final int in_hours = 0x00001d56;
        @StringRes
        public static final int in_mins = 0x00001d57;
        @StringRes
        public static final int in_secs = 0x00001d58;
        @StringRes
        public static final int in_years = 0x00001d59;
        @StringRes
        public static final int indicate_light_always_open = 0x00001d5a;
        @StringRes
        public static final int indicate_light_odu_always_open = 0x00001d5b;
        @StringRes
        public static final int indicate_light_odu_close = 0x00001d5c;
        @StringRes
        public static final int indicate_light_time_close = 0x00001d5d;
        @StringRes
        public static final int indicate_light_use_tips = 0x00001d5e;
        /**
         * Names in this group and the next are sorted as written, so "inistal_wifi_sync_psw"
         * (0x1d72) comes before "init_wifi_name_tip" (0x1d73) because 's' sorts before 't'.
         * Renaming a field moves its sorted position.
         */
        @StringRes
        public static final int inistal_admin_pwd_tip = 0x00001d5f;
        @StringRes
        public static final int inistal_disconnect_tip = 0x00001d60;
        @StringRes
        public static final int inistal_lan_move_failed = 0x00001d61;
        @StringRes
        public static final int inistal_lan_move_success = 0x00001d62;
        @StringRes
        public static final int inistal_lan_move_tip = 0x00001d63;
        @StringRes
        public static final int inistal_lan_move_tip2 = 0x00001d64;
        @StringRes
        public static final int inistal_lan_move_title = 0x00001d65;
        @StringRes
        public static final int inistal_lan_moving_tip = 0x00001d66;
        @StringRes
        public static final int inistal_lan_port_tip = 0x00001d67;
        @StringRes
        public static final int inistal_nfc_tip = 0x00001d68;
        @StringRes
        public static final int inistal_wifi_move_failed = 0x00001d69;
        @StringRes
        public static final int inistal_wifi_move_success = 0x00001d6a;
        @StringRes
        public static final int inistal_wifi_move_tip1 = 0x00001d6b;
        @StringRes
        public static final int inistal_wifi_move_tip2 = 0x00001d6c;
        @StringRes
        public static final int inistal_wifi_move_title = 0x00001d6d;
        @StringRes
        public static final int inistal_wifi_moving_tip = 0x00001d6e;
        @StringRes
        public static final int inistal_wifi_name_tip = 0x00001d6f;
        @StringRes
        public static final int inistal_wifi_pwd_tip = 0x00001d70;
        @StringRes
        public static final int inistal_wifi_sync_5g = 0x00001d71;
        @StringRes
        public static final int inistal_wifi_sync_psw = 0x00001d72;
        @StringRes
        public static final int init_wifi_name_tip = 0x00001d73;
        @StringRes
        public static final int init_wifi_pwd_tip = 0x00001d74;
        @StringRes
        public static final int initial_back_tip = 0x00001d75;
        @StringRes
        public static final int initial_box_tip = 0x00001d76;
        @StringRes
        public static final int initial_connect_tip = 0x00001d77;
        @StringRes
        public static final int initial_finish_tip = 0x00001d78;
        @StringRes
        public static final int initial_finish_title = 0x00001d79;
        @StringRes
        public static final int initial_ip_tip = 0x00001d7a;
        @StringRes
        public static final int initial_lanport_title = 0x00001d7b;
        @StringRes
        public static final int initial_network_mode = 0x00001d7c;
        @StringRes
        public static final int initial_network_set = 0x00001d7d;
        @StringRes
        public static final int initial_other_set = 0x00001d7e;
        @StringRes
        public static final int initial_port_out = 0x00001d7f;
        @StringRes
        public static final int initial_restart_nfc_tip = 0x00001d80;
        @StringRes
        public static final int initial_restart_nfc_wait_tip = 0x00001d81;
        @StringRes
        public static final int initial_restart_tip = 0x00001d82;
        @StringRes
        public static final int initial_restart_wait_tip = 0x00001d83;
        @StringRes
        public static final int initial_router_set = 0x00001d84;
        @StringRes
        public static final int initial_setup_finish = 0x00001d85;
        @StringRes
        public static final int initial_setup_network_settings = 0x00001d86;
        @StringRes
        public static final int initial_setup_nfc_title = 0x00001d87;
        @StringRes
        public static final int initial_setup_no_sim_tip = 0x00001d88;
        @StringRes
        public static final int initial_setup_no_sim_wan_tip = 0x00001d89;
        @StringRes
        public static final int initial_setup_not_insert_wan_tip = 0x00001d8a;
        @StringRes
        public static final int initial_setup_skip = 0x00001d8b;
        @StringRes
        public static final int initial_setup_sync_login_password_title = 0x00001d8c;
        @StringRes
        public static final int initial_setup_title = 0x00001d8d;
        @StringRes
        public static final int initial_setup_wifi_settings = 0x00001d8e;
        @StringRes
        public static final int initial_wifi_24g_tip = 0x00001d8f;
        @StringRes
        public static final int initial_wifi_5g_tip = 0x00001d90;
        @StringRes
        public static final int initial_wifi_move = 0x00001d91;
        @StringRes
        public static final int initial_wifi_move_tip = 0x00001d92;
        @StringRes
        public static final int initial_wifi_name_tip = 0x00001d93;
        @StringRes
        public static final int input_ip = 0x00001d94;
        @StringRes
        public static final int input_password = 0x00001d95;
        @StringRes
        public static final int input_router_old_pwd_toast = 0x00001d96;
        @StringRes
        public static final int input_wifi_password = 0x00001d97;
        @StringRes
        public static final int installing_version = 0x00001d98;
        @StringRes
        public static final int intelligent_assistant = 0x00001d99;
        @StringRes
        public static final int internet_error = 0x00001d9a;
        @StringRes
        public static final int interval = 0x00001d9b;
        @StringRes
        public static final int interval_day = 0x00001d9c;
        @StringRes
        public static final int invaild_symbol = 0x00001d9d;
        @StringRes
        public static final int ip_address_title = 0x00001d9e;
        @StringRes
        public static final int ip_mode = 0x00001d9f;
        @StringRes
        public static final int item_take_photo = 0x00001da0;
        @StringRes
        public static final int item_view_role_description = 0x00001da1;
        @StringRes
        public static final int jmui_loading = 0x00001da2;
        @StringRes
        public static final int language = 0x00001da3;
        @StringRes
        public static final int last_connected_time = 0x00001da4;
        @StringRes
        public static final int last_offline_time = 0x00001da5;
        @StringRes
        public static final int last_update_successful_time = 0x00001da6;
        @StringRes
        public static final int last_year = 0x00001da7;
        @StringRes
        public static final int latest_version = 0x00001da8;
        @StringRes
        public static final int launch_activity_name_fail = 0x00001da9;
        @StringRes
        public static final int lcd_is_setting = 0x00001daa;
        @StringRes
        public static final int leave_str = 0x00001dab;
        /**
         * These nine fields share one prefix and run from 0x1dac to 0x1db4, nine consecutive
         * values. "isOpenSource" falls between "authorWebsite" and "libraryDescription" because
         * the ordering compares characters after the shared prefix.
         */
        @StringRes
        public static final int library_roundedimageview_author = 0x00001dac;
        @StringRes
        public static final int library_roundedimageview_authorWebsite = 0x00001dad;
        @StringRes
        public static final int library_roundedimageview_isOpenSource = 0x00001dae;
        @StringRes
        public static final int library_roundedimageview_libraryDescription = 0x00001daf;
        @StringRes
        public static final int library_roundedimageview_libraryName = 0x00001db0;
        @StringRes
        public static final int library_roundedimageview_libraryVersion = 0x00001db1;
        @StringRes
        public static final int library_roundedimageview_libraryWebsite = 0x00001db2;
        @StringRes
        public static final int library_roundedimageview_licenseId = 0x00001db3;
        @StringRes
        public static final int library_roundedimageview_repositoryLink = 0x00001db4;
        @StringRes
        public static final int limit_end_time = 0x00001db5;
        @StringRes
        public static final int limit_start_time = 0x00001db6;
        @StringRes
        public static final int limite_time_tips = 0x00001db7;
        @StringRes
        public static final int link_description = 0x00001db8;
        @StringRes
        public static final int loading = 0x00001db9;
        @StringRes
        public static final int loading_and_wait = 0x00001dba;
        @StringRes
        public static final int loading_fail = 0x00001dbb;
        @StringRes
        public static final int loading_label = 0x00001dbc;
        @StringRes
        public static final int loading_text = 0x00001dbd;
        /**
         * "loadingd_ialog_delete_tip" sorts after "loading_text" because '_' (0x5f) is below 'd'
         * (0x64). The field name is kept exactly as written, since callers refer to it by that
         * name.
         */
        @StringRes
        public static final int loadingd_ialog_delete_tip = 0x00001dbe;
        @StringRes
        public static final int loadingd_ialog_loading_tip = 0x00001dbf;
        @StringRes
        public static final int local = 0x00001dc0;
        @StringRes
        public static final int local_login_bt_confirm = 0x00001dc1;
        @StringRes
        public static final int local_login_bt_forget_password = 0x00001dc2;
        @StringRes
        public static final int local_login_out_warning = 0x00001dc3;
        @StringRes
        public static final int local_login_out_warning_bt_ok = 0x00001dc4;
        @StringRes
        public static final int local_login_out_warning_title = 0x00001dc5;
        @StringRes
        public static final int location_remark_hint = 0x00001dc6;
        @StringRes
        public static final int login = 0x00001dc7;
        @StringRes
        public static final int login_activity_forgetpwd = 0x00001dc8;
        @StringRes
        public static final int login_failed = 0x00001dc9;
        /**
         * The m3_ and material_ prefixes are kept as they stand. "m3" sorts ahead of "mac" because
         * the digit '3' is below the letter 'a'.
         */
        @StringRes
        public static final int m3_exceed_max_badge_text_suffix = 0x00001dca;
        @StringRes
        public static final int m3_ref_typeface_brand_medium = 0x00001dcb;
        @StringRes
        public static final int m3_ref_typeface_brand_regular = 0x00001dcc;
        @StringRes
        public static final int m3_ref_typeface_plain_medium = 0x00001dcd;
        @StringRes
        public static final int m3_ref_typeface_plain_regular = 0x00001dce;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized = 0x00001dcf;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized_accelerate = 0x00001dd0;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized_decelerate = 0x00001dd1;
        @StringRes
        public static final int m3_sys_motion_easing_emphasized_path_data = 0x00001dd2;
        @StringRes
        public static final int m3_sys_motion_easing_legacy = 0x00001dd3;
        @StringRes
        public static final int m3_sys_motion_easing_legacy_accelerate = 0x00001dd4;
        @StringRes
        public static final int m3_sys_motion_easing_legacy_decelerate = 0x00001dd5;
        @StringRes
        public static final int m3_sys_motion_easing_linear = 0x00001dd6;
        @StringRes
        public static final int m3_sys_motion_easing_standard = 0x00001dd7;
        @StringRes
        public static final int m3_sys_motion_easing_standard_accelerate = 0x00001dd8;
        @StringRes
        public static final int m3_sys_motion_easing_standard_decelerate = 0x00001dd9;
        @StringRes
        public static final int mac_address_title = 0x00001dda;
        @StringRes
        public static final int manager_pwd_tip = 0x00001ddb;
        @StringRes
        public static final int material_clock_display_divider = 0x00001ddc;
        @StringRes
        public static final int material_clock_toggle_content_description = 0x00001ddd;
        @StringRes
        public static final int material_hour_24h_suffix = 0x00001dde;
        @StringRes
        public static final int material_hour_selection = 0x00001ddf;
        @StringRes
        public static final int material_hour_suffix = 0x00001de0;
        @StringRes
        public static final int material_minute_selection = 0x00001de1;
        @StringRes
        public static final int material_minute_suffix = 0x00001de2;
        @StringRes
        public static final int material_motion_easing_accelerated = 0x00001de3;
        @StringRes
        public static final int material_motion_easing_decelerated = 0x00001de4;
        @StringRes
        public static final int material_motion_easing_emphasized = 0x00001de5;
        @StringRes
        public static final int material_motion_easing_linear = 0x00001de6;
        @StringRes
        public static final int material_motion_easing_standard = 0x00001de7;
        @StringRes
        public static final int material_slider_range_end = 0x00001de8;
        @StringRes
        public static final int material_slider_range_start = 0x00001de9;
        @StringRes
        public static final int material_slider_value = 0x00001dea;
        @StringRes
        public static final int material_timepicker_am = 0x00001deb;
        @StringRes
        public static final int material_timepicker_clock_mode_description = 0x00001dec;
        @StringRes
        public static final int material_timepicker_hour = 0x00001ded;
        @StringRes
        public static final int material_timepicker_minute = 0x00001dee;
        @StringRes
        public static final int material_timepicker_pm = 0x00001def;
        @StringRes
        public static final int material_timepicker_select_time = 0x00001df0;
        @StringRes
        public static final int material_timepicker_text_input_mode_description = 0x00001df1;
        @StringRes
        public static final int medium_password = 0x00001df2;
        @StringRes
        public static final int medium_password_no_tip = 0x00001df3;
        @StringRes
        public static final int medium_psw_detail = 0x00001df4;
        @StringRes
        public static final int menu_description = 0x00001df5;
        @StringRes
        public static final int menu_help = 0x00001df6;
        @StringRes
        public static final int menubar_description = 0x00001df7;
        @StringRes
        public static final int menuitem_description = 0x00001df8;
        @StringRes
        public static final int mesh_built = 0x00001df9;
        @StringRes
        public static final int mesh_connected_devices = 0x00001dfa;
        @StringRes
        public static final int mesh_delete_device_dlg_msg = 0x00001dfb;
        @StringRes
        public static final int mesh_delete_last_device_dlg_msg = 0x00001dfc;
        @StringRes
        public static final int mesh_delete_offline_device_dlg_msg = 0x00001dfd;
        @StringRes
        public static final int mesh_device_add_location = 0x00001dfe;
        @StringRes
        public static final int mesh_device_ip_address = 0x00001dff;
        /**
         * Another carry, this time from 0x1dff to 0x1e00, still +1 (7679 to 7680). The sequence
         * stays consecutive across the boundary.
         */
        @StringRes
        public static final int mesh_device_location = 0x00001e00;
        @StringRes
        public static final int mesh_device_mac = 0x00001e01;
        @StringRes
        public static final int mesh_device_status = 0x00001e02;
        @StringRes
        public static final int mesh_device_status_online = 0x00001e03;
        @StringRes
        public static final int mesh_device_type = 0x00001e04;
        @StringRes
        public static final int mesh_device_type_cap = 0x00001e05;
        @StringRes
        public static final int mesh_device_type_re = 0x00001e06;
        @StringRes
        public static final int mesh_devices_title = 0x00001e07;
        @StringRes
        public static final int mesh_encryp_tip = 0x00001e08;
        @StringRes
        public static final int mesh_failed_dialog_tip = 0x00001e09;
        @StringRes
        public static final int mesh_find_device_confirm = 0x00001e0a;
        @StringRes
        public static final int mesh_find_device_dlg_msg = 0x00001e0b;
        @StringRes
        public static final int mesh_find_this_device = 0x00001e0c;
        @StringRes
        public static final int mesh_gui_tip = 0x00001e0d;
        @StringRes
        public static final int mesh_help_tip_1 = 0x00001e0e;
        @StringRes
        public static final int mesh_help_tip_2 = 0x00001e0f;
        @StringRes
        public static final int mesh_help_tip_3 = 0x00001e10;
        @StringRes
        public static final int mesh_help_url = 0x00001e11;
        @StringRes
        public static final int mesh_main = 0x00001e12;
        @StringRes
        public static final int mesh_main_default = 0x00001e13;
        @StringRes
        public static final int mesh_manager_title = 0x00001e14;
        @StringRes
        public static final int mesh_network_not_exist = 0x00001e15;
        @StringRes
        public static final int mesh_offline_devices_label = 0x00001e16;
        @StringRes
        public static final int mesh_online_devices_label = 0x00001e17;
        @StringRes
        public static final int mesh_restart = 0x00001e18;
        @StringRes
        public static final int mesh_running_tip = 0x00001e19;
        @StringRes
        public static final int mesh_signal_tip = 0x00001e1a;
        @StringRes
        public static final int mesh_sub = 0x00001e1b;
        @StringRes
        public static final int mesh_sub_default = 0x00001e1c;
        @StringRes
        public static final int mesh_success_content1 = 0x00001e1d;
        @StringRes
        public static final int mesh_success_content2 = 0x00001e1e;
        @StringRes
        public static final int mesh_success_content3 = 0x00001e1f;
        @StringRes
        public static final int mesh_success_content4 = 0x00001e20;
        @StringRes
        public static final int mesh_success_tip = 0x00001e21;
        @StringRes
        public static final int mesh_syncing = 0x00001e22;
        @StringRes
        public static final int mesh_to = 0x00001e23;
        @StringRes
        public static final int mesh_un_built = 0x00001e24;
        @StringRes
        public static final int mesh_update_dlg_msg_main = 0x00001e25;
        @StringRes
        public static final int mesh_update_dlg_msg_sub = 0x00001e26;
        /**
         * In this block "migrate_msg", "migrate_msg1" and "migrate_msg_type3" take 0x1e2c, 0x1e2d
         * and 0x1e2e. A shorter name that is a prefix of a longer one sorts first.
         */
        @StringRes
        public static final int migrate_bold = 0x00001e27;
        @StringRes
        public static final int migrate_bold_restart = 0x00001e28;
        @StringRes
        public static final int migrate_bold_router = 0x00001e29;
        @StringRes
        public static final int migrate_faild_toast = 0x00001e2a;
        @StringRes
        public static final int migrate_loding = 0x00001e2b;
        @StringRes
        public static final int migrate_msg = 0x00001e2c;
        @StringRes
        public static final int migrate_msg1 = 0x00001e2d;
        @StringRes
        public static final int migrate_msg_type3 = 0x00001e2e;
        @StringRes
        public static final int migrate_ok = 0x00001e2f;
        @StringRes
        public static final int migrate_ok_now = 0x00001e30;
        @StringRes
        public static final int migrate_ok_reserve = 0x00001e31;
        @StringRes
        public static final int migrate_ok_time = 0x00001e32;
        @StringRes
        public static final int migrate_ok_toast = 0x00001e33;
        @StringRes
        public static final int migrate_reserve_faild = 0x00001e34;
        @StringRes
        public static final int migrate_reserve_loding = 0x00001e35;
        @StringRes
        public static final int migrate_reserve_success = 0x00001e36;
        @StringRes
        public static final int migrate_router = 0x00001e37;
        @StringRes
        public static final int mine_entry_login_required = 0x00001e38;
        @StringRes
        public static final int mobile_network_auto_network_selection_setting_summary = 0x00001e39;
        @StringRes
        public static final int mobile_network_auto_network_selection_setting_title = 0x00001e3a;
        @StringRes
        public static final int mobile_network_list = 0x00001e3b;
        @StringRes
        public static final int mobile_network_mode_2g = 0x00001e3c;
        @StringRes
        public static final int mobile_network_mode_3g = 0x00001e3d;
        @StringRes
        public static final int mobile_network_mode_4g = 0x00001e3e;
        @StringRes
        public static final int mobile_network_no_service = 0x00001e3f;
        @StringRes
        public static final int mobile_network_preferred_mode_setting_title = 0x00001e40;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_2g_only = 0x00001e41;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_3g_only = 0x00001e42;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_4g_3g = 0x00001e43;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_4g_only = 0x00001e44;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_4g = 0x00001e45;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_4g_3g = 0x00001e46;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_nsa = 0x00001e47;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_5g_sa = 0x00001e48;
        @StringRes
        public static final int mobile_network_preferred_network_mode_choice_auto = 0x00001e49;
        /**
         * "mobile_network_register_failure" and "mobile_network_register_success" come before
         * "mobile_network_registering", again because '_' sorts before 'i'.
         */
        @StringRes
        public static final int mobile_network_register_failure = 0x00001e4a;
        @StringRes
        public static final int mobile_network_register_success = 0x00001e4b;
        @StringRes
        public static final int mobile_network_registering = 0x00001e4c;
        @StringRes
        public static final int mobile_network_search_network_time_out = 0x00001e4d;
        @StringRes
        public static final int mobile_network_searching = 0x00001e4e;
        @StringRes
        public static final int mobile_network_settings_warning = 0x00001e4f;
        @StringRes
        public static final int model_name = 0x00001e50;
        @StringRes
        public static final int mon = 0x00001e51;
        @StringRes
        public static final int more_tool_apn = 0x00001e52;
        @StringRes
        public static final int more_tool_auto_login = 0x00001e53;
        @StringRes
        public static final int more_tool_auto_mode_setting = 0x00001e54;
        @StringRes
        public static final int more_tool_category_network_settings = 0x00001e55;
        @StringRes
        public static final int more_tool_category_other_settings = 0x00001e56;
        @StringRes
        public static final int more_tool_category_router_settings = 0x00001e57;
        @StringRes
        public static final int more_tool_category_wifi_advanced_settings = 0x00001e58;
        @StringRes
        public static final int more_tool_channel_bandwidth = 0x00001e59;
        @StringRes
        public static final int more_tool_channel_frequency = 0x00001e5a;
        @StringRes
        public static final int more_tool_client_online_notification = 0x00001e5b;
        /**
         * This is the last value, 0x1e5c, which is 7772 in decimal. With the first at 0x1d08, the
         * span is 0x154 (340), so the class holds 341 consecutive IDs from 7432 through 7772.
         */
        @StringRes
        public static final int more_tool_communication_mode = 0x00001e5c;
    }

}
