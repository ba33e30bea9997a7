package com.talletia.linkpro;

import androidx.annotation.LayoutRes;

/**
 * R2 is final and holds only nested groups of static int constants, so it keeps no state and
 * nothing needs an instance. Each field is a constant variable, so javac copies its value into
 * every class that reads it. Changing a value here does not reach callers that were already
 * compiled until they are rebuilt. These fields can also be used where Java requires a constant,
 * such as annotation arguments and switch case labels.
 */
public final class R2 {

  public static final class layout {
    @LayoutRes
    public static final int brvah_quick_view_load_more = 0x1980;

    @LayoutRes
    public static final int buffer_time_setting = 0x1981;

    @LayoutRes
    public static final int cable_dual_wlan_type_settings = 0x1982;

    @LayoutRes
    public static final int cable_network_connection_type_settings = 0x1983;

    @LayoutRes
    public static final int channel_bandwidth_connection = 0x1984;

    @LayoutRes
    public static final int channel_frequency_connection = 0x1985;

    @LayoutRes
    public static final int communication_mode_fragment = 0x1986;

    @LayoutRes
    public static final int confignet_dialog_list_item = 0x1987;

    @LayoutRes
    public static final int copy_dialog = 0x1988;

    @LayoutRes
    public static final int coverage_mode_fragment = 0x1989;

    @LayoutRes
    public static final int create_apn_fragment = 0x198a;

    @LayoutRes
    public static final int cube_ptr_classic_default_header = 0x198b;

    @LayoutRes
    public static final int custom_dialog = 0x198c;

    @LayoutRes
    public static final int custom_dialog_layout = 0x198d;

    @LayoutRes
    public static final int custom_dialog_with_image = 0x198e;

    @LayoutRes
    public static final int custom_login_dialog = 0x198f;

    @LayoutRes
    public static final int data_plan_fragment = 0x1990;

    @LayoutRes
    public static final int data_plan_fragment_month = 0x1991;

    @LayoutRes
    public static final int data_plan_fragment_three_days = 0x1992;

    @LayoutRes
    public static final int data_plan_limit_byte = 0x1993;

    @LayoutRes
    public static final int data_plan_limit_time = 0x1994;

    @LayoutRes
    public static final int data_plan_start_date = 0x1995;

    @LayoutRes
    public static final int data_warning_setting_fragment = 0x1996;

    @LayoutRes
    public static final int day_button = 0x1997;

    @LayoutRes
    public static final int ddns_fragment = 0x1998;

    @LayoutRes
    public static final int design_bottom_navigation_item = 0x1999;

    @LayoutRes
    public static final int design_bottom_sheet_dialog = 0x199a;

    @LayoutRes
    public static final int design_layout_snackbar = 0x199b;

    @LayoutRes
    public static final int design_layout_snackbar_include = 0x199c;

    @LayoutRes
    public static final int design_layout_tab_icon = 0x199d;

    @LayoutRes
    public static final int design_layout_tab_text = 0x199e;

    @LayoutRes
    public static final int design_menu_item_action_area = 0x199f;

    @LayoutRes
    public static final int design_navigation_item = 0x19a0;

    @LayoutRes
    public static final int design_navigation_item_header = 0x19a1;

    @LayoutRes
    public static final int design_navigation_item_separator = 0x19a2;

    @LayoutRes
    public static final int design_navigation_item_subheader = 0x19a3;

    @LayoutRes
    public static final int design_navigation_menu = 0x19a4;

    @LayoutRes
    public static final int design_navigation_menu_item = 0x19a5;

    @LayoutRes
    public static final int design_text_input_end_icon = 0x19a6;

    @LayoutRes
    public static final int design_text_input_start_icon = 0x19a7;

    /**
     * dev_loading_view comes before every device_ name because '_' (0x5F) sorts below 'i' (0x69).
     * The ordering is plain character-code order, not word order, and a new name has to follow the
     * same rule to land in sequence.
     */
    @LayoutRes
    public static final int dev_loading_view = 0x19a8;

    @LayoutRes
    public static final int device_connection_data_layout = 0x19a9;

    @LayoutRes
    public static final int device_detail = 0x19aa;

    @LayoutRes
    public static final int device_empty_item = 0x19ab;

    @LayoutRes
    public static final int device_info_activity = 0x19ac;

    @LayoutRes
    public static final int device_item_fragment = 0x19ad;

    @LayoutRes
    public static final int device_item_type_fragment = 0x19ae;

    @LayoutRes
    public static final int device_mesh_popup = 0x19af;

    @LayoutRes
    public static final int device_title_item = 0x19b0;

    @LayoutRes
    public static final int device_tool_item = 0x19b1;

    /**
     * devices_fragment comes after device_tool_item because '_' (0x5F) sorts below 's' (0x73). All
     * device_ names finish before any devices_ name starts.
     */
    @LayoutRes
    public static final int devices_fragment = 0x19b2;

    @LayoutRes
    public static final int devices_fragment_connected = 0x19b3;

    /**
     * dialog_5g_optimize is the first of the dialog_ names because the digit '5' sorts below every
     * letter.
     */
    @LayoutRes
    public static final int dialog_5g_optimize = 0x19b4;

    @LayoutRes
    public static final int dialog_actionsheet = 0x19b5;

    @LayoutRes
    public static final int dialog_actionsheet_item_view = 0x19b6;

    @LayoutRes
    public static final int dialog_can_edit_label = 0x19b7;

    @LayoutRes
    public static final int dialog_common = 0x19b8;

    @LayoutRes
    public static final int dialog_confirm_view = 0x19b9;

    @LayoutRes
    public static final int dialog_date_picker_layout = 0x19ba;

    @LayoutRes
    public static final int dialog_edit_host_name = 0x19bb;

    @LayoutRes
    public static final int dialog_edit_mesh_location = 0x19bc;

    @LayoutRes
    public static final int dialog_loading_view = 0x19bd;

    @LayoutRes
    public static final int dialog_migrate_layout = 0x19be;

    @LayoutRes
    public static final int dialog_nat_button = 0x19bf;

    @LayoutRes
    public static final int dialog_permission = 0x19c0;

    @LayoutRes
    public static final int dialog_radio_button = 0x19c1;

    @LayoutRes
    public static final int dialog_single_button = 0x19c2;

    @LayoutRes
    public static final int dialog_time_picker_layout = 0x19c3;

    @LayoutRes
    public static final int dual_wlan_setting = 0x19c4;

    @LayoutRes
    public static final int firmware_update_fragment = 0x19c5;

    @LayoutRes
    public static final int forget_admin_password_help = 0x19c6;

    @LayoutRes
    public static final int fps_view = 0x19c7;

    @LayoutRes
    public static final int fragment_camera = 0x19c8;

    @LayoutRes
    public static final int fragment_wifi_optimize = 0x19c9;

    @LayoutRes
    public static final int fragment_wifi_optimize_5g = 0x19ca;

    @LayoutRes
    public static final int guest_wifi_settings_fragment = 0x19cb;

    @LayoutRes
    public static final int guwang_custom_dialog = 0x19cc;

    @LayoutRes
    public static final int header_meituan = 0x19cd;

    @LayoutRes
    public static final int hwpush_trans_activity = 0x19ce;

    @LayoutRes
    public static final int ime_base_split_test_activity = 0x19cf;

    @LayoutRes
    public static final int ime_secondary_split_test_activity = 0x19d0;

    @LayoutRes
    public static final int include_top_bar = 0x19d1;

    @LayoutRes
    public static final int indicate_light_layout = 0x19d2;

    @LayoutRes
    public static final int indicate_time_layout = 0x19d3;

    @LayoutRes
    public static final int initial_finish_fragment = 0x19d4;

    @LayoutRes
    public static final int initial_other_fragment = 0x19d5;

    @LayoutRes
    public static final int initial_setup_fragment = 0x19d6;

    @LayoutRes
    public static final int initial_wifi_setup = 0x19d7;

    @LayoutRes
    public static final int input_wifi_pwd_popup = 0x19d8;

    @LayoutRes
    public static final int item_button_check = 0x19d9;

    @LayoutRes
    public static final int item_device_new = 0x19da;

    @LayoutRes
    public static final int lan_port_out_fragment = 0x19db;

    @LayoutRes
    public static final int layout_common_title_dialog = 0x19dc;

    @LayoutRes
    public static final int layout_tips = 0x19dd;

    @LayoutRes
    public static final int loading = 0x19de;

    @LayoutRes
    public static final int loading_zte = 0x19df;

    /**
     * The m3_ names come before managed_ for the same reason: '3' sorts below 'a'. That puts
     * m3_alert_dialog at 0x19e0, ahead of managed_devices_spinner_dropdown_view at 0x19e5.
     */
    @LayoutRes
    public static final int m3_alert_dialog = 0x19e0;

    @LayoutRes
    public static final int m3_alert_dialog_actions = 0x19e1;

    @LayoutRes
    public static final int m3_alert_dialog_title = 0x19e2;

    @LayoutRes
    public static final int m3_auto_complete_simple_item = 0x19e3;

    @LayoutRes
    public static final int m3_side_sheet_dialog = 0x19e4;

    @LayoutRes
    public static final int managed_devices_spinner_dropdown_view = 0x19e5;

    @LayoutRes
    public static final int managed_devices_spinner_view = 0x19e6;

    @LayoutRes
    public static final int material_chip_input_combo = 0x19e7;

    @LayoutRes
    public static final int material_clock_display = 0x19e8;

    @LayoutRes
    public static final int material_clock_display_divider = 0x19e9;

    @LayoutRes
    public static final int material_clock_period_toggle = 0x19ea;

    @LayoutRes
    public static final int material_clock_period_toggle_land = 0x19eb;

    @LayoutRes
    public static final int material_clockface_textview = 0x19ec;

    @LayoutRes
    public static final int material_clockface_view = 0x19ed;

    @LayoutRes
    public static final int material_radial_view_group = 0x19ee;

    @LayoutRes
    public static final int material_textinput_timepicker = 0x19ef;

    @LayoutRes
    public static final int material_time_chip = 0x19f0;

    @LayoutRes
    public static final int material_time_input = 0x19f1;

    @LayoutRes
    public static final int material_timepicker = 0x19f2;

    @LayoutRes
    public static final int material_timepicker_dialog = 0x19f3;

    @LayoutRes
    public static final int material_timepicker_textinput_display = 0x19f4;

    @LayoutRes
    public static final int mesh_detail_online_device_item = 0x19f5;

    @LayoutRes
    public static final int mesh_device_detail = 0x19f6;

    @LayoutRes
    public static final int mesh_devices_fragment_container = 0x19f7;

    @LayoutRes
    public static final int mesh_devices_list = 0x19f8;

    @LayoutRes
    public static final int mesh_devices_list_item = 0x19f9;

    @LayoutRes
    public static final int mesh_devices_offline_list_item = 0x19fa;

    @LayoutRes
    public static final int mesh_devices_topology = 0x19fb;

    @LayoutRes
    public static final int mesh_edit_popup = 0x19fc;

    @LayoutRes
    public static final int mesh_firmware_update_fragment = 0x19fd;

    @LayoutRes
    public static final int mesh_fota_devices_list_item = 0x19fe;

    @LayoutRes
    public static final int mesh_guide_fragment = 0x19ff;

    /**
     * The step from 0x19ff (6655) to 0x1a00 (6656) is the usual increment of one, only with a hex
     * digit rollover. The run stays unbroken here.
     */
    @LayoutRes
    public static final int mesh_help = 0x1a00;

    @LayoutRes
    public static final int mesh_help_fragment = 0x1a01;

    @LayoutRes
    public static final int mesh_indicate_light_fragment = 0x1a02;

    @LayoutRes
    public static final int mesh_indicate_light_list_item = 0x1a03;

    @LayoutRes
    public static final int mesh_signal_pop_layout = 0x1a04;

    @LayoutRes
    public static final int mesh_step_popup = 0x1a05;

    @LayoutRes
    public static final int mesh_update_detail_fragment = 0x1a06;

    @LayoutRes
    public static final int mobile_network_settings = 0x1a07;

    @LayoutRes
    public static final int more_tool_category = 0x1a08;

    @LayoutRes
    public static final int more_tool_item = 0x1a09;

    @LayoutRes
    public static final int more_tools_activity = 0x1a0a;

    @LayoutRes
    public static final int move_popup = 0x1a0b;

    /**
     * move_popup_5400 follows move_popup directly, because a name that is a prefix of another
     * sorts first. The same holds for loading before loading_zte and my_alert before my_alert_2.
     */
    @LayoutRes
    public static final int move_popup_5400 = 0x1a0c;

    /**
     * The mtrl_ names come after move_popup_5400 because 'o' (0x6F) sorts below 't' (0x74) at the
     * second letter.
     */
    @LayoutRes
    public static final int mtrl_alert_dialog = 0x1a0d;

    @LayoutRes
    public static final int mtrl_alert_dialog_actions = 0x1a0e;

    @LayoutRes
    public static final int mtrl_alert_dialog_title = 0x1a0f;

    @LayoutRes
    public static final int mtrl_alert_select_dialog_item = 0x1a10;

    @LayoutRes
    public static final int mtrl_alert_select_dialog_multichoice = 0x1a11;

    @LayoutRes
    public static final int mtrl_alert_select_dialog_singlechoice = 0x1a12;

    @LayoutRes
    public static final int mtrl_auto_complete_simple_item = 0x1a13;

    @LayoutRes
    public static final int mtrl_calendar_day = 0x1a14;

    @LayoutRes
    public static final int mtrl_calendar_day_of_week = 0x1a15;

    @LayoutRes
    public static final int mtrl_calendar_days_of_week = 0x1a16;

    @LayoutRes
    public static final int mtrl_calendar_horizontal = 0x1a17;

    @LayoutRes
    public static final int mtrl_calendar_month = 0x1a18;

    @LayoutRes
    public static final int mtrl_calendar_month_labeled = 0x1a19;

    @LayoutRes
    public static final int mtrl_calendar_month_navigation = 0x1a1a;

    @LayoutRes
    public static final int mtrl_calendar_months = 0x1a1b;

    @LayoutRes
    public static final int mtrl_calendar_vertical = 0x1a1c;

    @LayoutRes
    public static final int mtrl_calendar_year = 0x1a1d;

    @LayoutRes
    public static final int mtrl_layout_snackbar = 0x1a1e;

    @LayoutRes
    public static final int mtrl_layout_snackbar_include = 0x1a1f;

    @LayoutRes
    public static final int mtrl_navigation_rail_item = 0x1a20;

    @LayoutRes
    public static final int mtrl_picker_actions = 0x1a21;

    @LayoutRes
    public static final int mtrl_picker_dialog = 0x1a22;

    @LayoutRes
    public static final int mtrl_picker_fullscreen = 0x1a23;

    @LayoutRes
    public static final int mtrl_picker_header_dialog = 0x1a24;

    @LayoutRes
    public static final int mtrl_picker_header_fullscreen = 0x1a25;

    @LayoutRes
    public static final int mtrl_picker_header_selection_text = 0x1a26;

    @LayoutRes
    public static final int mtrl_picker_header_title_text = 0x1a27;

    @LayoutRes
    public static final int mtrl_picker_header_toggle = 0x1a28;

    @LayoutRes
    public static final int mtrl_picker_text_input_date = 0x1a29;

    @LayoutRes
    public static final int mtrl_picker_text_input_date_range = 0x1a2a;

    @LayoutRes
    public static final int mtrl_search_bar = 0x1a2b;

    @LayoutRes
    public static final int mtrl_search_view = 0x1a2c;

    /**
     * multi_wifi_dialog comes before multiwan_seting_fragment because '_' (0x5F) sorts below 'w'
     * (0x77). The names are used exactly as spelled.
     */
    @LayoutRes
    public static final int multi_wifi_dialog = 0x1a2d;

    @LayoutRes
    public static final int multiwan_seting_fragment = 0x1a2e;

    @LayoutRes
    public static final int my_alert = 0x1a2f;

    @LayoutRes
    public static final int my_alert_2 = 0x1a30;

    @LayoutRes
    public static final int my_dialog_list_item = 0x1a31;

    @LayoutRes
    public static final int network_access_dialog = 0x1a32;

    @LayoutRes
    public static final int network_connection_type_settings = 0x1a33;

    @LayoutRes
    public static final int network_detail_fragment = 0x1a34;

    @LayoutRes
    public static final int network_diag_content_item = 0x1a35;

    @LayoutRes
    public static final int network_diag_title_item = 0x1a36;

    @LayoutRes
    public static final int network_initial_fragment = 0x1a37;

    @LayoutRes
    public static final int network_mode_setting = 0x1a38;

    @LayoutRes
    public static final int network_search_item = 0x1a39;

    @LayoutRes
    public static final int network_setting_fragment = 0x1a3a;

    @LayoutRes
    public static final int nfc_setting_fragment = 0x1a3b;

    @LayoutRes
    public static final int notification_action = 0x1a3c;

    @LayoutRes
    public static final int notification_action_tombstone = 0x1a3d;

    @LayoutRes
    public static final int notification_media_action = 0x1a3e;

    @LayoutRes
    public static final int notification_media_cancel_action = 0x1a3f;

    @LayoutRes
    public static final int notification_template_big_media = 0x1a40;

    @LayoutRes
    public static final int notification_template_big_media_custom = 0x1a41;

    @LayoutRes
    public static final int notification_template_big_media_narrow = 0x1a42;

    @LayoutRes
    public static final int notification_template_big_media_narrow_custom = 0x1a43;

    @LayoutRes
    public static final int notification_template_custom_big = 0x1a44;

    @LayoutRes
    public static final int notification_template_icon_group = 0x1a45;

    @LayoutRes
    public static final int notification_template_lines_media = 0x1a46;

    @LayoutRes
    public static final int notification_template_media = 0x1a47;

    @LayoutRes
    public static final int notification_template_media_custom = 0x1a48;

    @LayoutRes
    public static final int notification_template_part_chronometer = 0x1a49;

    @LayoutRes
    public static final int notification_template_part_time = 0x1a4a;

    @LayoutRes
    public static final int off_line_help_fragment = 0x1a4b;

    @LayoutRes
    public static final int online_client_device_item = 0x1a4c;

    @LayoutRes
    public static final int optimize_popup = 0x1a4d;

    @LayoutRes
    public static final int others_setting = 0x1a4e;

    @LayoutRes
    public static final int parent_control_fragment = 0x1a4f;

    @LayoutRes
    public static final int parent_control_item_layout = 0x1a50;

    @LayoutRes
    public static final int parent_control_limit_fragment = 0x1a51;

    @LayoutRes
    public static final int paused_in_debugger_view = 0x1a52;

    @LayoutRes
    public static final int pb_loading = 0x1a53;

    @LayoutRes
    public static final int permissionx_default_dialog_layout = 0x1a54;

    @LayoutRes
    public static final int permissionx_permission_item = 0x1a55;

    @LayoutRes
    public static final int photo_preview_frag = 0x1a56;

    @LayoutRes
    public static final int plugin_download_progress = 0x1a57;

    @LayoutRes
    public static final int pop_folder = 0x1a58;

    @LayoutRes
    public static final int privacy_popup_layout = 0x1a59;

    @LayoutRes
    public static final int product_info_item = 0x1a5a;

    @LayoutRes
    public static final int pull_to_refresh_header_horizontal = 0x1a5b;

    @LayoutRes
    public static final int pull_to_refresh_header_vertical = 0x1a5c;

    @LayoutRes
    public static final int qrcode_item_layout = 0x1a5d;

    @LayoutRes
    public static final int qrcode_item_layout_2 = 0x1a5e;

    @LayoutRes
    public static final int qrcode_popup_layout = 0x1a5f;

    @LayoutRes
    public static final int redbox_item_frame = 0x1a60;

    @LayoutRes
    public static final int redbox_item_title = 0x1a61;

    @LayoutRes
    public static final int redbox_view = 0x1a62;

    @LayoutRes
    public static final int restart_date_mode_fragment = 0x1a63;

    @LayoutRes
    public static final int restart_days_mode_fragment = 0x1a64;

    @LayoutRes
    public static final int restart_two_hours_mode_fragment = 0x1a65;

    @LayoutRes
    public static final int rn_download_plugin = 0x1a66;

    @LayoutRes
    public static final int router_detail_fragment = 0x1a67;

    @LayoutRes
    public static final int router_password_fragment = 0x1a68;

    @LayoutRes
    public static final int router_password_fragment_default = 0x1a69;

    @LayoutRes
    public static final int select_dialog_item_material = 0x1a6a;

    @LayoutRes
    public static final int select_dialog_multichoice_material = 0x1a6b;

    @LayoutRes
    public static final int select_dialog_singlechoice_material = 0x1a6c;

    @LayoutRes
    public static final int select_photo_fragment = 0x1a6d;

    @LayoutRes
    public static final int select_photo_item = 0x1a6e;

    @LayoutRes
    public static final int setting_fragment = 0x1a6f;

    @LayoutRes
    public static final int settings_item = 0x1a70;

    @LayoutRes
    public static final int signal_quality_detect_dialog = 0x1a71;

    @LayoutRes
    public static final int signal_quality_detect_fragment = 0x1a72;

    @LayoutRes
    public static final int signal_quality_settings_dialog = 0x1a73;

    @LayoutRes
    public static final int signal_quality_settings_fragment = 0x1a74;

    @LayoutRes
    public static final int signal_quality_tip_fragment = 0x1a75;

    @LayoutRes
    public static final int signal_record_info_item = 0x1a76;

    @LayoutRes
    public static final int sim_destroy_warning = 0x1a77;

    @LayoutRes
    public static final int sim_pin_change = 0x1a78;

    @LayoutRes
    public static final int sim_pin_confirm = 0x1a79;

    @LayoutRes
    public static final int sim_pin_settings = 0x1a7a;

    @LayoutRes
    public static final int sim_pin_unlock = 0x1a7b;

    @LayoutRes
    public static final int sim_puk_confirm = 0x1a7c;

    @LayoutRes
    public static final int sim_unlock = 0x1a7d;

    /**
     * simple_spinner_dropdown_view comes after sim_unlock because "sim_" and "simp" differ at '_'
     * (0x5F) versus 'p' (0x70).
     */
    @LayoutRes
    public static final int simple_spinner_dropdown_view = 0x1a7e;

    @LayoutRes
    public static final int simple_spinner_view = 0x1a7f;

    @LayoutRes
    public static final int sleep_wakeup_fragment = 0x1a80;

    @LayoutRes
    public static final int sleep_wakeup_fragment_ufi = 0x1a81;

    @LayoutRes
    public static final int srl_classics_footer = 0x1a82;

    @LayoutRes
    public static final int srl_classics_header = 0x1a83;

    @LayoutRes
    public static final int sub_activity = 0x1a84;

    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 0x1a85;

    @LayoutRes
    public static final int test_action_chip = 0x1a86;

    @LayoutRes
    public static final int test_chip_zero_corner_radius = 0x1a87;

    @LayoutRes
    public static final int test_design_checkbox = 0x1a88;

    @LayoutRes
    public static final int test_design_radiobutton = 0x1a89;

    @LayoutRes
    public static final int test_navigation_bar_item_layout = 0x1a8a;

    @LayoutRes
    public static final int test_reflow_chipgroup = 0x1a8b;

    @LayoutRes
    public static final int test_toolbar = 0x1a8c;

    @LayoutRes
    public static final int test_toolbar_custom_background = 0x1a8d;

    @LayoutRes
    public static final int test_toolbar_elevation = 0x1a8e;

    @LayoutRes
    public static final int test_toolbar_surface = 0x1a8f;

    @LayoutRes
    public static final int text_view_with_line_height_from_appearance = 0x1a90;

    @LayoutRes
    public static final int text_view_with_line_height_from_layout = 0x1a91;

    @LayoutRes
    public static final int text_view_with_line_height_from_style = 0x1a92;

    @LayoutRes
    public static final int text_view_with_theme_line_height = 0x1a93;

    @LayoutRes
    public static final int text_view_without_line_height = 0x1a94;

    @LayoutRes
    public static final int time_pick_layout = 0x1a95;

    @LayoutRes
    public static final int time_plan_fragment = 0x1a96;

    @LayoutRes
    public static final int toolbar_layout = 0x1a97;

    @LayoutRes
    public static final int toolbar_layout_camera = 0x1a98;

    @LayoutRes
    public static final int toolbar_layout_with_cancel = 0x1a99;

    @LayoutRes
    public static final int toolbar_write_layout = 0x1a9a;

    @LayoutRes
    public static final int ui_activity_image_crop = 0x1a9b;

    @LayoutRes
    public static final int ui_dialog_alert_view = 0x1a9c;

    @LayoutRes
    public static final int ui_folders_view_item = 0x1a9d;

    @LayoutRes
    public static final int ui_media_picker_main = 0x1a9e;

    @LayoutRes
    public static final int ui_media_view_item = 0x1a9f;

    @LayoutRes
    public static final int ui_picker_actionbar = 0x1aa0;

    @LayoutRes
    public static final int ui_preview_actionbar = 0x1aa1;

    @LayoutRes
    public static final int ui_preview_fragment_item = 0x1aa2;

    @LayoutRes
    public static final int ui_preview_main = 0x1aa3;

    @LayoutRes
    public static final int ui_view_action_button = 0x1aa4;

    @LayoutRes
    public static final int ui_view_app_bar_head = 0x1aa5;

    @LayoutRes
    public static final int ui_view_search_topbar = 0x1aa6;

    @LayoutRes
    public static final int user_guide_common_fragment = 0x1aa7;

    @LayoutRes
    public static final int user_guide_indicator_fragment = 0x1aa8;

    @LayoutRes
    public static final int video_preview_frag = 0x1aa9;

    @LayoutRes
    public static final int view_newtopbar = 0x1aaa;

    @LayoutRes
    public static final int view_official_notice_dialog_short = 0x1aab;

    @LayoutRes
    public static final int view_official_notice_dialog_style = 0x1aac;

    @LayoutRes
    public static final int view_official_notice_dialog_style_common = 0x1aad;

    @LayoutRes
    public static final int view_service_topbar = 0x1aae;

    @LayoutRes
    public static final int view_topbar = 0x1aaf;

    @LayoutRes
    public static final int web_view = 0x1ab0;

    @LayoutRes
    public static final int webview_activity = 0x1ab1;

    @LayoutRes
    public static final int white_mode_fragment = 0x1ab2;

    @LayoutRes
    public static final int wifi_5_mode_fragment = 0x1ab3;

    @LayoutRes
    public static final int wifi_channel_item_layout = 0x1ab4;

    @LayoutRes
    public static final int wifi_connection_plan = 0x1ab5;

    @LayoutRes
    public static final int wifi_max_connection = 0x1ab6;

    @LayoutRes
    public static final int wifi_move_fragment = 0x1ab7;

    @LayoutRes
    public static final int wifi_name_item = 0x1ab8;

    @LayoutRes
    public static final int wifi_setting_item = 0x1ab9;

    @LayoutRes
    public static final int wifi_setting_item_fragment = 0x1aba;

    @LayoutRes
    public static final int wifi_settings_fragment = 0x1abb;

    @LayoutRes
    public static final int wlan_protect_button_delete_layout = 0x1abc;

    /**
     * This is the highest value in the class: 0x1abd (6845), exactly 317 above the first entry at
     * 0x1980.
     */
    @LayoutRes
    public static final int wlan_protect_fragment = 0x1abd;
  }
}
