/*
 * Forwards each picked color to the owner's action host as the text color, but only when a host is
 * set.
 */
package unnamed;

public class ProxyListener implements ColorPickerAdapter.OnColorPickedListener {
  public final ColorFragment owner;

  public ProxyListener(ColorFragment proxyM) {
    this.owner = proxyM;
  }

  @Override
  public void onColorPicked(final int pos, final int colorVal) {
    if (this.owner.actionHost != null) {
      ((StickerEditorFragment)this.owner.actionHost).setTextColor(colorVal);
    }
  }
}
