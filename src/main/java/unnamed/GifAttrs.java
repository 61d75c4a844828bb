/*
 * Each two-element int array sits beside constants 0 and 1 named ArrayName_attr, giving positions
 * within that array.
 */
package unnamed;

public final class GifAttrs {
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifTextureView = {2130903465, 2130903509};
    public static final int GifView_freezesAnimation = 0;
    public static final int GifView_loopCount = 1;
    public static final int[] GifView = {2130903462, 2130903629};
}
