/*
 * One-method callback interface that hands a Result to its implementer.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Result result);
}
