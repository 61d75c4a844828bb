package unnamed;

import java.io.Serializable;

/**
 * Base of the models that the catalog server's JSON is read into.
 */
public class BaseModel implements Serializable {
}
