package unnamed;

/**
 * Look of the picker's toolbar. A zero colour or icon means "keep the toolbar default".
 */
public class ToolbarStyle {

    public final int backgroundColor;
    public final int titleColor;
    /**
     * A drawable resource id; 0 is never a valid id, which is why it can mean default.
     */
    public final int navigationIcon;

    public ToolbarStyle(int backgroundColor, int titleColor, int navigationIcon) {
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.navigationIcon = navigationIcon;
    }
}
