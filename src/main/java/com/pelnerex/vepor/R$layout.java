/*
 * Maps each layout name to a fixed int resource id, so code can name a layout by a constant
 * instead of looking it up by string at run time. Every value shares the high half 0x7f0b, and the
 * low half counts up from 0x0000 to 0x015c with no gaps. That gives 349 ids in the same order as
 * the names, which are sorted with underscore-led names first. The class has no state and cannot
 * be created, so callers only read its static fields. Each field is a constant variable, so Java
 * copies its value into every class that reads it, and a changed value reaches only callers that
 * are recompiled.
 */
package com.pelnerex.vepor;

/**
 * Final with a private constructor, so it serves only as a namespace for constants and can be
 * neither subclassed nor instantiated.
 */
public final class R$layout {
  /**
   * Index 0x0000 comes first because '_' (0x5F) sorts before every lowercase letter; the seventeen
   * underscore-led names fill indices 0x0000 through 0x0010.
   */
  public static final int _xpopup_adapter_text = 0x7f0b0000;

  /**
   * This is a separate id from xpopup_adapter_text_match at the end of the list, 0x7f0b015c, which
   * differs only by the leading underscore, so mixing up the two names silently selects a
   * different entry.
   */
  public static final int _xpopup_adapter_text_match = 0x7f0b0001;

  public static final int _xpopup_attach_impl_list = 0x7f0b0002;

  public static final int _xpopup_attach_popup_view = 0x7f0b0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0b0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0b0005;

  public static final int _xpopup_bubble_attach_popup_view = 0x7f0b0006;

  public static final int _xpopup_center_impl_confirm = 0x7f0b0007;

  public static final int _xpopup_center_impl_list = 0x7f0b0008;

  public static final int _xpopup_center_impl_loading = 0x7f0b0009;

  public static final int _xpopup_center_popup_view = 0x7f0b000a;

  public static final int _xpopup_divider = 0x7f0b000b;

  public static final int _xpopup_drawer_popup_view = 0x7f0b000c;

  public static final int _xpopup_fullscreen_popup_view = 0x7f0b000d;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0b000e;

  public static final int _xpopup_partshadow_popup_view = 0x7f0b000f;

  public static final int _xpopup_position_popup_view = 0x7f0b0010;

  /**
   * This is the first name without a leading underscore, so its low half is 0x11, that is 17, one
   * past the seventeen underscore names.
   */
  public static final int abc_action_bar_title_item = 0x7f0b0011;

  public static final int abc_action_bar_up_container = 0x7f0b0012;

  public static final int abc_action_menu_item_layout = 0x7f0b0013;

  public static final int abc_action_menu_layout = 0x7f0b0014;

  public static final int abc_action_mode_bar = 0x7f0b0015;

  public static final int abc_action_mode_close_item_material = 0x7f0b0016;

  public static final int abc_activity_chooser_view = 0x7f0b0017;

  public static final int abc_activity_chooser_view_list_item = 0x7f0b0018;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0b0019;

  public static final int abc_alert_dialog_material = 0x7f0b001a;

  public static final int abc_alert_dialog_title_material = 0x7f0b001b;

  public static final int abc_cascading_menu_item_layout = 0x7f0b001c;

  public static final int abc_dialog_title_material = 0x7f0b001d;

  public static final int abc_expanded_menu_layout = 0x7f0b001e;

  public static final int abc_list_menu_item_checkbox = 0x7f0b001f;

  public static final int abc_list_menu_item_icon = 0x7f0b0020;

  public static final int abc_list_menu_item_layout = 0x7f0b0021;

  public static final int abc_list_menu_item_radio = 0x7f0b0022;

  public static final int abc_popup_menu_header_item_layout = 0x7f0b0023;

  public static final int abc_popup_menu_item_layout = 0x7f0b0024;

  public static final int abc_screen_content_include = 0x7f0b0025;

  public static final int abc_screen_simple = 0x7f0b0026;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0027;

  public static final int abc_screen_toolbar = 0x7f0b0028;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0029;

  public static final int abc_search_view = 0x7f0b002a;

  public static final int abc_select_dialog_material = 0x7f0b002b;

  public static final int abc_tooltip = 0x7f0b002c;

  /**
   * The activity_ names run from 0x2d (45) to 0x4a (74), thirty consecutive ids, because they sit
   * together in sorted order.
   */
  public static final int activity_at_msg = 0x7f0b002d;

  public static final int activity_contact_user_choose = 0x7f0b002e;

  public static final int activity_freedom_copy_status = 0x7f0b002f;

  public static final int activity_group_detail = 0x7f0b0030;

  public static final int activity_group_out_member = 0x7f0b0031;

  public static final int activity_inner_comment_detail = 0x7f0b0032;

  public static final int activity_login = 0x7f0b0033;

  /**
   * A class that reads this field gets 0x7f0b0034 written into its own bytecode, not a reference
   * to this field, so a renumbering here is not seen by it until it is rebuilt.
   */
  public static final int activity_main = 0x7f0b0034;

  public static final int activity_matisse = 0x7f0b0035;

  public static final int activity_media_preview = 0x7f0b0036;

  public static final int activity_message_login = 0x7f0b0037;

  public static final int activity_new_status = 0x7f0b0038;

  public static final int activity_post_comment = 0x7f0b0039;

  public static final int activity_profile = 0x7f0b003a;

  public static final int activity_repost_status = 0x7f0b003b;

  public static final int activity_safety_verification = 0x7f0b003c;

  public static final int activity_search_inside_super_topic = 0x7f0b003d;

  public static final int activity_search_result = 0x7f0b003e;

  public static final int activity_search_suggest = 0x7f0b003f;

  public static final int activity_setting = 0x7f0b0040;

  public static final int activity_share_scope = 0x7f0b0041;

  public static final int activity_shield_browse = 0x7f0b0042;

  public static final int activity_single_chat_new = 0x7f0b0043;

  public static final int activity_single_fragment = 0x7f0b0044;

  public static final int activity_status_detail = 0x7f0b0045;

  public static final int activity_super_topic = 0x7f0b0046;

  public static final int activity_tab = 0x7f0b0047;

  public static final int activity_user_agreement = 0x7f0b0048;

  public static final int activity_visited_user_record = 0x7f0b0049;

  public static final int activity_webview = 0x7f0b004a;

  public static final int agentweb_error_page = 0x7f0b004b;

  public static final int brvah_quick_view_load_more = 0x7f0b004c;

  public static final int container_toolbar_recyclerview = 0x7f0b004d;

  public static final int custom_dialog = 0x7f0b004e;

  /**
   * The design_ names occupy 0x4f through 0x5d; they follow custom_dialog because 'd' then 'e'
   * sorts after 'c' then 'u'.
   */
  public static final int design_bottom_navigation_item = 0x7f0b004f;

  public static final int design_bottom_sheet_dialog = 0x7f0b0050;

  public static final int design_layout_snackbar = 0x7f0b0051;

  public static final int design_layout_snackbar_include = 0x7f0b0052;

  public static final int design_layout_tab_icon = 0x7f0b0053;

  public static final int design_layout_tab_text = 0x7f0b0054;

  public static final int design_menu_item_action_area = 0x7f0b0055;

  public static final int design_navigation_item = 0x7f0b0056;

  public static final int design_navigation_item_header = 0x7f0b0057;

  public static final int design_navigation_item_separator = 0x7f0b0058;

  public static final int design_navigation_item_subheader = 0x7f0b0059;

  public static final int design_navigation_menu = 0x7f0b005a;

  public static final int design_navigation_menu_item = 0x7f0b005b;

  public static final int design_text_input_end_icon = 0x7f0b005c;

  public static final int design_text_input_start_icon = 0x7f0b005d;

  public static final int dialog_bottom_sheet = 0x7f0b005e;

  public static final int dialog_bottom_sheet_folder = 0x7f0b005f;

  /**
   * The exo_ names occupy 0x60 through 0x65; exo_list_divider comes first because 'l' sorts before
   * 'p'.
   */
  public static final int exo_list_divider = 0x7f0b0060;

  public static final int exo_playback_control_view = 0x7f0b0061;

  public static final int exo_player_control_view = 0x7f0b0062;

  public static final int exo_player_view = 0x7f0b0063;

  public static final int exo_simple_player_view = 0x7f0b0064;

  public static final int exo_track_selection_dialog = 0x7f0b0065;

  /**
   * The fragment_ names take 0x66 through 0x77, eighteen ids in sorted order.
   */
  public static final int fragment_account_manage = 0x7f0b0066;

  public static final int fragment_chat_panel = 0x7f0b0067;

  public static final int fragment_discovery = 0x7f0b0068;

  public static final int fragment_home = 0x7f0b0069;

  public static final int fragment_media_selection = 0x7f0b006a;

  public static final int fragment_message = 0x7f0b006b;

  public static final int fragment_mine = 0x7f0b006c;

  public static final int fragment_picture_preview_item = 0x7f0b006d;

  public static final int fragment_preview_item = 0x7f0b006e;

  public static final int fragment_profile_about = 0x7f0b006f;

  public static final int fragment_setting = 0x7f0b0070;

  public static final int fragment_splash = 0x7f0b0071;

  public static final int fragment_status_original = 0x7f0b0072;

  public static final int fragment_status_record = 0x7f0b0073;

  public static final int fragment_super_topic_home = 0x7f0b0074;

  public static final int fragment_super_topic_mine = 0x7f0b0075;

  public static final int fragment_tab_common = 0x7f0b0076;

  public static final int fragment_temp = 0x7f0b0077;

  public static final int include_view_bottom = 0x7f0b0078;

  public static final int include_view_navigation = 0x7f0b0079;

  /**
   * The item_ names form the largest run, 0x7a through 0xc0, which is 71 ids.
   */
  public static final int item_add_account = 0x7f0b007a;

  public static final int item_add_image = 0x7f0b007b;

  public static final int item_album_folder = 0x7f0b007c;

  public static final int item_already_read_divider = 0x7f0b007d;

  /**
   * Each left, right and numbered variant is its own constant with its own id, so code that picks
   * between them has to choose the field explicitly; no id is derived from another.
   */
  public static final int item_chat_msg_left = 0x7f0b007e;

  public static final int item_chat_msg_left_2 = 0x7f0b007f;

  public static final int item_chat_msg_recalled = 0x7f0b0080;

  public static final int item_chat_msg_right = 0x7f0b0081;

  public static final int item_chat_msg_right_2 = 0x7f0b0082;

  public static final int item_common_account = 0x7f0b0083;

  public static final int item_common_rank = 0x7f0b0084;

  public static final int item_delete_record = 0x7f0b0085;

  public static final int item_down_list_cancel_btn = 0x7f0b0086;

  public static final int item_face_cell = 0x7f0b0087;

  public static final int item_face_cell_new = 0x7f0b0088;

  public static final int item_filtered_timeline = 0x7f0b0089;

  public static final int item_filtered_timeline_repost = 0x7f0b008a;

  public static final int item_focused_super_topic = 0x7f0b008b;

  public static final int item_group_detail_header = 0x7f0b008c;

  public static final int item_group_edit = 0x7f0b008d;

  public static final int item_group_member = 0x7f0b008e;

  public static final int item_hot_topic = 0x7f0b008f;

  public static final int item_image_with_delete_tag = 0x7f0b0090;

  public static final int item_image_with_mask = 0x7f0b0091;

  public static final int item_inner_comment = 0x7f0b0092;

  public static final int item_interact_action = 0x7f0b0093;

  public static final int item_matched_account = 0x7f0b0094;

  public static final int item_media_grid = 0x7f0b0095;

  public static final int item_nearby_location = 0x7f0b0096;

  public static final int item_news_rank = 0x7f0b0097;

  public static final int item_nine_photo = 0x7f0b0098;

  public static final int item_not_viewable = 0x7f0b0099;

  public static final int item_photo_capture = 0x7f0b009a;

  public static final int item_popup_add_group = 0x7f0b009b;

  public static final int item_popup_create_group = 0x7f0b009c;

  public static final int item_popup_radio_button = 0x7f0b009d;

  public static final int item_private_letter = 0x7f0b009e;

  public static final int item_sample_status = 0x7f0b009f;

  public static final int item_search_box_header = 0x7f0b00a0;

  public static final int item_search_icon_content = 0x7f0b00a1;

  public static final int item_search_result_common_header = 0x7f0b00a2;

  public static final int item_search_result_composite = 0x7f0b00a3;

  public static final int item_search_result_lead_desc = 0x7f0b00a4;

  public static final int item_search_result_multi_card = 0x7f0b00a5;

  public static final int item_search_result_multi_user = 0x7f0b00a6;

  public static final int item_search_result_user = 0x7f0b00a7;

  public static final int item_search_suggest_common = 0x7f0b00a8;

  public static final int item_search_suggest_user = 0x7f0b00a9;

  public static final int item_search_suggestion_interest = 0x7f0b00aa;

  public static final int item_section_common_header = 0x7f0b00ab;

  public static final int item_section_group_content = 0x7f0b00ac;

  public static final int item_section_group_header = 0x7f0b00ad;

  public static final int item_section_profile_album_content = 0x7f0b00ae;

  public static final int item_setting_with_check = 0x7f0b00af;

  public static final int item_share_scope = 0x7f0b00b0;

  public static final int item_share_with = 0x7f0b00b1;

  public static final int item_shield_browse = 0x7f0b00b2;

  public static final int item_shield_user = 0x7f0b00b3;

  public static final int item_shield_user_header = 0x7f0b00b4;

  public static final int item_status_comment = 0x7f0b00b5;

  public static final int item_status_comment_header = 0x7f0b00b6;

  public static final int item_status_like = 0x7f0b00b7;

  public static final int item_status_repost = 0x7f0b00b8;

  public static final int item_timeline = 0x7f0b00b9;

  public static final int item_timeline_repost = 0x7f0b00ba;

  public static final int item_user_choose = 0x7f0b00bb;

  public static final int item_visited_user_record = 0x7f0b00bc;

  public static final int item_weibo_image_profile = 0x7f0b00bd;

  public static final int item_weibo_status = 0x7f0b00be;

  public static final int item_weibo_wenda_card = 0x7f0b00bf;

  /**
   * item_xpopup_down_list at 0xc0 ends the item_ run, and lay_xpopup_down_list at 0xe8 is a
   * different id despite the shared suffix.
   */
  public static final int item_xpopup_down_list = 0x7f0b00c0;

  public static final int jz_dialog_brightness = 0x7f0b00c1;

  public static final int jz_dialog_progress = 0x7f0b00c2;

  public static final int jz_dialog_volume = 0x7f0b00c3;

  public static final int jz_layout_clarity = 0x7f0b00c4;

  public static final int jz_layout_clarity_item = 0x7f0b00c5;

  public static final int jz_layout_std = 0x7f0b00c6;

  /**
   * The lay_ names all sort before the layout_ names because '_' is below 'o'; lay_avatar is index
   * 0xc7, that is 199.
   */
  public static final int lay_avatar = 0x7f0b00c7;

  public static final int lay_brief_image_info = 0x7f0b00c8;

  public static final int lay_chat_msg_audio = 0x7f0b00c9;

  public static final int lay_chat_msg_image = 0x7f0b00ca;

  public static final int lay_chat_msg_profile_card = 0x7f0b00cb;

  public static final int lay_chat_msg_repost_status = 0x7f0b00cc;

  public static final int lay_chat_msg_status = 0x7f0b00cd;

  public static final int lay_chat_msg_text = 0x7f0b00ce;

  public static final int lay_chat_status_common_card = 0x7f0b00cf;

  public static final int lay_chat_status_simple_card = 0x7f0b00d0;

  public static final int lay_comment_single_image = 0x7f0b00d1;

  public static final int lay_draft_style_bottom_bar = 0x7f0b00d2;

  public static final int lay_multi_image = 0x7f0b00d3;

  public static final int lay_permission_dialog = 0x7f0b00d4;

  public static final int lay_popup_video = 0x7f0b00d5;

  public static final int lay_search_multi_card = 0x7f0b00d6;

  public static final int lay_search_toolbar = 0x7f0b00d7;

  public static final int lay_simple_status = 0x7f0b00d8;

  public static final int lay_st_mine_header = 0x7f0b00d9;

  public static final int lay_status_bottom_bar = 0x7f0b00da;

  public static final int lay_timeline_card = 0x7f0b00db;

  public static final int lay_timeline_header = 0x7f0b00dc;

  public static final int lay_timeline_lv_zhou = 0x7f0b00dd;

  public static final int lay_timeline_simple_card = 0x7f0b00de;

  public static final int lay_timeline_single_image = 0x7f0b00df;

  public static final int lay_timeline_top_bar = 0x7f0b00e0;

  public static final int lay_timeline_video = 0x7f0b00e1;

  public static final int lay_vote_normal = 0x7f0b00e2;

  public static final int lay_vote_pk = 0x7f0b00e3;

  /**
   * The lay_xpopup_ names sit at the end of the lay_ run, from 0xe4 to 0xed, because 'x' is the
   * latest first letter after the prefix.
   */
  public static final int lay_xpopup_center_confirm = 0x7f0b00e4;

  public static final int lay_xpopup_center_confirm_list = 0x7f0b00e5;

  public static final int lay_xpopup_center_list = 0x7f0b00e6;

  public static final int lay_xpopup_center_share_status = 0x7f0b00e7;

  public static final int lay_xpopup_down_list = 0x7f0b00e8;

  public static final int lay_xpopup_edit_text = 0x7f0b00e9;

  public static final int lay_xpopup_multi_center_list = 0x7f0b00ea;

  public static final int lay_xpopup_multi_choose = 0x7f0b00eb;

  public static final int lay_xpopup_shield_user = 0x7f0b00ec;

  public static final int lay_xpopup_verify_code = 0x7f0b00ed;

  /**
   * The layout_ names take 0xee through 0xfc and follow the last lay_ entry directly.
   */
  public static final int layout_center_image = 0x7f0b00ee;

  public static final int layout_common_toolbar = 0x7f0b00ef;

  public static final int layout_custom_jzstd = 0x7f0b00f0;

  public static final int layout_empty_recyclerview = 0x7f0b00f1;

  public static final int layout_face_content = 0x7f0b00f2;

  public static final int layout_item_setting = 0x7f0b00f3;

  public static final int layout_msg_header = 0x7f0b00f4;

  public static final int layout_popup_common = 0x7f0b00f5;

  public static final int layout_tab = 0x7f0b00f6;

  public static final int layout_tab_bottom = 0x7f0b00f7;

  public static final int layout_tab_end = 0x7f0b00f8;

  public static final int layout_tab_segment = 0x7f0b00f9;

  public static final int layout_tab_start = 0x7f0b00fa;

  public static final int layout_tab_top = 0x7f0b00fb;

  public static final int layout_test = 0x7f0b00fc;

  public static final int material_chip_input_combo = 0x7f0b00fd;

  public static final int material_clock_display = 0x7f0b00fe;

  /**
   * The low half moves from 0x00ff here to 0x0100 on the next field; only the low half changes, so
   * the 0x7f0b prefix stays the same for all 349 entries, whose indices stay far below 0x10000.
   */
  public static final int material_clock_display_divider = 0x7f0b00ff;

  public static final int material_clock_period_toggle = 0x7f0b0100;

  public static final int material_clock_period_toggle_land = 0x7f0b0101;

  public static final int material_clockface_textview = 0x7f0b0102;

  public static final int material_clockface_view = 0x7f0b0103;

  public static final int material_radial_view_group = 0x7f0b0104;

  public static final int material_textinput_timepicker = 0x7f0b0105;

  public static final int material_time_chip = 0x7f0b0106;

  public static final int material_time_input = 0x7f0b0107;

  public static final int material_timepicker = 0x7f0b0108;

  public static final int material_timepicker_dialog = 0x7f0b0109;

  public static final int material_timepicker_textinput_display = 0x7f0b010a;

  /**
   * The mtrl_ names take 0x10b through 0x127 and come after material_ because 'm','t' sorts after
   * 'm','a'.
   */
  public static final int mtrl_alert_dialog = 0x7f0b010b;

  public static final int mtrl_alert_dialog_actions = 0x7f0b010c;

  public static final int mtrl_alert_dialog_title = 0x7f0b010d;

  public static final int mtrl_alert_select_dialog_item = 0x7f0b010e;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0b010f;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0b0110;

  public static final int mtrl_calendar_day = 0x7f0b0111;

  public static final int mtrl_calendar_day_of_week = 0x7f0b0112;

  public static final int mtrl_calendar_days_of_week = 0x7f0b0113;

  public static final int mtrl_calendar_horizontal = 0x7f0b0114;

  public static final int mtrl_calendar_month = 0x7f0b0115;

  public static final int mtrl_calendar_month_labeled = 0x7f0b0116;

  public static final int mtrl_calendar_month_navigation = 0x7f0b0117;

  public static final int mtrl_calendar_months = 0x7f0b0118;

  public static final int mtrl_calendar_vertical = 0x7f0b0119;

  public static final int mtrl_calendar_year = 0x7f0b011a;

  public static final int mtrl_layout_snackbar = 0x7f0b011b;

  public static final int mtrl_layout_snackbar_include = 0x7f0b011c;

  public static final int mtrl_navigation_rail_item = 0x7f0b011d;

  public static final int mtrl_picker_actions = 0x7f0b011e;

  public static final int mtrl_picker_dialog = 0x7f0b011f;

  public static final int mtrl_picker_fullscreen = 0x7f0b0120;

  public static final int mtrl_picker_header_dialog = 0x7f0b0121;

  public static final int mtrl_picker_header_fullscreen = 0x7f0b0122;

  public static final int mtrl_picker_header_selection_text = 0x7f0b0123;

  public static final int mtrl_picker_header_title_text = 0x7f0b0124;

  public static final int mtrl_picker_header_toggle = 0x7f0b0125;

  public static final int mtrl_picker_text_input_date = 0x7f0b0126;

  public static final int mtrl_picker_text_input_date_range = 0x7f0b0127;

  /**
   * The notification_ names take 0x128 through 0x136.
   */
  public static final int notification_action = 0x7f0b0128;

  public static final int notification_action_tombstone = 0x7f0b0129;

  public static final int notification_media_action = 0x7f0b012a;

  public static final int notification_media_cancel_action = 0x7f0b012b;

  public static final int notification_template_big_media = 0x7f0b012c;

  public static final int notification_template_big_media_custom = 0x7f0b012d;

  public static final int notification_template_big_media_narrow = 0x7f0b012e;

  public static final int notification_template_big_media_narrow_custom = 0x7f0b012f;

  public static final int notification_template_custom_big = 0x7f0b0130;

  public static final int notification_template_icon_group = 0x7f0b0131;

  public static final int notification_template_lines_media = 0x7f0b0132;

  public static final int notification_template_media = 0x7f0b0133;

  public static final int notification_template_media_custom = 0x7f0b0134;

  public static final int notification_template_part_chronometer = 0x7f0b0135;

  public static final int notification_template_part_time = 0x7f0b0136;

  public static final int permissionx_default_dialog_layout = 0x7f0b0137;

  public static final int permissionx_permission_item = 0x7f0b0138;

  public static final int popup_all_adding_image = 0x7f0b0139;

  public static final int popup_do_share = 0x7f0b013a;

  public static final int select_dialog_item_material = 0x7f0b013b;

  public static final int select_dialog_multichoice_material = 0x7f0b013c;

  public static final int select_dialog_singlechoice_material = 0x7f0b013d;

  public static final int support_simple_spinner_dropdown_item = 0x7f0b013e;

  /**
   * The test_ names take 0x13f through 0x148; test_toolbar sorts before its longer variants
   * because a prefix sorts before any extension of it.
   */
  public static final int test_action_chip = 0x7f0b013f;

  public static final int test_chip_zero_corner_radius = 0x7f0b0140;

  public static final int test_design_checkbox = 0x7f0b0141;

  public static final int test_design_radiobutton = 0x7f0b0142;

  public static final int test_navigation_bar_item_layout = 0x7f0b0143;

  public static final int test_reflow_chipgroup = 0x7f0b0144;

  public static final int test_toolbar = 0x7f0b0145;

  public static final int test_toolbar_custom_background = 0x7f0b0146;

  public static final int test_toolbar_elevation = 0x7f0b0147;

  public static final int test_toolbar_surface = 0x7f0b0148;

  public static final int text_view_with_line_height_from_appearance = 0x7f0b0149;

  public static final int text_view_with_line_height_from_layout = 0x7f0b014a;

  public static final int text_view_with_line_height_from_style = 0x7f0b014b;

  public static final int text_view_with_theme_line_height = 0x7f0b014c;

  /**
   * This name comes after text_view_with_theme_line_height because 'o' sorts after '_', which puts
   * it last of the text_view_ names at 0x14d.
   */
  public static final int text_view_without_line_height = 0x7f0b014d;

  /**
   * The ucrop_ names take 0x14e through 0x154.
   */
  public static final int ucrop_activity_photobox = 0x7f0b014e;

  public static final int ucrop_aspect_ratio = 0x7f0b014f;

  public static final int ucrop_layout_rotate_wheel = 0x7f0b0150;

  public static final int ucrop_layout_scale_wheel = 0x7f0b0151;

  public static final int ucrop_picture_activity_multi_cutting = 0x7f0b0152;

  public static final int ucrop_picture_gf_adapter_edit_list = 0x7f0b0153;

  public static final int ucrop_view = 0x7f0b0154;

  public static final int view_global_loading_status = 0x7f0b0155;

  public static final int view_load_more = 0x7f0b0156;

  public static final int view_load_status = 0x7f0b0157;

  public static final int view_media_grid_content = 0x7f0b0158;

  public static final int view_rv_item = 0x7f0b0159;

  public static final int view_toast_custom = 0x7f0b015a;

  public static final int view_vote_sub = 0x7f0b015b;

  /**
   * This is the last entry, index 0x15c, that is 348, so the indices 0 through 348 give 349
   * fields. It is the non-underscore twin of _xpopup_adapter_text_match at 0x7f0b0001.
   */
  public static final int xpopup_adapter_text_match = 0x7f0b015c;

  /**
   * Private and empty, so the class is never instantiated and all access goes through the static
   * fields.
   */
  private R$layout() {
  }
}
