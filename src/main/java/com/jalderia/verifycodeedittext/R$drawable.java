/*
 * Holds one int constant per named drawable for the verifycodeedittext package, laid out as an
 * Android R.drawable holder. Code passes these ids wherever Android expects a drawable resource
 * id, such as a background or icon setter. Nothing runs at runtime: the class cannot be
 * instantiated, and callers only read its static fields. Values rise strictly in declaration
 * order, so every id is distinct, but the sequence skips numbers in several places, so each id
 * must be treated as an opaque key rather than derived from a neighbour.
 */
package com.jalderia.verifycodeedittext;

/**
 * Each field is a constant variable, so other classes take its value when they are built; changing
 * a number here has no effect on already-built callers until they are rebuilt. Because the values
 * are constants and all differ, they can also serve together as case labels in one switch without
 * a duplicate-label error.
 */
public final class R$drawable {
   /**
    * The first id, 2131165192; from here to abc_spinner_textfield_background_material each line
    * adds exactly one (2131165192, 2131165193, ... 2131165254), the longest unbroken run in the
    * class.
    */
   public static final int abc_ab_share_pack_mtrl_alpha = 2131165192;
   public static final int abc_action_bar_item_background_material = 2131165193;
   public static final int abc_btn_borderless_material = 2131165194;
   public static final int abc_btn_check_material = 2131165195;
   public static final int abc_btn_check_material_anim = 2131165196;
   public static final int abc_btn_check_to_on_mtrl_000 = 2131165197;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131165198;
   public static final int abc_btn_colored_material = 2131165199;
   public static final int abc_btn_default_mtrl_shape = 2131165200;
   public static final int abc_btn_radio_material = 2131165201;
   public static final int abc_btn_radio_material_anim = 2131165202;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131165203;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131165204;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165205;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165206;
   public static final int abc_cab_background_internal_bg = 2131165207;
   public static final int abc_cab_background_top_material = 2131165208;
   public static final int abc_cab_background_top_mtrl_alpha = 2131165209;
   public static final int abc_control_background_material = 2131165210;
   public static final int abc_dialog_material_background = 2131165211;
   public static final int abc_edit_text_material = 2131165212;
   public static final int abc_ic_ab_back_material = 2131165213;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131165214;
   public static final int abc_ic_clear_material = 2131165215;
   public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165216;
   public static final int abc_ic_go_search_api_material = 2131165217;
   public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165218;
   public static final int abc_ic_menu_cut_mtrl_alpha = 2131165219;
   public static final int abc_ic_menu_overflow_material = 2131165220;
   public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165221;
   public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165222;
   public static final int abc_ic_menu_share_mtrl_alpha = 2131165223;
   public static final int abc_ic_search_api_material = 2131165224;
   public static final int abc_ic_voice_search_api_material = 2131165225;
   public static final int abc_item_background_holo_dark = 2131165226;
   public static final int abc_item_background_holo_light = 2131165227;
   public static final int abc_list_divider_material = 2131165228;
   public static final int abc_list_divider_mtrl_alpha = 2131165229;
   public static final int abc_list_focused_holo = 2131165230;
   public static final int abc_list_longpressed_holo = 2131165231;
   public static final int abc_list_pressed_holo_dark = 2131165232;
   public static final int abc_list_pressed_holo_light = 2131165233;
   public static final int abc_list_selector_background_transition_holo_dark = 2131165234;
   public static final int abc_list_selector_background_transition_holo_light = 2131165235;
   public static final int abc_list_selector_disabled_holo_dark = 2131165236;
   public static final int abc_list_selector_disabled_holo_light = 2131165237;
   public static final int abc_list_selector_holo_dark = 2131165238;
   public static final int abc_list_selector_holo_light = 2131165239;
   public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165240;
   public static final int abc_popup_background_mtrl_mult = 2131165241;
   public static final int abc_ratingbar_indicator_material = 2131165242;
   public static final int abc_ratingbar_material = 2131165243;
   public static final int abc_ratingbar_small_material = 2131165244;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131165245;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165246;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165247;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131165248;
   public static final int abc_scrubber_track_mtrl_alpha = 2131165249;
   public static final int abc_seekbar_thumb_material = 2131165250;
   public static final int abc_seekbar_tick_mark_material = 2131165251;
   public static final int abc_seekbar_track_material = 2131165252;
   public static final int abc_spinner_mtrl_am_alpha = 2131165253;
   public static final int abc_spinner_textfield_background_material = 2131165254;
   /**
    * The run breaks here: the previous field holds 2131165254 and this one 2131165257, so
    * 2131165255 and 2131165256 have no name in this class, and adding an offset to a known id can
    * land on an undeclared value.
    */
   public static final int abc_switch_thumb_material = 2131165257;
   public static final int abc_switch_track_mtrl_alpha = 2131165258;
   public static final int abc_tab_indicator_material = 2131165259;
   public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
   public static final int abc_text_cursor_material = 2131165261;
   /**
    * Another skip: abc_text_cursor_material holds 2131165261 and this field 2131165265, leaving
    * three values unnamed between them.
    */
   public static final int abc_textfield_activated_mtrl_alpha = 2131165265;
   public static final int abc_textfield_default_mtrl_alpha = 2131165266;
   public static final int abc_textfield_search_activated_mtrl_alpha = 2131165267;
   public static final int abc_textfield_search_default_mtrl_alpha = 2131165268;
   public static final int abc_textfield_search_material = 2131165269;
   public static final int abc_vector_test = 2131165270;
   public static final int avd_hide_password = 2131165271;
   public static final int avd_show_password = 2131165272;
   /**
    * The bottom_error_icon, bottom_selected_icon and bottom_unselected_icon ids sit together as
    * 2131165285, 2131165286 and 2131165287. Code that picks one of the three by state should still
    * refer to each name rather than add 0, 1 or 2 to the first id, since the shown order is the
    * only guarantee.
    */
   public static final int bottom_error_icon = 2131165285;
   public static final int bottom_selected_icon = 2131165286;
   public static final int bottom_unselected_icon = 2131165287;
   /**
    * From here the btn_* checkbox and radio ids run from 2131165290 to 2131165297, with 2131165288
    * and 2131165289 left unnamed before them.
    */
   public static final int btn_checkbox_checked_mtrl = 2131165290;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165291;
   public static final int btn_checkbox_unchecked_mtrl = 2131165292;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165293;
   public static final int btn_radio_off_mtrl = 2131165294;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131165295;
   public static final int btn_radio_on_mtrl = 2131165296;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131165297;
   public static final int design_fab_background = 2131165299;
   public static final int design_ic_visibility = 2131165300;
   public static final int design_ic_visibility_off = 2131165301;
   public static final int design_password_eye = 2131165302;
   public static final int design_snackbar_background = 2131165303;
   /**
    * A large jump from design_snackbar_background at 2131165303 to 2131165349; the ic_* ids that
    * follow are spaced unevenly too (2131165349, 2131165355, then 2131165359).
    */
   public static final int ic_clock_black_24dp = 2131165349;
   public static final int ic_keyboard_black_24dp = 2131165355;
   public static final int ic_mtrl_checked_circle = 2131165359;
   public static final int ic_mtrl_chip_checked_black = 2131165360;
   public static final int ic_mtrl_chip_checked_circle = 2131165361;
   public static final int ic_mtrl_chip_close_circle = 2131165362;
   /**
    * The material_* icon ids form one contiguous run from 2131165428 to 2131165437, followed by a
    * gap at 2131165438 before the mtrl_* ids.
    */
   public static final int material_cursor_drawable = 2131165428;
   public static final int material_ic_calendar_black_24dp = 2131165429;
   public static final int material_ic_clear_black_24dp = 2131165430;
   public static final int material_ic_edit_black_24dp = 2131165431;
   public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165432;
   public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165433;
   public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165434;
   public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165435;
   public static final int material_ic_menu_arrow_down_black_24dp = 2131165436;
   public static final int material_ic_menu_arrow_up_black_24dp = 2131165437;
   public static final int mtrl_dialog_background = 2131165439;
   public static final int mtrl_dropdown_arrow = 2131165440;
   public static final int mtrl_ic_arrow_drop_down = 2131165441;
   public static final int mtrl_ic_arrow_drop_up = 2131165442;
   public static final int mtrl_ic_cancel = 2131165443;
   public static final int mtrl_ic_error = 2131165444;
   /**
    * 2131165445 is skipped before this field; from here through notify_panel_notification_icon_bg
    * the ids run unbroken to 2131165461.
    */
   public static final int mtrl_popupmenu_background = 2131165446;
   public static final int mtrl_popupmenu_background_dark = 2131165447;
   public static final int mtrl_tabs_default_indicator = 2131165448;
   public static final int navigation_empty_icon = 2131165449;
   public static final int notification_action_background = 2131165450;
   public static final int notification_bg = 2131165451;
   public static final int notification_bg_low = 2131165452;
   public static final int notification_bg_low_normal = 2131165453;
   public static final int notification_bg_low_pressed = 2131165454;
   public static final int notification_bg_normal = 2131165455;
   public static final int notification_bg_normal_pressed = 2131165456;
   public static final int notification_icon_background = 2131165457;
   public static final int notification_template_icon_bg = 2131165458;
   public static final int notification_template_icon_low_bg = 2131165459;
   public static final int notification_tile_bg = 2131165460;
   public static final int notify_panel_notification_icon_bg = 2131165461;
   /**
    * The last three ids, 2131165483 to 2131165485, follow a gap of twenty-one unnamed values after
    * 2131165461.
    */
   public static final int test_custom_background = 2131165483;
   public static final int tooltip_frame_dark = 2131165484;
   public static final int tooltip_frame_light = 2131165485;

   /**
    * The private constructor, together with the final class, leaves no way to create an instance
    * or subclass from outside, so the type serves only as a namespace for its static fields.
    */
   private R$drawable() {
   }
}
