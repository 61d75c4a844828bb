package unnamed;

import java.io.Serializable;

/**
 * Gson model of a changed layer (DesignJson.changedLayerJson). Nothing reads or writes its
 * content yet, so it carries no fields.
 */
public class LayerPosition implements Serializable {
}
