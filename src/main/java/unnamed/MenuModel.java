package unnamed;

/**
 * The menu whose items a {@link MenuActionListener} is told about.
 */
public class MenuModel {
}
