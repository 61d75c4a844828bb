/*
 * Immutable holder of two values, compared and hashed by element value.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F f, S s) {
        this.first = f;
        this.second = s;
    }

    /**
     * Equal only to another Pair whose elements match per ObjectsCompat.equals. Type
     * parameters are not compared.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair) obj;
        // Null elements match each other, so Pair(null, 1) equals Pair(null, 1).
        if (!ObjectsCompat.equals(pair.first, this.first) || !ObjectsCompat.equals(pair.second, this.second)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        F f = this.first;
        int i = 0;
        // A null element hashes as 0. XOR makes Pair(a, b) and Pair(b, a) hash alike, and Pair(x,
        // x) gives 0.
        int hashCode = f == null ? 0 : f.hashCode();
        S s = this.second;
        if (s != null) {
            i = s.hashCode();
        }
        return hashCode ^ i;
    }

    public String toString() {
        // For example, Pair("a", null) prints as "Pair{a null}".
        return "Pair{" + String.valueOf(this.first) + " " + String.valueOf(this.second) + "}";
    }
}
