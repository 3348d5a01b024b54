/*
 * Maps each drawable name to a fixed int constant, so other code can name a drawable at compile
 * time instead of writing a raw number. The class holds only static final int fields and a private
 * constructor, so it keeps no state and needs no call order. The names run in ascending character
 * order, and each value is exactly one more than the value before it. That makes one unbroken run
 * of 387 distinct IDs from 0x7f080031 to 0x7f0801b3. Each field is a constant expression, so javac
 * copies its value into any class that reads it, and a changed value only reaches callers that are
 * recompiled.
 */
package com.zenberia.gsxb;

/**
 * The class is final and has only static members, so nothing can subclass or override it. The
 * dollar sign is an ordinary Java identifier character, so other code must refer to the class as
 * com.zenberia.gsxb.R$drawable, spelled exactly that way.
 */
public final class R$drawable {
    /**
     * This is the lowest value in the run. A constant's value is 0x7f080031 plus its zero-based
     * position in name order. For example, abc_btn_check_material is at position 3 and holds
     * 0x7f080031 + 3 = 0x7f080034. Every value shares the upper half 0x7f08 and differs only in
     * the low 16 bits.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080031;
    public static final int abc_action_bar_item_background_material = 0x7f080032;
    public static final int abc_btn_borderless_material = 0x7f080033;
    public static final int abc_btn_check_material = 0x7f080034;
    public static final int abc_btn_check_material_anim = 0x7f080035;
    /**
     * The suffixes 000 and 015 are compared as text, which here agrees with numeric order, so the
     * pair takes 0x7f080036 and then 0x7f080037.
     */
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
    /**
     * The selector_ names are ordered by the letter after selector_: background_transition (b),
     * then disabled (d), then holo (h). Each has a dark and a light form, so they fill 0x7f08005b
     * through 0x7f080060 in pairs.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08005b;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08005c;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08005d;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08005e;
    public static final int abc_list_selector_holo_dark = 0x7f08005f;
    public static final int abc_list_selector_holo_light = 0x7f080060;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080061;
    public static final int abc_popup_background_mtrl_mult = 0x7f080062;
    /**
     * abc_ratingbar_indicator_material comes before abc_ratingbar_material because i sorts below
     * m. The names are compared character by character, not by length.
     */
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
    /**
     * The abc_text_ names come before the abc_textfield_ names because the underscore (0x5F) sorts
     * below f (0x66). The textfield block then runs from 0x7f08007a to 0x7f08007e.
     */
    public static final int abc_text_cursor_material = 0x7f080076;
    public static final int abc_text_select_handle_left_mtrl = 0x7f080077;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f080078;
    public static final int abc_text_select_handle_right_mtrl = 0x7f080079;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08007a;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08007b;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08007c;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08007d;
    public static final int abc_textfield_search_material = 0x7f08007e;
    /**
     * This entry closes the abc_ block at 0x7f08007f. The block holds 0x7f − 0x31 + 1 = 79 IDs.
     */
    public static final int abc_vector_test = 0x7f08007f;
    /**
     * anim_loading continues straight on from 0x7f08007f with no gap, and the next three names
     * fill 0x7f080081 to 0x7f080083. A gap or a repeated value anywhere would break the rule that
     * position plus 0x7f080031 gives the value.
     */
    public static final int anim_loading = 0x7f080080;
    public static final int avd_hide_password = 0x7f080081;
    public static final int avd_show_password = 0x7f080082;
    public static final int balloon_arrow_drawable = 0x7f080083;
    /**
     * The 26 bg_ entries take 0x7f080084 through 0x7f08009d: 0x9d − 0x84 = 25, plus one because
     * both ends are included. bg_blue_right_round_circle comes before bg_blue_round because i
     * sorts below o.
     */
    public static final int bg_blue_right_round_circle = 0x7f080084;
    public static final int bg_blue_round = 0x7f080085;
    public static final int bg_blue_round_circle_80 = 0x7f080086;
    public static final int bg_bottom_dialog_title = 0x7f080087;
    public static final int bg_edittext = 0x7f080088;
    public static final int bg_episode_free = 0x7f080089;
    public static final int bg_episode_select = 0x7f08008a;
    public static final int bg_exam_type_round = 0x7f08008b;
    public static final int bg_green_enable_round = 0x7f08008c;
    public static final int bg_grenn_round_circle_80 = 0x7f08008d;
    public static final int bg_light_grey_hollow = 0x7f08008e;
    /**
     * bg_play_ctrl_button_select comes before bg_player_seekbar because the underscore (0x5F)
     * sorts below e (0x65). The same rule, underscore below any lowercase letter, places several
     * later names.
     */
    public static final int bg_play_ctrl_button = 0x7f08008f;
    public static final int bg_play_ctrl_button_select = 0x7f080090;
    public static final int bg_player_seekbar = 0x7f080091;
    public static final int bg_product_item = 0x7f080092;
    public static final int bg_red_round = 0x7f080093;
    public static final int bg_search_grey_roundrect = 0x7f080094;
    public static final int bg_top_right_bottom_round_circle = 0x7f080095;
    public static final int bg_trans_black_round = 0x7f080096;
    public static final int bg_type_audio = 0x7f080097;
    public static final int bg_welcome = 0x7f080098;
    public static final int bg_white_round = 0x7f080099;
    public static final int bg_white_round_8dp = 0x7f08009a;
    public static final int bg_white_top_round_circle = 0x7f08009b;
    public static final int bg_yellow_round_circle = 0x7f08009c;
    public static final int bg_yellow_round_circle_80 = 0x7f08009d;
    /**
     * The 14 btn_ constants hold 0x7f08009e to 0x7f0800ab, since 0xab − 0x9e = 13, plus one.
     * btn_radio_on_to_off_mtrl_animation comes before btn_red because a sorts below e.
     */
    public static final int btn_blue = 0x7f08009e;
    public static final int btn_checkbox_checked_mtrl = 0x7f08009f;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800a0;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800a1;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800a2;
    public static final int btn_green = 0x7f0800a3;
    public static final int btn_light_green = 0x7f0800a4;
    public static final int btn_light_grey = 0x7f0800a5;
    public static final int btn_orange = 0x7f0800a6;
    public static final int btn_radio_off_mtrl = 0x7f0800a7;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800a8;
    public static final int btn_radio_on_mtrl = 0x7f0800a9;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800aa;
    public static final int btn_red = 0x7f0800ab;
    /**
     * compat_splash_screen is a full prefix of the next name, so it sorts and is numbered first.
     * The pair gets 0x7f0800ac and then 0x7f0800ad.
     */
    public static final int compat_splash_screen = 0x7f0800ac;
    public static final int compat_splash_screen_no_icon_background = 0x7f0800ad;
    /**
     * The design_ names hold five IDs, 0x7f0800ae to 0x7f0800b2. design_ic_visibility comes before
     * its _off variant because it is the shorter prefix.
     */
    public static final int design_fab_background = 0x7f0800ae;
    public static final int design_ic_visibility = 0x7f0800af;
    public static final int design_ic_visibility_off = 0x7f0800b0;
    public static final int design_password_eye = 0x7f0800b1;
    public static final int design_snackbar_background = 0x7f0800b2;
    /**
     * The drawablelist_ names take 0x7f0800b3 to 0x7f0800b7. The three main_bottom_tab_ names go
     * in the order home, local, main, by their first differing letter.
     */
    public static final int drawablelist_black_bg = 0x7f0800b3;
    public static final int drawablelist_dark_black_bg = 0x7f0800b4;
    public static final int drawablelist_main_bottom_tab_home = 0x7f0800b5;
    public static final int drawablelist_main_bottom_tab_local = 0x7f0800b6;
    public static final int drawablelist_main_bottom_tab_main = 0x7f0800b7;
    /**
     * The exo_ names form the longest prefix block: 79 constants from 0x7f0800b8 to 0x7f080106,
     * since 0x106 − 0xb8 + 1 = 79. This first one sits at position 0xb8 − 0x31 = 135 in the whole
     * run.
     */
    public static final int exo_controls_fastforward = 0x7f0800b8;
    public static final int exo_controls_fullscreen_enter = 0x7f0800b9;
    public static final int exo_controls_fullscreen_exit = 0x7f0800ba;
    public static final int exo_controls_next = 0x7f0800bb;
    public static final int exo_controls_pause = 0x7f0800bc;
    public static final int exo_controls_play = 0x7f0800bd;
    public static final int exo_controls_previous = 0x7f0800be;
    public static final int exo_controls_repeat_all = 0x7f0800bf;
    public static final int exo_controls_repeat_off = 0x7f0800c0;
    public static final int exo_controls_repeat_one = 0x7f0800c1;
    public static final int exo_controls_rewind = 0x7f0800c2;
    public static final int exo_controls_shuffle_off = 0x7f0800c3;
    public static final int exo_controls_shuffle_on = 0x7f0800c4;
    public static final int exo_controls_vr = 0x7f0800c5;
    public static final int exo_edit_mode_logo = 0x7f0800c6;
    public static final int exo_ic_audiotrack = 0x7f0800c7;
    public static final int exo_ic_check = 0x7f0800c8;
    public static final int exo_ic_chevron_left = 0x7f0800c9;
    public static final int exo_ic_chevron_right = 0x7f0800ca;
    public static final int exo_ic_default_album_image = 0x7f0800cb;
    public static final int exo_ic_forward = 0x7f0800cc;
    public static final int exo_ic_fullscreen_enter = 0x7f0800cd;
    public static final int exo_ic_fullscreen_exit = 0x7f0800ce;
    public static final int exo_ic_pause_circle_filled = 0x7f0800cf;
    public static final int exo_ic_play_circle_filled = 0x7f0800d0;
    public static final int exo_ic_rewind = 0x7f0800d1;
    public static final int exo_ic_settings = 0x7f0800d2;
    public static final int exo_ic_skip_next = 0x7f0800d3;
    public static final int exo_ic_skip_previous = 0x7f0800d4;
    public static final int exo_ic_speed = 0x7f0800d5;
    public static final int exo_ic_subtitle_off = 0x7f0800d6;
    public static final int exo_ic_subtitle_on = 0x7f0800d7;
    /**
     * The exo_icon_ names come after all the exo_ic_ names because the underscore in exo_ic_ sorts
     * below the o in exo_ico. This block spans 0x7f0800d8 to 0x7f0800e7, which is 16 IDs.
     */
    public static final int exo_icon_circular_play = 0x7f0800d8;
    public static final int exo_icon_fastforward = 0x7f0800d9;
    public static final int exo_icon_fullscreen_enter = 0x7f0800da;
    public static final int exo_icon_fullscreen_exit = 0x7f0800db;
    public static final int exo_icon_next = 0x7f0800dc;
    public static final int exo_icon_pause = 0x7f0800dd;
    public static final int exo_icon_play = 0x7f0800de;
    public static final int exo_icon_previous = 0x7f0800df;
    public static final int exo_icon_repeat_all = 0x7f0800e0;
    public static final int exo_icon_repeat_off = 0x7f0800e1;
    public static final int exo_icon_repeat_one = 0x7f0800e2;
    public static final int exo_icon_rewind = 0x7f0800e3;
    public static final int exo_icon_shuffle_off = 0x7f0800e4;
    public static final int exo_icon_shuffle_on = 0x7f0800e5;
    public static final int exo_icon_stop = 0x7f0800e6;
    public static final int exo_icon_vr = 0x7f0800e7;
    /**
     * The exo_notification_ names cover 0x7f0800e8 to 0x7f0800ef, eight IDs. small_icon comes
     * before stop because m sorts below t.
     */
    public static final int exo_notification_fastforward = 0x7f0800e8;
    public static final int exo_notification_next = 0x7f0800e9;
    public static final int exo_notification_pause = 0x7f0800ea;
    public static final int exo_notification_play = 0x7f0800eb;
    public static final int exo_notification_previous = 0x7f0800ec;
    public static final int exo_notification_rewind = 0x7f0800ed;
    public static final int exo_notification_small_icon = 0x7f0800ee;
    public static final int exo_notification_stop = 0x7f0800ef;
    /**
     * exo_rounded_rectangle stands alone at 0x7f0800f0 between the notification and
     * styled_controls groups. The exo_styled_controls_ names then run from 0x7f0800f1 to
     * 0x7f080106, which is 22 IDs.
     */
    public static final int exo_rounded_rectangle = 0x7f0800f0;
    public static final int exo_styled_controls_audiotrack = 0x7f0800f1;
    public static final int exo_styled_controls_check = 0x7f0800f2;
    public static final int exo_styled_controls_fastforward = 0x7f0800f3;
    public static final int exo_styled_controls_fullscreen_enter = 0x7f0800f4;
    public static final int exo_styled_controls_fullscreen_exit = 0x7f0800f5;
    public static final int exo_styled_controls_next = 0x7f0800f6;
    public static final int exo_styled_controls_overflow_hide = 0x7f0800f7;
    public static final int exo_styled_controls_overflow_show = 0x7f0800f8;
    public static final int exo_styled_controls_pause = 0x7f0800f9;
    public static final int exo_styled_controls_play = 0x7f0800fa;
    public static final int exo_styled_controls_previous = 0x7f0800fb;
    public static final int exo_styled_controls_repeat_all = 0x7f0800fc;
    public static final int exo_styled_controls_repeat_off = 0x7f0800fd;
    public static final int exo_styled_controls_repeat_one = 0x7f0800fe;
    public static final int exo_styled_controls_rewind = 0x7f0800ff;
    /**
     * Here the low byte rolls over: exo_styled_controls_rewind holds 0x7f0800ff and this constant
     * holds 0x7f080100. From this point the IDs are 0x7f0801xx, so the low byte alone no longer
     * tells entries apart or orders them.
     */
    public static final int exo_styled_controls_settings = 0x7f080100;
    public static final int exo_styled_controls_shuffle_off = 0x7f080101;
    public static final int exo_styled_controls_shuffle_on = 0x7f080102;
    public static final int exo_styled_controls_speed = 0x7f080103;
    public static final int exo_styled_controls_subtitle_off = 0x7f080104;
    public static final int exo_styled_controls_subtitle_on = 0x7f080105;
    public static final int exo_styled_controls_vr = 0x7f080106;
    /**
     * The ic_ names span 0x7f080107 to 0x7f080127, which is 33 IDs. ic_check_white_24dp comes
     * before ic_clear_black_24 because h sorts below l, and ic_clock_black_24dp comes before
     * ic_close_fill_24 because c sorts below s.
     */
    public static final int ic_arrow_back_black_24 = 0x7f080107;
    public static final int ic_arrow_back_white_24dp = 0x7f080108;
    public static final int ic_arrow_up_bold_white600_24dp = 0x7f080109;
    public static final int ic_baseline_add_24 = 0x7f08010a;
    public static final int ic_baseline_arrow_white_24 = 0x7f08010b;
    public static final int ic_baseline_close_24 = 0x7f08010c;
    public static final int ic_baseline_close_circle_24 = 0x7f08010d;
    public static final int ic_baseline_done_24 = 0x7f08010e;
    public static final int ic_baseline_list_24 = 0x7f08010f;
    public static final int ic_baseline_more_vert_24 = 0x7f080110;
    public static final int ic_baseline_search_24 = 0x7f080111;
    public static final int ic_baseline_star_24 = 0x7f080112;
    public static final int ic_check_white_24dp = 0x7f080113;
    public static final int ic_clear_black_24 = 0x7f080114;
    public static final int ic_clear_white_24dp = 0x7f080115;
    public static final int ic_clock_black_24dp = 0x7f080116;
    public static final int ic_close_fill_24 = 0x7f080117;
    public static final int ic_error_outline_white_24dp = 0x7f080118;
    public static final int ic_info_outline_white_24dp = 0x7f080119;
    public static final int ic_keyboard_black_24dp = 0x7f08011a;
    /**
     * ic_launcher_background and ic_launcher_foreground hold 0x7f08011b and 0x7f08011c. Background
     * comes first because b sorts below f.
     */
    public static final int ic_launcher_background = 0x7f08011b;
    public static final int ic_launcher_foreground = 0x7f08011c;
    /**
     * The ic_m3_ names come before the ic_mtrl_ names because the digit 3 (0x33) sorts below the
     * letter t (0x74).
     */
    public static final int ic_m3_chip_check = 0x7f08011d;
    public static final int ic_m3_chip_checked_circle = 0x7f08011e;
    public static final int ic_m3_chip_close = 0x7f08011f;
    public static final int ic_mtrl_checked_circle = 0x7f080120;
    public static final int ic_mtrl_chip_checked_black = 0x7f080121;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080122;
    public static final int ic_mtrl_chip_close_circle = 0x7f080123;
    public static final int ic_note_12 = 0x7f080124;
    public static final int ic_note_24 = 0x7f080125;
    public static final int ic_round_notifications_24 = 0x7f080126;
    public static final int ic_search_black_24 = 0x7f080127;
    /**
     * icon_background comes after ic_search_black_24 because the underscore after ic sorts below
     * o. It takes 0x7f080128, and list_item_bg follows at 0x7f080129.
     */
    public static final int icon_background = 0x7f080128;
    public static final int list_item_bg = 0x7f080129;
    /**
     * The m3_ names hold 11 IDs, 0x7f08012a to 0x7f080134. They come before material_ because the
     * digit 3 sorts below the letter a.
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
    /**
     * The material_ names hold 10 IDs, 0x7f080135 to 0x7f08013e. The keyboard_arrow_ variants go
     * left, next, previous, right by their first letters.
     */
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
    /**
     * The mtrl_ names hold 37 IDs, 0x7f08013f to 0x7f080163, since 0x163 − 0x13f + 1 = 37.
     */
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
     * mtrl_checkbox_button_unchecked_checked comes after all the icon_ variants because u sorts
     * after i. So the plain checkbox_button names are split on either side of the icon_ block.
     */
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080149;
    public static final int mtrl_dialog_background = 0x7f08014a;
    public static final int mtrl_dropdown_arrow = 0x7f08014b;
    public static final int mtrl_ic_arrow_drop_down = 0x7f08014c;
    public static final int mtrl_ic_arrow_drop_up = 0x7f08014d;
    public static final int mtrl_ic_cancel = 0x7f08014e;
    public static final int mtrl_ic_check_mark = 0x7f08014f;
    /**
     * mtrl_ic_check_mark comes before mtrl_ic_checkbox_checked because the underscore (0x5F) sorts
     * below b (0x62).
     */
    public static final int mtrl_ic_checkbox_checked = 0x7f080150;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080151;
    public static final int mtrl_ic_error = 0x7f080152;
    public static final int mtrl_ic_indeterminate = 0x7f080153;
    public static final int mtrl_navigation_bar_item_background = 0x7f080154;
    public static final int mtrl_popupmenu_background = 0x7f080155;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080156;
    /**
     * The ten mtrl_switch_thumb names run from 0x7f080157 to 0x7f080160, with the bare name first
     * as the shortest prefix. mtrl_switch_track follows at 0x7f080161, because h sorts below r.
     */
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
     * The my_switch_thumb names repeat the mtrl_switch_thumb suffixes in the same order and take
     * 0x7f080164 to 0x7f08016e. Each one sits exactly 0x0d above its mtrl_switch_ namesake, for
     * example 0x7f080157 + 0x0d = 0x7f080164, and the two track entries keep the same gap.
     */
    public static final int my_switch_thumb = 0x7f080164;
    public static final int my_switch_thumb_checked = 0x7f080165;
    public static final int my_switch_thumb_checked_pressed = 0x7f080166;
    public static final int my_switch_thumb_checked_unchecked = 0x7f080167;
    public static final int my_switch_thumb_pressed = 0x7f080168;
    public static final int my_switch_thumb_pressed_checked = 0x7f080169;
    public static final int my_switch_thumb_pressed_unchecked = 0x7f08016a;
    public static final int my_switch_thumb_unchecked = 0x7f08016b;
    public static final int my_switch_thumb_unchecked_checked = 0x7f08016c;
    public static final int my_switch_thumb_unchecked_pressed = 0x7f08016d;
    public static final int my_switch_track = 0x7f08016e;
    /**
     * navigation_empty_icon holds 0x7f08016f. The notification_ names follow at 0x7f080170 to
     * 0x7f08017a, which is 11 IDs, with the bg_low variants before the bg_normal ones because l
     * sorts below n.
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
    /**
     * This name comes after every notification_ name because at the first difference, i in notifi
     * sorts below y in notify. It holds 0x7f08017b.
     */
    public static final int notify_panel_notification_icon_bg = 0x7f08017b;
    /**
     * The names from ptr_rotate_arrow through section_indicator_background_default_rounded take
     * 0x7f08017c to 0x7f080180. round_ comes before rsb_ because o sorts below s.
     */
    public static final int ptr_rotate_arrow = 0x7f08017c;
    public static final int round_fast_forward_24 = 0x7f08017d;
    public static final int round_fast_rewind_24 = 0x7f08017e;
    public static final int rsb_default_thumb = 0x7f08017f;
    public static final int section_indicator_background_default_rounded = 0x7f080180;
    /**
     * The two selector_ names take 0x7f080181 and 0x7f080182. They come after section_ because c
     * sorts below l.
     */
    public static final int selector_checkbox_oval = 0x7f080181;
    public static final int selector_white = 0x7f080182;
    /**
     * The shape_ names hold 25 IDs, from 0x7f080183 to 0x7f08019b, since 0x19b − 0x183 + 1 = 25.
     */
    public static final int shape_app_dark_r6dp = 0x7f080183;
    public static final int shape_app_light_dark_r6dp = 0x7f080184;
    public static final int shape_grey_r3dp = 0x7f080185;
    public static final int shape_loading = 0x7f080186;
    /**
     * The four linevisible suffixes go all, first, none, second by their first letters. They hold
     * 0x7f080187 to 0x7f08018a, ahead of the two shelter_ names.
     */
    public static final int shape_player_icon_linevisible_all = 0x7f080187;
    public static final int shape_player_icon_linevisible_first = 0x7f080188;
    public static final int shape_player_icon_linevisible_none = 0x7f080189;
    public static final int shape_player_icon_linevisible_second = 0x7f08018a;
    public static final int shape_player_icon_shelter_nor = 0x7f08018b;
    public static final int shape_player_icon_shelter_select = 0x7f08018c;
    public static final int shape_red_solid_r2dp = 0x7f08018d;
    public static final int shape_round_arrow_down_24 = 0x7f08018e;
    public static final int shape_round_arrow_left_24 = 0x7f08018f;
    public static final int shape_round_arrow_right_24 = 0x7f080190;
    public static final int shape_round_arrow_up_24 = 0x7f080191;
    public static final int shape_round_done_24 = 0x7f080192;
    public static final int shape_seerbar_thumb = 0x7f080193;
    public static final int shape_user_avatar = 0x7f080194;
    /**
     * The shape_white_solid_ radii sort as text, not as numbers. r10dp, r15dp and r18dp come
     * before r2dp because 1 sorts below 2, so their IDs rise 0x195, 0x196, 0x197 and only then
     * 0x198 for r2dp.
     */
    public static final int shape_white_solid_r10dp = 0x7f080195;
    public static final int shape_white_solid_r15dp = 0x7f080196;
    public static final int shape_white_solid_r18dp = 0x7f080197;
    public static final int shape_white_solid_r2dp = 0x7f080198;
    public static final int shape_white_solid_r4dp = 0x7f080199;
    public static final int shape_white_solid_r6dp = 0x7f08019a;
    public static final int shape_white_solid_r8dp = 0x7f08019b;
    /**
     * The names from tab_background through tooltip_frame_light hold 0x7f08019c to 0x7f0801a0.
     * toast_ comes before tooltip_ because a sorts below o.
     */
    public static final int tab_background = 0x7f08019c;
    public static final int test_level_drawable = 0x7f08019d;
    public static final int toast_frame = 0x7f08019e;
    public static final int tooltip_frame_dark = 0x7f08019f;
    public static final int tooltip_frame_light = 0x7f0801a0;
    /**
     * The ucrop_ names hold 19 IDs, from 0x7f0801a1 to 0x7f0801b3. ucrop_crop and the ucrop_ic_
     * names come before ucrop_rotate and ucrop_scale by their first letters.
     */
    public static final int ucrop_crop = 0x7f0801a1;
    public static final int ucrop_ic_angle = 0x7f0801a2;
    public static final int ucrop_ic_crop = 0x7f0801a3;
    public static final int ucrop_ic_crop_unselected = 0x7f0801a4;
    public static final int ucrop_ic_cross = 0x7f0801a5;
    public static final int ucrop_ic_done = 0x7f0801a6;
    public static final int ucrop_ic_next = 0x7f0801a7;
    public static final int ucrop_ic_reset = 0x7f0801a8;
    public static final int ucrop_ic_rotate = 0x7f0801a9;
    public static final int ucrop_ic_rotate_unselected = 0x7f0801aa;
    public static final int ucrop_ic_scale = 0x7f0801ab;
    public static final int ucrop_ic_scale_unselected = 0x7f0801ac;
    public static final int ucrop_rotate = 0x7f0801ad;
    public static final int ucrop_scale = 0x7f0801ae;
    public static final int ucrop_shadow_upside = 0x7f0801af;
    public static final int ucrop_vector_ic_crop = 0x7f0801b0;
    public static final int ucrop_vector_loader = 0x7f0801b1;
    public static final int ucrop_vector_loader_animated = 0x7f0801b2;
    /**
     * This is the highest value. 0x7f0801b3 − 0x7f080031 = 0x182 = 386, so the run holds 387
     * constants. Inserting a name into the sorted order while keeping the one-step rule would
     * shift every later value up by one.
     */
    public static final int ucrop_wrapper_controls_shape = 0x7f0801b3;

    /**
     * The constructor is private and empty, so the class cannot be instantiated from outside.
     * Callers only read its static fields; for example, R$drawable.bg_welcome yields 0x7f080098.
     */
    private R$drawable() {
    }
}
