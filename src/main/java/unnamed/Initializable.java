/*
 * Declares a single no-argument initialize hook.
 */
package unnamed;

public interface Initializable {

  void initialize();
}
