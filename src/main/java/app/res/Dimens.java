/*
 * Holds integer identifiers for named dimension entries as compile-time constants, one per field,
 * with no methods, shared state or call order. The field names run in alphabetical order and the
 * values rise strictly with them, from 2131165844 on the first field to 2131166343 on the last. No
 * two fields here share a value, and none shares one with the drawable table beside it, so a value
 * picks out exactly one name. Because each field is a static final int with a constant
 * initializer, Java copies the number into every class that reads it. Changing a value here
 * therefore only takes effect in classes that are compiled again.
 */
package app.res;

/**
 * Final and without any instance fields, so an instance would carry nothing and the class serves
 * only as a namespace for the constants below.
 */
public final class Dimens {
    /**
     * The first run counts up by exactly one per field, from 2131165844 here to 2131165921 on
     * abc_text_size_title_material_toolbar, which makes 78 values. Inside a run, a field's value
     * equals the run's first value plus its position, so abc_action_bar_elevation_material, the
     * sixth field, is 2131165844 + 5 = 2131165849.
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
    /**
     * Names are ordered by plain character comparison, not by meaning, so
     * abc_cascading_menus_min_smallest_width sits between button and config entries. Keeping the
     * values rising with that order depends on new names being slotted into the same ordering.
     */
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
     * The _dark and _light variants sit next to each other, and dark comes first alphabetically,
     * so each _light value is its _dark value plus one (2131165883 and 2131165884 here).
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
    /**
     * The text size entries are ordered by their full names as strings, so display_1 to display_4
     * form a rising block while headline, large and medium come after them.
     */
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
     * The value jumps from 2131165921 to 2131165964, a step of 43, so the table is not one
     * contiguous range. Code that steps by one from a known value to reach a neighbouring name
     * only stays correct within a single run.
     */
    public static final int compat_button_inset_horizontal_material = 2131165964;
    public static final int compat_button_inset_vertical_material = 2131165965;
    public static final int compat_button_padding_horizontal_material = 2131165966;
    public static final int compat_button_padding_vertical_material = 2131165967;
    public static final int compat_control_corner_material = 2131165968;
    /**
     * The max_height and max_width pair follows the same rule as the dark/light pairs: height
     * sorts before width, so width is height plus one.
     */
    public static final int compat_notification_large_icon_max_height = 2131165969;
    public static final int compat_notification_large_icon_max_width = 2131165970;
    /**
     * A second jump, from 2131165970 to 2131166018, starts a run of only two values.
     */
    public static final int disabled_alpha_material_dark = 2131166018;
    public static final int disabled_alpha_material_light = 2131166019;
    /**
     * Seven consecutive values, 2131166038 through 2131166044, cover the highlight, hint and
     * hint_pressed entries, each in dark/light or colored/dark/light order.
     */
    public static final int highlight_alpha_material_colored = 2131166038;
    public static final int highlight_alpha_material_dark = 2131166039;
    public static final int highlight_alpha_material_light = 2131166040;
    public static final int hint_alpha_material_dark = 2131166041;
    public static final int hint_alpha_material_light = 2131166042;
    public static final int hint_pressed_alpha_material_dark = 2131166043;
    public static final int hint_pressed_alpha_material_light = 2131166044;
    /**
     * The largest jump in this class, from 2131166044 to 2131166235, a step of 191. The
     * notification run that follows is fifteen consecutive values ending at 2131166249.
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
     * The last run, 2131166336 through 2131166343, holds the highest values in the class. The
     * ordering check ends here, so a new field with a larger value belongs after
     * tooltip_y_offset_touch.
     */
    public static final int tooltip_corner_radius = 2131166336;
    public static final int tooltip_horizontal_padding = 2131166337;
    public static final int tooltip_margin = 2131166338;
    public static final int tooltip_precise_anchor_extra_offset = 2131166339;
    public static final int tooltip_precise_anchor_threshold = 2131166340;
    public static final int tooltip_vertical_padding = 2131166341;
    public static final int tooltip_y_offset_non_touch = 2131166342;
    public static final int tooltip_y_offset_touch = 2131166343;
}
