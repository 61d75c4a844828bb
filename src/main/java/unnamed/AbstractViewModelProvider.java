package unnamed;

public abstract class AbstractViewModelProvider implements ModelFactory {
  /**
   * Returns a model of modelClass for key; subclasses decide how it is obtained.
   */
  public abstract <T extends Model> T obtainViewModel(String key, Class<T> modelClass);
}
