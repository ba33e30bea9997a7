package com.talletia.linkpro;
import androidx.annotation.IdRes;

/**
 * Holds view id constants as plain compile-time ints. Each field is static final and set from a
 * literal, so javac copies the value into every class that reads it; a changed value here reaches
 * those classes only after they are recompiled. Being constant expressions, the fields can also
 * serve as annotation element values and as switch case labels, where a non-final field would not
 * compile.
 */
public final class R2 {

    /**
     * Names are in case-sensitive ASCII order, so an uppercase letter sorts before an underscore:
     * contentPanel precedes content_layout, and decelerateAndComplete precedes
     * decelerate_textview. Values rise by exactly one per field, from 0x12ba (city) to 0x143a
     * (isexpand). 0x143a - 0x12ba = 0x180 = 384, so the class holds 385 ids. Adding a name in the
     * middle while keeping this scheme renumbers every field after it. Values must stay unique,
     * because a lookup by id cannot tell apart two views that share one.
     */
    public static final class ViewIdentifiers {
        @IdRes
        public static final int city = 0x12ba;
        @IdRes
        public static final int clamp = 0x12bb;
        @IdRes
        public static final int clear_text = 0x12bc;
        @IdRes
        public static final int clock_frame = 0x12bd;
        @IdRes
        public static final int clockwise = 0x12be;
        @IdRes
        public static final int close_img = 0x12bf;
        @IdRes
        public static final int compatible = 0x12c0;
        @IdRes
        public static final int compress = 0x12c1;
        @IdRes
        public static final int conetent_view = 0x12c2;
        @IdRes
        public static final int confirm_button = 0x12c3;
        @IdRes
        public static final int confirm_new_pin_container = 0x12c4;
        @IdRes
        public static final int connect_btn = 0x12c5;
        @IdRes
        public static final int connect_layout = 0x12c6;
        @IdRes
        public static final int connection_mode_summary = 0x12c7;
        @IdRes
        public static final int constraint_layout = 0x12c8;
        @IdRes
        public static final int container = 0x12c9;
        /**
         * content (0x12ca) comes directly before contentPanel (0x12cb), because a name sorts
         * before any longer name that starts with it. The same rule puts divider before
         * divider_2_4g_separate and icon before icon_chevron.
         */
        @IdRes
        public static final int content = 0x12ca;
        @IdRes
        public static final int contentPanel = 0x12cb;
        @IdRes
        public static final int content_layout = 0x12cc;
        /**
         * The nine content_textN ids are consecutive, so in this table content_textN = 0x12cc + N
         * for N from 1 to 9; for example, content_text5 = 0x12cc + 5 = 0x12d1. This holds only
         * while no other name sorts inside the run. A content_text10 would sort between
         * content_text1 and content_text2 ('0' after '1' is compared before '2'), which would push
         * content_text2 through content_text9 up by one. Callers should name each field rather
         * than compute an offset from content_text1.
         */
        @IdRes
        public static final int content_text1 = 0x12cd;
        @IdRes
        public static final int content_text2 = 0x12ce;
        @IdRes
        public static final int content_text3 = 0x12cf;
        @IdRes
        public static final int content_text4 = 0x12d0;
        @IdRes
        public static final int content_text5 = 0x12d1;
        @IdRes
        public static final int content_text6 = 0x12d2;
        @IdRes
        public static final int content_text7 = 0x12d3;
        @IdRes
        public static final int content_text8 = 0x12d4;
        @IdRes
        public static final int content_text9 = 0x12d5;
        @IdRes
        public static final int content_view_pager = 0x12d6;
        @IdRes
        public static final int contiguous = 0x12d7;
        @IdRes
        public static final int control_main_layout = 0x12d8;
        @IdRes
        public static final int coordinator = 0x12d9;
        @IdRes
        public static final int copy_text = 0x12da;
        @IdRes
        public static final int cos = 0x12db;
        @IdRes
        public static final int counterclockwise = 0x12dc;
        @IdRes
        public static final int country_name_summary = 0x12dd;
        @IdRes
        public static final int cover = 0x12de;
        @IdRes
        public static final int cradle = 0x12df;
        @IdRes
        public static final int custom = 0x12e0;
        @IdRes
        public static final int customPanel = 0x12e1;
        @IdRes
        public static final int custom_service = 0x12e2;
        @IdRes
        public static final int cut = 0x12e3;
        @IdRes
        public static final int dark = 0x12e4;
        @IdRes
        public static final int dashLine = 0x12e5;
        @IdRes
        public static final int dataBinding = 0x12e6;
        @IdRes
        public static final int data_connection_detail = 0x12e7;
        @IdRes
        public static final int data_connection_detail_summary = 0x12e8;
        @IdRes
        public static final int data_connection_detail_title = 0x12e9;
        @IdRes
        public static final int data_connection_layout = 0x12ea;
        @IdRes
        public static final int data_connection_right = 0x12eb;
        @IdRes
        public static final int data_mode_settings = 0x12ec;
        @IdRes
        public static final int data_plan_settings = 0x12ed;
        @IdRes
        public static final int date_picker_actions = 0x12ee;
        @IdRes
        public static final int date_picker_view = 0x12ef;
        @IdRes
        public static final int days_layout = 0x12f0;
        @IdRes
        public static final int ddns_mode_select = 0x12f1;
        @IdRes
        public static final int ddns_set_layout = 0x12f2;
        @IdRes
        public static final int ddns_setting_switch = 0x12f3;
        @IdRes
        public static final int ddns_settings = 0x12f4;
        @IdRes
        public static final int ddns_static_ip = 0x12f5;
        @IdRes
        public static final int ddns_status = 0x12f6;
        @IdRes
        public static final int ddns_status_layout = 0x12f7;
        @IdRes
        public static final int ddns_status_tips = 0x12f8;
        @IdRes
        public static final int decelerate = 0x12f9;
        @IdRes
        public static final int decelerateAndComplete = 0x12fa;
        @IdRes
        public static final int decelerate_textview = 0x12fb;
        @IdRes
        public static final int decelerate_textview2 = 0x12fc;
        @IdRes
        public static final int decor_content_parent = 0x12fd;
        @IdRes
        public static final int default_activity_button = 0x12fe;
        @IdRes
        public static final int deleteItem = 0x12ff;
        /**
         * 0x1300 (4864 in decimal) directly follows deleteItem at 0x12ff, because 'I' sorts before
         * '_'. The low byte rolling over from 0xff to 0x00 has no meaning of its own; the sequence
         * simply continues.
         */
        @IdRes
        public static final int delete_btn = 0x1300;
        @IdRes
        public static final int delete_cancel = 0x1301;
        @IdRes
        public static final int delete_ensure = 0x1302;
        @IdRes
        public static final int delete_ensure_img = 0x1303;
        @IdRes
        public static final int delete_ensure_tv = 0x1304;
        @IdRes
        public static final int delete_layout = 0x1305;
        @IdRes
        public static final int delete_this_device = 0x1306;
        @IdRes
        public static final int deltaRelative = 0x1307;
        @IdRes
        public static final int design_bottom_sheet = 0x1308;
        @IdRes
        public static final int design_menu_item_action_area = 0x1309;
        @IdRes
        public static final int design_menu_item_action_area_stub = 0x130a;
        @IdRes
        public static final int design_menu_item_text = 0x130b;
        @IdRes
        public static final int design_navigation_view = 0x130c;
        @IdRes
        public static final int detail_layout = 0x130d;
        @IdRes
        public static final int device_control = 0x130e;
        @IdRes
        public static final int device_control_layout = 0x130f;
        @IdRes
        public static final int device_divider = 0x1310;
        @IdRes
        public static final int device_icon = 0x1311;
        @IdRes
        public static final int device_img = 0x1312;
        @IdRes
        public static final int device_info_layout = 0x1313;
        @IdRes
        public static final int device_info_ly = 0x1314;
        @IdRes
        public static final int device_logo = 0x1315;
        @IdRes
        public static final int device_mask = 0x1316;
        @IdRes
        public static final int device_name = 0x1317;
        @IdRes
        public static final int device_name_edit_img = 0x1318;
        @IdRes
        public static final int device_name_summary = 0x1319;
        @IdRes
        public static final int device_offline_tv = 0x131a;
        @IdRes
        public static final int device_state = 0x131b;
        @IdRes
        public static final int device_time_layout = 0x131c;
        @IdRes
        public static final int device_time_tv = 0x131d;
        @IdRes
        public static final int device_type_img = 0x131e;
        @IdRes
        public static final int device_type_layout = 0x131f;
        @IdRes
        public static final int device_type_summary = 0x1320;
        @IdRes
        public static final int device_type_title = 0x1321;
        @IdRes
        public static final int diag_img = 0x1322;
        @IdRes
        public static final int diag_optimize = 0x1323;
        @IdRes
        public static final int diag_recyclerview = 0x1324;
        @IdRes
        public static final int diag_status = 0x1325;
        @IdRes
        public static final int diag_suggestion = 0x1326;
        @IdRes
        public static final int diag_title = 0x1327;
        @IdRes
        public static final int diag_title_img = 0x1328;
        @IdRes
        public static final int diag_title_name = 0x1329;
        @IdRes
        public static final int diag_title_tip = 0x132a;
        @IdRes
        public static final int diaglog_title = 0x132b;
        @IdRes
        public static final int diagnosis_img = 0x132c;
        @IdRes
        public static final int dialog_btn_cancel = 0x132d;
        @IdRes
        public static final int dialog_btn_sure = 0x132e;
        @IdRes
        public static final int dialog_button = 0x132f;
        @IdRes
        public static final int dialog_line = 0x1330;
        @IdRes
        public static final int dialog_text = 0x1331;
        @IdRes
        public static final int dialog_title = 0x1332;
        @IdRes
        public static final int dialog_tv_content = 0x1333;
        @IdRes
        public static final int dialog_tv_title = 0x1334;
        @IdRes
        public static final int disconnect_text = 0x1335;
        @IdRes
        public static final int disjoint = 0x1336;
        @IdRes
        public static final int divider = 0x1337;
        /**
         * divider_2_4g_separate (0x1338) and divider_5g_separate (0x1339) follow the same digit
         * ordering. The plain divider (0x1337) comes just before both, because a shorter name
         * sorts before any longer name that starts with it.
         */
        @IdRes
        public static final int divider_2_4g_separate = 0x1338;
        @IdRes
        public static final int divider_5g_separate = 0x1339;
        @IdRes
        public static final int divider_bottom = 0x133a;
        @IdRes
        public static final int divider_end = 0x133b;
        @IdRes
        public static final int divider_for_time = 0x133c;
        @IdRes
        public static final int divider_start = 0x133d;
        @IdRes
        public static final int divider_top = 0x133e;
        @IdRes
        public static final int divider_view = 0x133f;
        @IdRes
        public static final int dns_service_select = 0x1340;
        @IdRes
        public static final int done = 0x1341;
        @IdRes
        public static final int download_msg = 0x1342;
        @IdRes
        public static final int download_speed_tv = 0x1343;
        @IdRes
        public static final int download_tv = 0x1344;
        @IdRes
        public static final int download_wan3_tv = 0x1345;
        @IdRes
        public static final int download_wan4_tv = 0x1346;
        @IdRes
        public static final int dragDown = 0x1347;
        @IdRes
        public static final int dragEnd = 0x1348;
        @IdRes
        public static final int dragLeft = 0x1349;
        @IdRes
        public static final int dragRight = 0x134a;
        @IdRes
        public static final int dragStart = 0x134b;
        @IdRes
        public static final int dragUp = 0x134c;
        @IdRes
        public static final int dropdown_menu = 0x134d;
        @IdRes
        public static final int dual_wlan1_lable = 0x134e;
        @IdRes
        public static final int dual_wlan1_summary = 0x134f;
        @IdRes
        public static final int dual_wlan2_lable = 0x1350;
        @IdRes
        public static final int dual_wlan2_summary = 0x1351;
        @IdRes
        public static final int easeIn = 0x1352;
        @IdRes
        public static final int easeInOut = 0x1353;
        @IdRes
        public static final int easeOut = 0x1354;
        @IdRes
        public static final int ecit_username = 0x1355;
        @IdRes
        public static final int ed_limit_value = 0x1356;
        @IdRes
        public static final int edge = 0x1357;
        @IdRes
        public static final int editText_location = 0x1358;
        @IdRes
        public static final int editText_new_pwd = 0x1359;
        @IdRes
        public static final int editText_new_pwd_confirm = 0x135a;
        @IdRes
        public static final int editText_old_pwd = 0x135b;
        @IdRes
        public static final int editText_wps_pin = 0x135c;
        @IdRes
        public static final int edit_btn = 0x135d;
        @IdRes
        public static final int edit_layout = 0x135e;
        @IdRes
        public static final int edit_query = 0x135f;
        @IdRes
        public static final int edit_text_id = 0x1360;
        @IdRes
        public static final int eight_phase_radio = 0x1361;
        @IdRes
        public static final int elastic = 0x1362;
        @IdRes
        public static final int eleven_phase_radio = 0x1363;
        @IdRes
        public static final int embed = 0x1364;
        @IdRes
        public static final int empty_img = 0x1365;
        @IdRes
        public static final int empty_text = 0x1366;
        @IdRes
        public static final int enable_service_text = 0x1367;
        @IdRes
        public static final int end = 0x1368;
        @IdRes
        public static final int endToStart = 0x1369;
        @IdRes
        public static final int end_padder = 0x136a;
        @IdRes
        public static final int ensure = 0x136b;
        @IdRes
        public static final int ensure_btn = 0x136c;
        @IdRes
        public static final int err_content = 0x136d;
        @IdRes
        public static final int err_icon = 0x136e;
        @IdRes
        public static final int err_txt = 0x136f;
        @IdRes
        public static final int error_layout = 0x1370;
        @IdRes
        public static final int et_cable_pppoe_password = 0x1371;
        @IdRes
        public static final int et_cable_pppoe_username = 0x1372;
        @IdRes
        public static final int et_cable_static_backup_dns = 0x1373;
        @IdRes
        public static final int et_cable_static_default_gateway = 0x1374;
        @IdRes
        public static final int et_cable_static_dns = 0x1375;
        @IdRes
        public static final int et_cable_static_ip = 0x1376;
        @IdRes
        public static final int et_cable_static_ip_mask = 0x1377;
        @IdRes
        public static final int et_cable_static_preferred_dns = 0x1378;
        @IdRes
        public static final int et_confirm_new_pin = 0x1379;
        @IdRes
        public static final int et_hash_code = 0x137a;
        @IdRes
        public static final int et_input = 0x137b;
        @IdRes
        public static final int et_input_device_name = 0x137c;
        @IdRes
        public static final int et_new_pin = 0x137d;
        @IdRes
        public static final int et_old_pin = 0x137e;
        @IdRes
        public static final int et_password = 0x137f;
        @IdRes
        public static final int et_password_2_4g = 0x1380;
        @IdRes
        public static final int et_password_5g = 0x1381;
        @IdRes
        public static final int et_password_admin = 0x1382;
        @IdRes
        public static final int et_password_divider_dns = 0x1383;
        @IdRes
        public static final int et_password_dns = 0x1384;
        @IdRes
        public static final int et_pin = 0x1385;
        @IdRes
        public static final int et_puk = 0x1386;
        @IdRes
        public static final int et_ssid = 0x1387;
        /**
         * "_2_4g" sorts before "_5g" because '2' comes before '5', so et_ssid_2_4g (0x1388) always
         * precedes et_ssid_5g (0x1389). The same holds for et_password_2_4g (0x1380) and
         * et_password_5g (0x1381).
         */
        @IdRes
        public static final int et_ssid_2_4g = 0x1388;
        @IdRes
        public static final int et_ssid_5g = 0x1389;
        @IdRes
        public static final int expand_activities_button = 0x138a;
        @IdRes
        public static final int expanded_menu = 0x138b;
        @IdRes
        public static final int fade = 0x138c;
        @IdRes
        public static final int fill = 0x138d;
        @IdRes
        public static final int fillCenter = 0x138e;
        @IdRes
        public static final int fillEnd = 0x138f;
        @IdRes
        public static final int fillStart = 0x1390;
        @IdRes
        public static final int filled = 0x1391;
        @IdRes
        public static final int filter = 0x1392;
        @IdRes
        public static final int find_this_device = 0x1393;
        @IdRes
        public static final int finish_set_text = 0x1394;
        @IdRes
        public static final int first_step_layout = 0x1395;
        @IdRes
        public static final int fitBottomStart = 0x1396;
        @IdRes
        public static final int fitCenter = 0x1397;
        @IdRes
        public static final int fitEnd = 0x1398;
        @IdRes
        public static final int fitStart = 0x1399;
        @IdRes
        public static final int fitXY = 0x139a;
        @IdRes
        public static final int five_hour = 0x139b;
        @IdRes
        public static final int five_phase_radio = 0x139c;
        @IdRes
        public static final int fivehz_tv = 0x139d;
        @IdRes
        public static final int fixed = 0x139e;
        @IdRes
        public static final int fl_inner = 0x139f;
        @IdRes
        public static final int flip = 0x13a0;
        @IdRes
        public static final int floating = 0x13a1;
        @IdRes
        public static final int focusCrop = 0x13a2;
        @IdRes
        public static final int footer = 0x13a3;
        @IdRes
        public static final int footer_bar = 0x13a4;
        @IdRes
        public static final int forever = 0x13a5;
        @IdRes
        public static final int four_hour = 0x13a6;
        @IdRes
        public static final int four_phase_radio = 0x13a7;
        @IdRes
        public static final int fps_text = 0x13a8;
        @IdRes
        public static final int fragment_container = 0x13a9;
        @IdRes
        public static final int fragment_container_view_tag = 0x13aa;
        @IdRes
        public static final int frame_layout = 0x13ab;
        @IdRes
        public static final int fullscreen_header = 0x13ac;
        @IdRes
        public static final int ghost_view = 0x13ad;
        @IdRes
        public static final int ghost_view_holder = 0x13ae;
        @IdRes
        public static final int gif_checking = 0x13af;
        @IdRes
        public static final int glide_custom_view_target_tag = 0x13b0;
        @IdRes
        public static final int gone = 0x13b1;
        @IdRes
        public static final int gridview = 0x13b2;
        @IdRes
        public static final int group_divider = 0x13b3;
        @IdRes
        public static final int guest_tip_tv = 0x13b4;
        @IdRes
        public static final int guide_entrance = 0x13b5;
        @IdRes
        public static final int guide_imageview = 0x13b6;
        @IdRes
        public static final int guideline = 0x13b7;
        @IdRes
        public static final int guideline_vertical = 0x13b8;
        @IdRes
        public static final int hardware = 0x13b9;
        @IdRes
        public static final int header_title = 0x13ba;
        @IdRes
        public static final int help_step_one_textview = 0x13bb;
        @IdRes
        public static final int help_step_three_textview = 0x13bc;
        /**
         * help_step_two_summary11 (0x13bd) sorts before help_step_two_summary_textview (0x13be),
         * because '1' comes before '_' in ASCII. The digits therefore do not keep the summary ids
         * together in one run with a shared prefix.
         */
        @IdRes
        public static final int help_step_two_summary11 = 0x13bd;
        @IdRes
        public static final int help_step_two_summary_textview = 0x13be;
        @IdRes
        public static final int help_step_two_summary_textview2 = 0x13bf;
        @IdRes
        public static final int help_step_two_textview = 0x13c0;
        @IdRes
        public static final int hideTitle = 0x13c1;
        @IdRes
        public static final int hide_ime_id = 0x13c2;
        @IdRes
        public static final int hierarchy = 0x13c3;
        @IdRes
        public static final int home = 0x13c4;
        @IdRes
        public static final int honorRequest = 0x13c5;
        @IdRes
        public static final int hour = 0x13c6;
        @IdRes
        public static final int hs_mode_settings = 0x13c7;
        @IdRes
        public static final int hs_mode_switch = 0x13c8;
        @IdRes
        public static final int hs_plus_mode_settings = 0x13c9;
        @IdRes
        public static final int hs_plus_mode_switch = 0x13ca;
        /**
         * hs_plus_swich_layout (0x13cb) is likewise its own constant, apart from
         * hs_plus_switch_set_layout (0x13cc) and hs_plus_switch_settings (0x13cd).
         */
        @IdRes
        public static final int hs_plus_swich_layout = 0x13cb;
        @IdRes
        public static final int hs_plus_switch_set_layout = 0x13cc;
        @IdRes
        public static final int hs_plus_switch_settings = 0x13cd;
        /**
         * hs_swich_set_layout (0x13ce) and hs_switch_set_layout (0x13cf) are two separate
         * constants with different values, not aliases. Code that reads one will not match a view
         * tagged with the other.
         */
        @IdRes
        public static final int hs_swich_set_layout = 0x13ce;
        @IdRes
        public static final int hs_switch_set_layout = 0x13cf;
        @IdRes
        public static final int hs_switch_settings = 0x13d0;
        @IdRes
        public static final int hs_type_layout = 0x13d1;
        @IdRes
        public static final int hs_type_radio = 0x13d2;
        @IdRes
        public static final int hs_type_title = 0x13d3;
        @IdRes
        public static final int ic_chevron_right = 0x13d4;
        @IdRes
        public static final int ic_chevron_wlan3 = 0x13d5;
        @IdRes
        public static final int ic_main_bg = 0x13d6;
        @IdRes
        public static final int ic_speed_download = 0x13d7;
        @IdRes
        public static final int ic_speed_update = 0x13d8;
        @IdRes
        public static final int icon = 0x13d9;
        @IdRes
        public static final int icon_chevron = 0x13da;
        @IdRes
        public static final int icon_chevron1 = 0x13db;
        @IdRes
        public static final int icon_chevron_5g = 0x13dc;
        @IdRes
        public static final int icon_chevron_record = 0x13dd;
        @IdRes
        public static final int icon_chevron_router = 0x13de;
        @IdRes
        public static final int icon_chevron_wifi = 0x13df;
        @IdRes
        public static final int icon_group = 0x13e0;
        @IdRes
        public static final int icon_img = 0x13e1;
        @IdRes
        public static final int icon_layout = 0x13e2;
        @IdRes
        public static final int icon_loading = 0x13e3;
        @IdRes
        public static final int icon_only = 0x13e4;
        @IdRes
        public static final int icon_recycler = 0x13e5;
        @IdRes
        public static final int icon_tip = 0x13e6;
        @IdRes
        public static final int icon_warning_router = 0x13e7;
        @IdRes
        public static final int icon_warning_wifi = 0x13e8;
        @IdRes
        public static final int ignore = 0x13e9;
        @IdRes
        public static final int ignoreRequest = 0x13ea;
        @IdRes
        public static final int image = 0x13eb;
        @IdRes
        public static final int imageView_already_latest = 0x13ec;
        @IdRes
        public static final int imageView_device_detail = 0x13ed;
        @IdRes
        public static final int imageView_device_icon = 0x13ee;
        @IdRes
        public static final int imageView_empty_schedule = 0x13ef;
        @IdRes
        public static final int imageView_icon = 0x13f0;
        @IdRes
        public static final int imageView_icon_error = 0x13f1;
        @IdRes
        public static final int imageView_internet_icon = 0x13f2;
        @IdRes
        public static final int imageView_internet_line = 0x13f3;
        @IdRes
        public static final int imageView_mesh_tip1 = 0x13f4;
        @IdRes
        public static final int imageView_mesh_tip2 = 0x13f5;
        @IdRes
        public static final int imageView_mesh_tip3 = 0x13f6;
        @IdRes
        public static final int imageView_online_device_expand_more = 0x13f7;
        @IdRes
        public static final int imageView_parental_control = 0x13f8;
        @IdRes
        public static final int imageView_pbc_tip_1 = 0x13f9;
        @IdRes
        public static final int imageView_pbc_tip_2 = 0x13fa;
        @IdRes
        public static final int imageView_pin_tip_1 = 0x13fb;
        @IdRes
        public static final int imageView_red_dot = 0x13fc;
        @IdRes
        public static final int imageView_timer_tip = 0x13fd;
        @IdRes
        public static final int imageView_tip_2 = 0x13fe;
        @IdRes
        public static final int imageView_tip_3 = 0x13ff;
        @IdRes
        public static final int imageView_wps_background = 0x1400;
        @IdRes
        public static final int image_view = 0x1401;
        /**
         * Each img_*_sub_* id here is followed by its _error twin exactly one higher; for example,
         * img_eight_sub_a is 0x1402 and img_eight_sub_a_error is 0x1403. That pairing comes from
         * sort order alone, so "base + 1" stays valid only while no other name falls between a
         * base name and its _error name.
         */
        @IdRes
        public static final int img_eight_sub_a = 0x1402;
        @IdRes
        public static final int img_eight_sub_a_error = 0x1403;
        @IdRes
        public static final int img_eight_sub_b = 0x1404;
        @IdRes
        public static final int img_eight_sub_b_error = 0x1405;
        @IdRes
        public static final int img_eight_sub_c = 0x1406;
        @IdRes
        public static final int img_eight_sub_c_error = 0x1407;
        @IdRes
        public static final int img_eight_sub_d = 0x1408;
        @IdRes
        public static final int img_eight_sub_d_error = 0x1409;
        /**
         * The one and five groups each have a single unlettered image, while the others run a to
         * b, c or d. The number of ids per group therefore varies: eight and four use eight ids
         * each, seven and three use six, six and two use four, and one and five use two.
         */
        @IdRes
        public static final int img_five_sub = 0x140a;
        @IdRes
        public static final int img_five_sub_error = 0x140b;
        @IdRes
        public static final int img_four_sub_a = 0x140c;
        @IdRes
        public static final int img_four_sub_a_error = 0x140d;
        @IdRes
        public static final int img_four_sub_b = 0x140e;
        @IdRes
        public static final int img_four_sub_b_error = 0x140f;
        @IdRes
        public static final int img_four_sub_c = 0x1410;
        @IdRes
        public static final int img_four_sub_c_error = 0x1411;
        @IdRes
        public static final int img_four_sub_d = 0x1412;
        @IdRes
        public static final int img_four_sub_d_error = 0x1413;
        @IdRes
        public static final int img_one_sub = 0x1414;
        @IdRes
        public static final int img_one_sub_error = 0x1415;
        @IdRes
        public static final int img_seven_sub_a = 0x1416;
        @IdRes
        public static final int img_seven_sub_a_error = 0x1417;
        @IdRes
        public static final int img_seven_sub_b = 0x1418;
        @IdRes
        public static final int img_seven_sub_b_error = 0x1419;
        @IdRes
        public static final int img_seven_sub_c = 0x141a;
        @IdRes
        public static final int img_seven_sub_c_error = 0x141b;
        /**
         * This name sorts between the seven and six groups, so img_six_sub_a is 0x141d, not
         * 0x141c. Any stride worked out across the img_ groups breaks here; only the base and
         * _error step of one inside a pair is uniform.
         */
        @IdRes
        public static final int img_sim_card_destroy = 0x141c;
        @IdRes
        public static final int img_six_sub_a = 0x141d;
        @IdRes
        public static final int img_six_sub_a_error = 0x141e;
        @IdRes
        public static final int img_six_sub_b = 0x141f;
        @IdRes
        public static final int img_six_sub_b_error = 0x1420;
        @IdRes
        public static final int img_three_sub_a = 0x1421;
        @IdRes
        public static final int img_three_sub_a_error = 0x1422;
        @IdRes
        public static final int img_three_sub_b = 0x1423;
        @IdRes
        public static final int img_three_sub_b_error = 0x1424;
        @IdRes
        public static final int img_three_sub_c = 0x1425;
        @IdRes
        public static final int img_three_sub_c_error = 0x1426;
        @IdRes
        public static final int img_two_sub_a = 0x1427;
        @IdRes
        public static final int img_two_sub_a_error = 0x1428;
        @IdRes
        public static final int img_two_sub_b = 0x1429;
        @IdRes
        public static final int img_two_sub_b_error = 0x142a;
        @IdRes
        public static final int indeterminate = 0x142b;
        @IdRes
        public static final int indicator = 0x142c;
        @IdRes
        public static final int indicator_time_layout = 0x142d;
        @IdRes
        public static final int indicator_time_tv = 0x142e;
        @IdRes
        public static final int info = 0x142f;
        @IdRes
        public static final int input_layout = 0x1430;
        @IdRes
        public static final int interval_text = 0x1431;
        @IdRes
        public static final int invalidate_transform = 0x1432;
        @IdRes
        public static final int invisible = 0x1433;
        @IdRes
        public static final int inward = 0x1434;
        @IdRes
        public static final int ip_address_summary = 0x1435;
        @IdRes
        public static final int ip_layout = 0x1436;
        @IdRes
        public static final int ip_mode_layout = 0x1437;
        @IdRes
        public static final int ip_mode_tv = 0x1438;
        @IdRes
        public static final int ip_text = 0x1439;
        @IdRes
        public static final int isexpand = 0x143a;
    }
}
