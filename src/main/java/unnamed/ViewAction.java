/*
 * Declares performing an Action on a target view, returning a boolean result.
 */
package unnamed;

import android.view.View;

public interface ViewAction {

  abstract class Action {

  }

  final class DefaultAction extends Action {

  }

  boolean perform(
      View targetView,
      Action action
  );
}
