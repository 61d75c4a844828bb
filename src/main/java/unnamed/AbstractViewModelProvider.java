/*
 * Base ViewModel factory that adds a lookup returning a typed ViewModel for a string key.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public abstract class AbstractViewModelProvider implements ViewModelProvider.Factory {
  public abstract <T extends ViewModel> T obtainViewModel(String key, Class<T> modelClass);
}
