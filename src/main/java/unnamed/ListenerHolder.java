package unnamed;

/**
 * Holds an editor listener. ShapeCatalogFragment.updateCatalogs makes one and hands it its
 * presenter before it builds the sticker pages; nothing reads it afterwards.
 */
public class ListenerHolder {
    /**
     * Stays null until updateCatalogs assigns it.
     */
    public StickerEditorListener listener;
}
