/*
 * Static int constants named after drawables. Values rise by one from
 * notification_action_background to notify_panel_notification_icon_bg, while abc_vector_test
 * stands apart. As compile-time constants they are inlined into callers, so a changed value needs
 * callers recompiled.
 */
package unnamed;

public final class DrawableIds {
    public static final int abc_vector_test = 2131165276;
    public static final int notification_action_background = 2131165714;
    public static final int notification_bg = 2131165715;
    public static final int notification_bg_low = 2131165716;
    public static final int notification_bg_low_normal = 2131165717;
    public static final int notification_bg_low_pressed = 2131165718;
    public static final int notification_bg_normal = 2131165719;
    public static final int notification_bg_normal_pressed = 2131165720;
    public static final int notification_icon_background = 2131165721;
    public static final int notification_template_icon_bg = 2131165722;
    public static final int notification_template_icon_low_bg = 2131165723;
    public static final int notification_tile_bg = 2131165724;
    public static final int notify_panel_notification_icon_bg = 2131165725;
}
