/*
 * Holds integer colour resource identifiers for card view backgrounds and shadow gradient ends.
 */
package unnamed;

public final class CardViewColors {
    public static final int cardview_dark_background = 2131034162;
    public static final int cardview_light_background = 2131034163;
    public static final int cardview_shadow_end_color = 2131034164;
    public static final int cardview_shadow_start_color = 2131034165;
}
