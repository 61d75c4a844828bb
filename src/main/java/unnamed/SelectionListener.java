/*
 * Callback pair that reports a changed integer index and a boolean toggle state.
 */
package unnamed;

public interface SelectionListener {
    void onIndexChanged(int i);

    void onToggled(boolean toggled);
}
