package unnamed;

/**
 * The picker screen as seen by its helpers (PhotoPickerActivity implements it); a
 * FileChooseInterceptor receives it with the selection.
 */
public interface PickerContract {
}
