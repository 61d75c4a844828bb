/*
 * Holds int constants, each a fixed numeric identifier under a resource-style name. As static
 * final primitives they are compile-time constants, so Java inlines the numbers into any class
 * that reads them; changing a value here takes effect in those classes only after they are
 * recompiled. Names are grouped by prefix, and within a group the values run in consecutive order.
 */
package unnamed;

public final class ResourceIds {
    public static final int browser_actions_context_menu_max_width = 2131100398;

    public static final int browser_actions_context_menu_min_padding = 2131100399;

    /**
     * The seven compat entries take 2131100412 through 2131100418 in sequence.
     */
    public static final int compat_button_inset_horizontal_material = 2131100412;

    public static final int compat_button_inset_vertical_material = 2131100413;

    public static final int compat_button_padding_horizontal_material = 2131100414;

    public static final int compat_button_padding_vertical_material = 2131100415;

    public static final int compat_control_corner_material = 2131100416;

    public static final int compat_notification_large_icon_max_height = 2131100417;

    public static final int compat_notification_large_icon_max_width = 2131100418;

    /**
     * The fifteen notification entries take the consecutive run 2131100752 through 2131100766, one
     * distinct value per name.
     */
    public static final int notification_action_icon_size = 2131100752;

    public static final int notification_action_text_size = 2131100753;

    public static final int notification_big_circle_margin = 2131100754;

    public static final int notification_content_margin_start = 2131100755;

    public static final int notification_large_icon_height = 2131100756;

    public static final int notification_large_icon_width = 2131100757;

    public static final int notification_main_column_padding_top = 2131100758;

    public static final int notification_media_narrow_margin = 2131100759;

    public static final int notification_right_icon_size = 2131100760;

    public static final int notification_right_side_padding_top = 2131100761;

    public static final int notification_small_icon_background_padding = 2131100762;

    public static final int notification_small_icon_size_as_large = 2131100763;

    public static final int notification_subtext_size = 2131100764;

    public static final int notification_top_pad = 2131100765;

    public static final int notification_top_pad_large_text = 2131100766;
}
