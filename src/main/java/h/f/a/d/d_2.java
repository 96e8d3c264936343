/*
 * Holds one public static final int per dimension-style name and nothing else: no methods, no
 * mutable state and no call order to respect. Most fields get their value in the declaration. A
 * smaller set are blank finals filled in once by the static initializer at the end. Taken in
 * declaration order across both groups, the values rise strictly with no repeats. Callers read the
 * fields directly as int keys.
 */
package h.f.a.d;

/**
 * Declared final, so no subclass can add to or shadow these names. Every member is static, so code
 * reads the fields through the class name and never needs an instance.
 */
final public class d_2 {

	/**
	 * A field with a literal initializer, like this one, is a compile-time constant. The Java
	 * compiler copies its value into every class that reads it, so changing a number here has no
	 * effect on those classes until they are recompiled. These fields can also serve as case
	 * labels in a switch.
	 */
	public static final int abc_action_bar_content_inset_material = 2131165844;
	public static final int abc_action_bar_content_inset_with_nav = 2131165845;
	public static final int abc_action_bar_default_height_material = 2131165846;
	public static final int abc_action_bar_default_padding_end_material = 2131165847;
	public static final int abc_action_bar_default_padding_start_material = 2131165848;
	public static final int abc_action_bar_elevation_material = 2131165849;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
	public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
	public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
	public static final int abc_action_bar_stacked_max_height = 2131165853;
	public static final int abc_action_bar_stacked_tab_max_width = 2131165854;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
	public static final int abc_action_button_min_height_material = 2131165857;
	public static final int abc_action_button_min_width_material = 2131165858;
	public static final int abc_action_button_min_width_overflow_material = 2131165859;
	public static final int abc_alert_dialog_button_bar_height = 2131165860;
	public static final int abc_alert_dialog_button_dimen = 2131165861;
	public static final int abc_button_inset_horizontal_material = 2131165862;
	public static final int abc_button_inset_vertical_material = 2131165863;
	public static final int abc_button_padding_horizontal_material = 2131165864;
	public static final int abc_button_padding_vertical_material = 2131165865;
	public static final int abc_cascading_menus_min_smallest_width = 2131165866;
	public static final int abc_config_prefDialogWidth = 2131165867;
	public static final int abc_control_corner_material = 2131165868;
	public static final int abc_control_inset_material = 2131165869;
	public static final int abc_control_padding_material = 2131165870;
	public static final int abc_dialog_corner_radius_material = 2131165871;
	public static final int abc_dialog_fixed_height_major = 2131165872;
	public static final int abc_dialog_fixed_height_minor = 2131165873;
	public static final int abc_dialog_fixed_width_major = 2131165874;
	public static final int abc_dialog_fixed_width_minor = 2131165875;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
	public static final int abc_dialog_list_padding_top_no_title = 2131165877;
	public static final int abc_dialog_min_width_major = 2131165878;
	public static final int abc_dialog_min_width_minor = 2131165879;
	public static final int abc_dialog_padding_material = 2131165880;
	public static final int abc_dialog_padding_top_material = 2131165881;
	public static final int abc_dialog_title_divider_material = 2131165882;
	/**
	 * Alpha-style names such as this one sit in the same int sequence as the size names. The int
	 * value itself carries no hint of what kind of quantity the name refers to.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131165883;
	public static final int abc_disabled_alpha_material_light = 2131165884;
	public static final int abc_dropdownitem_icon_width = 2131165885;
	public static final int abc_dropdownitem_text_padding_left = 2131165886;
	public static final int abc_dropdownitem_text_padding_right = 2131165887;
	public static final int abc_edit_text_inset_bottom_material = 2131165888;
	public static final int abc_edit_text_inset_horizontal_material = 2131165889;
	public static final int abc_edit_text_inset_top_material = 2131165890;
	public static final int abc_floating_window_z = 2131165891;
	public static final int abc_list_item_height_large_material = 2131165892;
	public static final int abc_list_item_height_material = 2131165893;
	public static final int abc_list_item_height_small_material = 2131165894;
	public static final int abc_list_item_padding_horizontal_material = 2131165895;
	public static final int abc_panel_menu_list_width = 2131165896;
	public static final int abc_progress_bar_height_material = 2131165897;
	public static final int abc_search_view_preferred_height = 2131165898;
	public static final int abc_search_view_preferred_width = 2131165899;
	public static final int abc_seekbar_track_background_height_material = 2131165900;
	public static final int abc_seekbar_track_progress_height_material = 2131165901;
	public static final int abc_select_dialog_padding_start_material = 2131165902;
	public static final int abc_switch_padding = 2131165903;
	public static final int abc_text_size_body_1_material = 2131165904;
	public static final int abc_text_size_body_2_material = 2131165905;
	public static final int abc_text_size_button_material = 2131165906;
	public static final int abc_text_size_caption_material = 2131165907;
	public static final int abc_text_size_display_1_material = 2131165908;
	public static final int abc_text_size_display_2_material = 2131165909;
	public static final int abc_text_size_display_3_material = 2131165910;
	public static final int abc_text_size_display_4_material = 2131165911;
	public static final int abc_text_size_headline_material = 2131165912;
	public static final int abc_text_size_large_material = 2131165913;
	public static final int abc_text_size_medium_material = 2131165914;
	public static final int abc_text_size_menu_header_material = 2131165915;
	public static final int abc_text_size_menu_material = 2131165916;
	public static final int abc_text_size_small_material = 2131165917;
	public static final int abc_text_size_subhead_material = 2131165918;
	public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
	public static final int abc_text_size_title_material = 2131165920;
	public static final int abc_text_size_title_material_toolbar = 2131165921;
	/**
	 * The sequence skips here, from 2131165921 on the previous field to 2131165930. Values stay
	 * ascending but are not contiguous. One field's value must never be computed from another's by
	 * adding an offset.
	 */
	public static final int action_bar_size = 2131165930;
	public static final int appcompat_dialog_background_inset = 2131165933;
	/**
	 * A second gap, 2131165933 to 2131165943, shows again that neighbouring names need not have
	 * neighbouring values.
	 */
	public static final int cardview_compat_inset_shadow = 2131165943;
	public static final int cardview_default_elevation = 2131165944;
	public static final int cardview_default_radius = 2131165945;
	public static final int compat_button_inset_horizontal_material = 2131165964;
	public static final int compat_button_inset_vertical_material = 2131165965;
	public static final int compat_button_padding_horizontal_material = 2131165966;
	public static final int compat_button_padding_vertical_material = 2131165967;
	public static final int compat_control_corner_material = 2131165968;
	public static final int compat_notification_large_icon_max_height = 2131165969;
	public static final int compat_notification_large_icon_max_width = 2131165970;
	public static final int default_dimension = 2131165971;
	/**
	 * Blank final: it has no initializer and gets 2131165972 in the static block. That is not a
	 * constant expression, so readers fetch it at run time, which triggers class initialization.
	 * It cannot be used as a switch case label. Its value sits between 2131165971 above and
	 * 2131165973 below, which keeps the overall ascending order.
	 */
	public static final int design_appbar_elevation;
	public static final int design_bottom_navigation_active_item_max_width = 2131165973;
	public static final int design_bottom_navigation_active_item_min_width = 2131165974;
	public static final int design_bottom_navigation_active_text_size = 2131165975;
	public static final int design_bottom_navigation_elevation = 2131165976;
	public static final int design_bottom_navigation_height = 2131165977;
	public static final int design_bottom_navigation_icon_size = 2131165978;
	public static final int design_bottom_navigation_item_max_width = 2131165979;
	public static final int design_bottom_navigation_item_min_width = 2131165980;
	public static final int design_bottom_navigation_margin = 2131165981;
	public static final int design_bottom_navigation_shadow_height = 2131165982;
	public static final int design_bottom_navigation_text_size = 2131165983;
	public static final int design_bottom_sheet_elevation = 2131165984;
	public static final int design_bottom_sheet_modal_elevation = 2131165985;
	/**
	 * Another blank final, set to 2131165986 in the static block. It fills the single gap between
	 * 2131165985 and 2131165987.
	 */
	public static final int design_bottom_sheet_peek_height_min;
	public static final int design_fab_border_width = 2131165987;
	public static final int design_fab_elevation = 2131165988;
	public static final int design_fab_image_size = 2131165989;
	/**
	 * This field and the next are both blank finals, filled with 2131165990 and 2131165991.
	 * Together they cover the two missing values between 2131165989 and 2131165992.
	 */
	public static final int design_fab_size_mini;
	public static final int design_fab_size_normal;
	public static final int design_fab_translation_z_hovered_focused = 2131165992;
	public static final int design_fab_translation_z_pressed = 2131165993;
	public static final int design_navigation_elevation = 2131165994;
	public static final int design_navigation_icon_padding = 2131165995;
	/**
	 * Blank final set to 2131165996 in the static block. Its neighbours at 2131165995 and
	 * 2131165997 are ordinary constants, so code that switches on this group can use those two but
	 * not this one.
	 */
	public static final int design_navigation_icon_size;
	public static final int design_navigation_item_horizontal_padding = 2131165997;
	public static final int design_navigation_item_icon_padding = 2131165998;
	public static final int design_navigation_max_width = 2131165999;
	public static final int design_navigation_padding_bottom = 2131166000;
	public static final int design_navigation_separator_vertical_padding = 2131166001;
	public static final int design_snackbar_action_inline_max_width = 2131166002;
	public static final int design_snackbar_action_text_color_alpha = 2131166003;
	public static final int design_snackbar_background_corner_radius = 2131166004;
	public static final int design_snackbar_elevation = 2131166005;
	public static final int design_snackbar_extra_spacing_horizontal = 2131166006;
	public static final int design_snackbar_max_width = 2131166007;
	public static final int design_snackbar_min_width = 2131166008;
	public static final int design_snackbar_padding_horizontal = 2131166009;
	/**
	 * This field and the next are blank finals, assigned 2131166010 and 2131166011. The constants
	 * around them are 2131166009 and 2131166012.
	 */
	public static final int design_snackbar_padding_vertical;
	public static final int design_snackbar_padding_vertical_2lines;
	public static final int design_snackbar_text_size = 2131166012;
	public static final int design_tab_max_width = 2131166013;
	/**
	 * Blank final, 2131166014 in the static block. The constant after it, 2131166015, is followed
	 * by two more blank finals, 2131166016 and 2131166017.
	 */
	public static final int design_tab_scrollable_min_width;
	public static final int design_tab_text_size = 2131166015;
	public static final int design_tab_text_size_2line;
	public static final int design_textinput_caption_translate_y;
	public static final int disabled_alpha_material_dark = 2131166018;
	public static final int disabled_alpha_material_light = 2131166019;
	/**
	 * The sequence skips from 2131166019 to 2131166030 here. No other value in that range is held
	 * by any field of this class.
	 */
	public static final int fastscroll_default_thickness = 2131166030;
	public static final int fastscroll_margin = 2131166031;
	public static final int fastscroll_minimum_range = 2131166032;
	public static final int highlight_alpha_material_colored = 2131166038;
	public static final int highlight_alpha_material_dark = 2131166039;
	public static final int highlight_alpha_material_light = 2131166040;
	public static final int hint_alpha_material_dark = 2131166041;
	public static final int hint_alpha_material_light = 2131166042;
	public static final int hint_pressed_alpha_material_dark = 2131166043;
	public static final int hint_pressed_alpha_material_light = 2131166044;
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166045;
	public static final int item_touch_helper_swipe_escape_max_velocity = 2131166046;
	public static final int item_touch_helper_swipe_escape_velocity = 2131166047;
	public static final int material_emphasis_disabled = 2131166048;
	public static final int material_emphasis_high_type = 2131166049;
	public static final int material_emphasis_medium = 2131166050;
	public static final int material_text_view_test_line_height = 2131166051;
	public static final int material_text_view_test_line_height_override = 2131166052;
	/**
	 * Another skip, from 2131166052 to 2131166090. Lookups keyed by these ints must treat the set
	 * as sparse, not as a dense range.
	 */
	public static final int mtrl_alert_dialog_background_inset_bottom = 2131166090;
	public static final int mtrl_alert_dialog_background_inset_end = 2131166091;
	public static final int mtrl_alert_dialog_background_inset_start = 2131166092;
	public static final int mtrl_alert_dialog_background_inset_top = 2131166093;
	public static final int mtrl_alert_dialog_picker_background_inset = 2131166094;
	/**
	 * This field and the next three are blank finals, assigned 2131166095 through 2131166098 in
	 * the static block. The constant on the following line takes 2131166099, so the run stays
	 * unbroken once initialization has finished.
	 */
	public static final int mtrl_badge_horizontal_edge_offset;
	public static final int mtrl_badge_long_text_horizontal_padding;
	public static final int mtrl_badge_radius;
	public static final int mtrl_badge_text_horizontal_edge_offset;
	public static final int mtrl_badge_text_size = 2131166099;
	/**
	 * Blank final, 2131166100. Mixing blank and constant fields in one run means a caller cannot
	 * tell from the name alone which ones are inlined at compile time.
	 */
	public static final int mtrl_badge_with_text_radius;
	public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166101;
	/**
	 * Blank final, 2131166102, between the constants 2131166101 and 2131166103.
	 */
	public static final int mtrl_bottomappbar_fab_bottom_margin;
	public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166103;
	public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166104;
	public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166105;
	public static final int mtrl_bottomappbar_height = 2131166106;
	public static final int mtrl_btn_corner_radius = 2131166107;
	public static final int mtrl_btn_dialog_btn_min_width = 2131166108;
	public static final int mtrl_btn_disabled_elevation = 2131166109;
	public static final int mtrl_btn_disabled_z = 2131166110;
	public static final int mtrl_btn_elevation = 2131166111;
	public static final int mtrl_btn_focused_z = 2131166112;
	public static final int mtrl_btn_hovered_z = 2131166113;
	public static final int mtrl_btn_icon_btn_padding_left = 2131166114;
	public static final int mtrl_btn_icon_padding = 2131166115;
	public static final int mtrl_btn_inset = 2131166116;
	public static final int mtrl_btn_letter_spacing = 2131166117;
	public static final int mtrl_btn_padding_bottom = 2131166118;
	public static final int mtrl_btn_padding_left = 2131166119;
	public static final int mtrl_btn_padding_right = 2131166120;
	public static final int mtrl_btn_padding_top = 2131166121;
	public static final int mtrl_btn_pressed_z = 2131166122;
	public static final int mtrl_btn_stroke_size = 2131166123;
	public static final int mtrl_btn_text_btn_icon_padding = 2131166124;
	public static final int mtrl_btn_text_btn_padding_left = 2131166125;
	public static final int mtrl_btn_text_btn_padding_right = 2131166126;
	public static final int mtrl_btn_text_size = 2131166127;
	public static final int mtrl_btn_z = 2131166128;
	public static final int mtrl_calendar_action_height = 2131166129;
	public static final int mtrl_calendar_action_padding = 2131166130;
	public static final int mtrl_calendar_bottom_padding = 2131166131;
	public static final int mtrl_calendar_content_padding = 2131166132;
	public static final int mtrl_calendar_day_corner = 2131166133;
	/**
	 * Blank final, 2131166134. The rest of this run of names, 2131166129 to 2131166169, are
	 * constants in the declarations.
	 */
	public static final int mtrl_calendar_day_height;
	public static final int mtrl_calendar_day_horizontal_padding = 2131166135;
	public static final int mtrl_calendar_day_today_stroke = 2131166136;
	public static final int mtrl_calendar_day_vertical_padding = 2131166137;
	public static final int mtrl_calendar_day_width = 2131166138;
	public static final int mtrl_calendar_days_of_week_height = 2131166139;
	public static final int mtrl_calendar_dialog_background_inset = 2131166140;
	public static final int mtrl_calendar_header_content_padding = 2131166141;
	public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166142;
	public static final int mtrl_calendar_header_divider_thickness = 2131166143;
	public static final int mtrl_calendar_header_height = 2131166144;
	public static final int mtrl_calendar_header_height_fullscreen = 2131166145;
	public static final int mtrl_calendar_header_selection_line_height = 2131166146;
	public static final int mtrl_calendar_header_text_padding = 2131166147;
	public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166148;
	public static final int mtrl_calendar_header_toggle_margin_top = 2131166149;
	public static final int mtrl_calendar_landscape_header_width = 2131166150;
	public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166151;
	public static final int mtrl_calendar_month_horizontal_padding = 2131166152;
	public static final int mtrl_calendar_month_vertical_padding = 2131166153;
	public static final int mtrl_calendar_navigation_bottom_padding = 2131166154;
	public static final int mtrl_calendar_navigation_height = 2131166155;
	public static final int mtrl_calendar_navigation_top_padding = 2131166156;
	public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166157;
	public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166158;
	public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166159;
	public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166160;
	public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166161;
	public static final int mtrl_calendar_text_input_padding_top = 2131166162;
	public static final int mtrl_calendar_title_baseline_to_top = 2131166163;
	public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166164;
	public static final int mtrl_calendar_year_corner = 2131166165;
	public static final int mtrl_calendar_year_height = 2131166166;
	public static final int mtrl_calendar_year_horizontal_padding = 2131166167;
	public static final int mtrl_calendar_year_vertical_padding = 2131166168;
	public static final int mtrl_calendar_year_width = 2131166169;
	public static final int mtrl_card_checked_icon_margin = 2131166170;
	public static final int mtrl_card_checked_icon_size = 2131166171;
	public static final int mtrl_card_corner_radius = 2131166172;
	public static final int mtrl_card_dragged_z = 2131166173;
	public static final int mtrl_card_elevation = 2131166174;
	public static final int mtrl_card_spacing = 2131166175;
	public static final int mtrl_chip_pressed_translation_z = 2131166176;
	public static final int mtrl_chip_text_size = 2131166177;
	/**
	 * This field and the one two lines down are blank finals, 2131166178 and 2131166180. The
	 * constant between them is 2131166179.
	 */
	public static final int mtrl_exposed_dropdown_menu_popup_elevation;
	public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166179;
	public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
	public static final int mtrl_extended_fab_bottom_padding = 2131166181;
	public static final int mtrl_extended_fab_corner_radius = 2131166182;
	public static final int mtrl_extended_fab_disabled_elevation = 2131166183;
	public static final int mtrl_extended_fab_disabled_translation_z = 2131166184;
	public static final int mtrl_extended_fab_elevation = 2131166185;
	public static final int mtrl_extended_fab_end_padding = 2131166186;
	public static final int mtrl_extended_fab_end_padding_icon = 2131166187;
	public static final int mtrl_extended_fab_icon_size = 2131166188;
	public static final int mtrl_extended_fab_icon_text_spacing = 2131166189;
	public static final int mtrl_extended_fab_min_height = 2131166190;
	public static final int mtrl_extended_fab_min_width = 2131166191;
	public static final int mtrl_extended_fab_start_padding = 2131166192;
	public static final int mtrl_extended_fab_start_padding_icon = 2131166193;
	public static final int mtrl_extended_fab_top_padding = 2131166194;
	public static final int mtrl_extended_fab_translation_z_base = 2131166195;
	public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166196;
	public static final int mtrl_extended_fab_translation_z_pressed = 2131166197;
	public static final int mtrl_fab_elevation = 2131166198;
	public static final int mtrl_fab_min_touch_target = 2131166199;
	public static final int mtrl_fab_translation_z_hovered_focused = 2131166200;
	public static final int mtrl_fab_translation_z_pressed = 2131166201;
	public static final int mtrl_high_ripple_default_alpha = 2131166202;
	public static final int mtrl_high_ripple_focused_alpha = 2131166203;
	public static final int mtrl_high_ripple_hovered_alpha = 2131166204;
	public static final int mtrl_high_ripple_pressed_alpha = 2131166205;
	public static final int mtrl_large_touch_target = 2131166206;
	public static final int mtrl_low_ripple_default_alpha = 2131166207;
	public static final int mtrl_low_ripple_focused_alpha = 2131166208;
	public static final int mtrl_low_ripple_hovered_alpha = 2131166209;
	public static final int mtrl_low_ripple_pressed_alpha = 2131166210;
	public static final int mtrl_min_touch_target_size = 2131166211;
	public static final int mtrl_navigation_elevation = 2131166212;
	public static final int mtrl_navigation_item_horizontal_padding = 2131166213;
	public static final int mtrl_navigation_item_icon_padding = 2131166214;
	public static final int mtrl_navigation_item_icon_size = 2131166215;
	public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166216;
	public static final int mtrl_navigation_item_shape_vertical_margin = 2131166217;
	public static final int mtrl_shape_corner_size_large_component = 2131166218;
	public static final int mtrl_shape_corner_size_medium_component = 2131166219;
	/**
	 * Blank final, 2131166220, in a run that ends at 2131166234 where constants and blank finals
	 * alternate.
	 */
	public static final int mtrl_shape_corner_size_small_component;
	public static final int mtrl_snackbar_action_text_color_alpha = 2131166221;
	public static final int mtrl_snackbar_background_corner_radius;
	public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166223;
	public static final int mtrl_snackbar_margin = 2131166224;
	public static final int mtrl_switch_thumb_elevation = 2131166225;
	public static final int mtrl_textinput_box_corner_radius_medium = 2131166226;
	public static final int mtrl_textinput_box_corner_radius_small = 2131166227;
	/**
	 * Three blank finals in a row, 2131166228 to 2131166230, between the constants 2131166227 and
	 * 2131166231.
	 */
	public static final int mtrl_textinput_box_label_cutout_padding;
	public static final int mtrl_textinput_box_stroke_width_default;
	public static final int mtrl_textinput_box_stroke_width_focused;
	public static final int mtrl_textinput_end_icon_margin_start = 2131166231;
	public static final int mtrl_textinput_outline_box_expanded_padding = 2131166232;
	public static final int mtrl_textinput_start_icon_margin_end = 2131166233;
	public static final int mtrl_toolbar_default_height = 2131166234;
	/**
	 * Back to plain constants from here to the end. Values run contiguously from 2131166235 to
	 * 2131166249.
	 */
	public static final int notification_action_icon_size = 2131166235;
	public static final int notification_action_text_size = 2131166236;
	public static final int notification_big_circle_margin = 2131166237;
	public static final int notification_content_margin_start = 2131166238;
	public static final int notification_large_icon_height = 2131166239;
	public static final int notification_large_icon_width = 2131166240;
	public static final int notification_main_column_padding_top = 2131166241;
	public static final int notification_media_narrow_margin = 2131166242;
	public static final int notification_right_icon_size = 2131166243;
	public static final int notification_right_side_padding_top = 2131166244;
	public static final int notification_small_icon_background_padding = 2131166245;
	public static final int notification_small_icon_size_as_large = 2131166246;
	public static final int notification_subtext_size = 2131166247;
	public static final int notification_top_pad = 2131166248;
	public static final int notification_top_pad_large_text = 2131166249;
	/**
	 * The last skip in the class, from 2131166249 to 2131166335. The final nine fields then run
	 * contiguously to 2131166343.
	 */
	public static final int test_mtrl_calendar_day_cornerSize = 2131166335;
	public static final int tooltip_corner_radius = 2131166336;
	public static final int tooltip_horizontal_padding = 2131166337;
	public static final int tooltip_margin = 2131166338;
	public static final int tooltip_precise_anchor_extra_offset = 2131166339;
	public static final int tooltip_precise_anchor_threshold = 2131166340;
	public static final int tooltip_vertical_padding = 2131166341;
	public static final int tooltip_y_offset_non_touch = 2131166342;
	/**
	 * The highest value in the class. Any range check over these fields would need to span
	 * 2131165844 to 2131166343 and still allow for the gaps.
	 */
	public static final int tooltip_y_offset_touch = 2131166343;

	static {
		// Runs once when the class is initialized and fills each blank final declared above. The
		// compiler requires every blank static final to be definitely assigned by the end of this
		// block. Deleting one of these lines is a compile error, and so is adding a second
		// assignment to the same field. The assignments follow declaration order.
		design_appbar_elevation = 2131165972;
		design_bottom_sheet_peek_height_min = 2131165986;
		design_fab_size_mini = 2131165990;
		design_fab_size_normal = 2131165991;
		design_navigation_icon_size = 2131165996;
		design_snackbar_padding_vertical = 2131166010;
		design_snackbar_padding_vertical_2lines = 2131166011;
		design_tab_scrollable_min_width = 2131166014;
		design_tab_text_size_2line = 2131166016;
		design_textinput_caption_translate_y = 2131166017;
		mtrl_badge_horizontal_edge_offset = 2131166095;
		mtrl_badge_long_text_horizontal_padding = 2131166096;
		mtrl_badge_radius = 2131166097;
		mtrl_badge_text_horizontal_edge_offset = 2131166098;
		mtrl_badge_with_text_radius = 2131166100;
		mtrl_bottomappbar_fab_bottom_margin = 2131166102;
		mtrl_calendar_day_height = 2131166134;
		mtrl_exposed_dropdown_menu_popup_elevation = 2131166178;
		mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166180;
		mtrl_shape_corner_size_small_component = 2131166220;
		mtrl_snackbar_background_corner_radius = 2131166222;
		mtrl_textinput_box_label_cutout_padding = 2131166228;
		mtrl_textinput_box_stroke_width_default = 2131166229;
		// Last assignment. After this block completes, every field holds its final value and none
		// can change.
		mtrl_textinput_box_stroke_width_focused = 2131166230;
	}

}
