/*
 * Defines a final class of public static final int constants that cannot be instantiated, each
 * pairing a name with a fixed hexadecimal value so other code can use the name instead of the raw
 * number. Nothing runs here beyond the constant initializers and there is no mutable state, so the
 * fields can be read in any order and from any thread. Names run in alphabetical order and values
 * rise strictly with them, which keeps every value in this class distinct.
 */
package com.solratra.common;

/**
 * Each field is a static final int with a literal initializer, so it is a compile-time constant:
 * javac copies the number itself into every class that reads it. Changing a value here therefore
 * has no effect on callers that were already compiled until they are rebuilt. The same rule lets
 * these names serve as case labels in a switch statement.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the table, and every later field is larger. All values shown share
   * the same high half, 0x7f08, so they differ only in the low 16 bits. Callers should compare
   * against the named field rather than do arithmetic on it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080031;
  public static final int abc_action_bar_item_background_material = 0x7f080032;
  public static final int abc_btn_borderless_material = 0x7f080033;
  public static final int abc_btn_check_material = 0x7f080034;
  public static final int abc_btn_check_material_anim = 0x7f080035;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080036;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080037;
  public static final int abc_btn_colored_material = 0x7f080038;
  public static final int abc_btn_default_mtrl_shape = 0x7f080039;
  public static final int abc_btn_radio_material = 0x7f08003a;
  public static final int abc_btn_radio_material_anim = 0x7f08003b;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08003c;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08003d;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08003e;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08003f;
  public static final int abc_cab_background_internal_bg = 0x7f080040;
  public static final int abc_cab_background_top_material = 0x7f080041;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080042;
  public static final int abc_control_background_material = 0x7f080043;
  public static final int abc_dialog_material_background = 0x7f080044;
  public static final int abc_edit_text_material = 0x7f080045;
  public static final int abc_ic_ab_back_material = 0x7f080046;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080047;
  public static final int abc_ic_clear_material = 0x7f080048;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080049;
  public static final int abc_ic_go_search_api_material = 0x7f08004a;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08004b;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08004c;
  public static final int abc_ic_menu_overflow_material = 0x7f08004d;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08004e;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08004f;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080050;
  public static final int abc_ic_search_api_material = 0x7f080051;
  public static final int abc_ic_voice_search_api_material = 0x7f080052;
  public static final int abc_item_background_holo_dark = 0x7f080053;
  public static final int abc_item_background_holo_light = 0x7f080054;
  public static final int abc_list_divider_material = 0x7f080055;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080056;
  public static final int abc_list_focused_holo = 0x7f080057;
  public static final int abc_list_longpressed_holo = 0x7f080058;
  public static final int abc_list_pressed_holo_dark = 0x7f080059;
  public static final int abc_list_pressed_holo_light = 0x7f08005a;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005b;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f08005c;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08005d;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08005e;
  public static final int abc_list_selector_holo_dark = 0x7f08005f;
  public static final int abc_list_selector_holo_light = 0x7f080060;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080061;
  public static final int abc_popup_background_mtrl_mult = 0x7f080062;
  public static final int abc_ratingbar_indicator_material = 0x7f080063;
  public static final int abc_ratingbar_material = 0x7f080064;
  public static final int abc_ratingbar_small_material = 0x7f080065;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080066;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080067;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080068;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080069;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08006a;
  public static final int abc_seekbar_thumb_material = 0x7f08006b;
  public static final int abc_seekbar_tick_mark_material = 0x7f08006c;
  public static final int abc_seekbar_track_material = 0x7f08006d;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08006e;
  public static final int abc_spinner_textfield_background_material = 0x7f08006f;
  public static final int abc_star_black_48dp = 0x7f080070;
  public static final int abc_star_half_black_48dp = 0x7f080071;
  public static final int abc_switch_thumb_material = 0x7f080072;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080073;
  public static final int abc_tab_indicator_material = 0x7f080074;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080075;
  public static final int abc_text_cursor_material = 0x7f080076;
  public static final int abc_text_select_handle_left_mtrl = 0x7f080077;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f080078;
  public static final int abc_text_select_handle_right_mtrl = 0x7f080079;
  /**
   * Underscore (0x5F) sorts before lowercase letters. That is why the abc_text_ names, at
   * 0x7f080076 through 0x7f080079, come before the abc_textfield_ names, which start here at
   * 0x7f08007a.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007a;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08007b;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007c;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007d;
  public static final int abc_textfield_search_material = 0x7f08007e;
  public static final int abc_vector_test = 0x7f08007f;
  /**
   * A value is skipped here: abc_vector_test is 0x7f08007f and this field is 0x7f080081, so no
   * field in this class holds 0x7f080080. A value therefore cannot be worked out from a field's
   * position, since counting up from 0x7f080031 by index is off by one from this field onward.
   */
  public static final int avd_hide_password = 0x7f080081;
  public static final int avd_show_password = 0x7f080082;
  public static final int btn_checkbox_checked_mtrl = 0x7f08009f;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a0;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800a1;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a2;
  /**
   * The previous field is 0x7f0800a2 and this one is 0x7f0800a7. The four values 0x7f0800a3
   * through 0x7f0800a6 have no field in this class.
   */
  public static final int btn_radio_off_mtrl = 0x7f0800a7;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800a8;
  public static final int btn_radio_on_mtrl = 0x7f0800a9;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800aa;
  public static final int design_fab_background = 0x7f0800ae;
  public static final int design_ic_visibility = 0x7f0800af;
  public static final int design_ic_visibility_off = 0x7f0800b0;
  public static final int design_password_eye = 0x7f0800b1;
  public static final int design_snackbar_background = 0x7f0800b2;
  /**
   * This is the widest gap in the table. design_snackbar_background is 0x7f0800b2 and this field
   * is 0x7f080107, a difference of 0x55 (85), so the 84 values between them have no field here.
   */
  public static final int ic_arrow_back_black_24 = 0x7f080107;
  public static final int ic_check_white_24dp = 0x7f080113;
  public static final int ic_clear_black_24 = 0x7f080114;
  public static final int ic_clear_white_24dp = 0x7f080115;
  public static final int ic_clock_black_24dp = 0x7f080116;
  public static final int ic_error_outline_white_24dp = 0x7f080118;
  public static final int ic_info_outline_white_24dp = 0x7f080119;
  public static final int ic_keyboard_black_24dp = 0x7f08011a;
  public static final int ic_m3_chip_check = 0x7f08011d;
  public static final int ic_m3_chip_checked_circle = 0x7f08011e;
  public static final int ic_m3_chip_close = 0x7f08011f;
  public static final int ic_mtrl_checked_circle = 0x7f080120;
  public static final int ic_mtrl_chip_checked_black = 0x7f080121;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080122;
  public static final int ic_mtrl_chip_close_circle = 0x7f080123;
  public static final int ic_search_black_24 = 0x7f080127;
  /**
   * ic_search_black_24 is 0x7f080127 and this field is 0x7f08012a, so 0x7f080128 and 0x7f080129
   * are skipped. From here through mtrl_tabs_default_indicator at 0x7f080163, the values run
   * without a break.
   */
  public static final int m3_appbar_background = 0x7f08012a;
  public static final int m3_avd_hide_password = 0x7f08012b;
  public static final int m3_avd_show_password = 0x7f08012c;
  public static final int m3_password_eye = 0x7f08012d;
  public static final int m3_popupmenu_background_overlay = 0x7f08012e;
  public static final int m3_radiobutton_ripple = 0x7f08012f;
  public static final int m3_selection_control_ripple = 0x7f080130;
  public static final int m3_tabs_background = 0x7f080131;
  public static final int m3_tabs_line_indicator = 0x7f080132;
  public static final int m3_tabs_rounded_line_indicator = 0x7f080133;
  public static final int m3_tabs_transparent_background = 0x7f080134;
  public static final int material_cursor_drawable = 0x7f080135;
  public static final int material_ic_calendar_black_24dp = 0x7f080136;
  public static final int material_ic_clear_black_24dp = 0x7f080137;
  public static final int material_ic_edit_black_24dp = 0x7f080138;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080139;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08013a;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08013b;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08013c;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08013d;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08013e;
  public static final int mtrl_bottomsheet_drag_handle = 0x7f08013f;
  public static final int mtrl_checkbox_button = 0x7f080140;
  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080141;
  public static final int mtrl_checkbox_button_icon = 0x7f080142;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080143;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080144;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080145;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080146;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080147;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080148;
  /**
   * Order follows the character codes of the full name. After mtrl_checkbox_button_ this name
   * continues with u, which sorts after the i of the _icon_ names. So it takes 0x7f080149, after
   * the run from 0x7f080142 to 0x7f080148.
   */
  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080149;
  public static final int mtrl_dialog_background = 0x7f08014a;
  public static final int mtrl_dropdown_arrow = 0x7f08014b;
  public static final int mtrl_ic_arrow_drop_down = 0x7f08014c;
  public static final int mtrl_ic_arrow_drop_up = 0x7f08014d;
  public static final int mtrl_ic_cancel = 0x7f08014e;
  public static final int mtrl_ic_check_mark = 0x7f08014f;
  public static final int mtrl_ic_checkbox_checked = 0x7f080150;
  public static final int mtrl_ic_checkbox_unchecked = 0x7f080151;
  public static final int mtrl_ic_error = 0x7f080152;
  public static final int mtrl_ic_indeterminate = 0x7f080153;
  public static final int mtrl_navigation_bar_item_background = 0x7f080154;
  public static final int mtrl_popupmenu_background = 0x7f080155;
  public static final int mtrl_popupmenu_background_overlay = 0x7f080156;
  public static final int mtrl_switch_thumb = 0x7f080157;
  public static final int mtrl_switch_thumb_checked = 0x7f080158;
  public static final int mtrl_switch_thumb_checked_pressed = 0x7f080159;
  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f08015a;
  public static final int mtrl_switch_thumb_pressed = 0x7f08015b;
  public static final int mtrl_switch_thumb_pressed_checked = 0x7f08015c;
  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f08015d;
  public static final int mtrl_switch_thumb_unchecked = 0x7f08015e;
  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f08015f;
  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080160;
  public static final int mtrl_switch_track = 0x7f080161;
  public static final int mtrl_switch_track_decoration = 0x7f080162;
  public static final int mtrl_tabs_default_indicator = 0x7f080163;
  /**
   * The previous field, mtrl_tabs_default_indicator, is 0x7f080163 and this one is 0x7f08016f, a
   * jump of 12 that leaves 11 values without a field. The notification_ names that follow are
   * again consecutive, up to 0x7f08017b.
   */
  public static final int navigation_empty_icon = 0x7f08016f;
  public static final int notification_action_background = 0x7f080170;
  public static final int notification_bg = 0x7f080171;
  public static final int notification_bg_low = 0x7f080172;
  public static final int notification_bg_low_normal = 0x7f080173;
  public static final int notification_bg_low_pressed = 0x7f080174;
  public static final int notification_bg_normal = 0x7f080175;
  public static final int notification_bg_normal_pressed = 0x7f080176;
  public static final int notification_icon_background = 0x7f080177;
  public static final int notification_template_icon_bg = 0x7f080178;
  public static final int notification_template_icon_low_bg = 0x7f080179;
  public static final int notification_tile_bg = 0x7f08017a;
  public static final int notify_panel_notification_icon_bg = 0x7f08017b;
  /**
   * shape_loading at 0x7f080186 follows 0x7f08017b, with ten values skipped. test_level_drawable
   * at 0x7f08019d then follows it with 22 skipped. Only the last four fields, from 0x7f08019d to
   * 0x7f0801a0, are consecutive.
   */
  public static final int shape_loading = 0x7f080186;
  public static final int test_level_drawable = 0x7f08019d;
  public static final int toast_frame = 0x7f08019e;
  public static final int tooltip_frame_dark = 0x7f08019f;
  /**
   * This is the highest value in the table. A field added by name after tooltip_frame_light would
   * need a value above 0x7f0801a0 to keep values rising with the names.
   */
  public static final int tooltip_frame_light = 0x7f0801a0;
  /**
   * Because the constructor is private and nothing in this class calls it, no instance is ever
   * created. The fields are read as statics, for example R$drawable.toast_frame.
   */
  private R$drawable() {}
}
