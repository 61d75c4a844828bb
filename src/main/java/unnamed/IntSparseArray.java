package unnamed;

/**
 * SparseArray mapping integers to Objects. Unlike a normal array of
 * Objects, there can be gaps in the indices.
 */
public class IntSparseArray<E> implements Cloneable {

    /**
     * Marker stored in values for removed keys. Keys stay sorted ascending in keys[0..size).
     * Removed entries keep their slot, and are counted in size, until gc compacts them.
     */
    public static final java.lang.Object DELETED = new java.lang.Object();
    public boolean needsGarbageCollection = false;

    /**
     * Creates a new SparseArray containing no mappings with an initial
     * capacity of 10.
     */
    public IntSparseArray() {
        this(10);
    }

    /**
     * Creates a new SparseArray containing no mappings that will not require
     * any additional memory allocation to store the specified number of
     * mappings. If you supply an initial capacity of 0, the sparse array will
     * be initialized with a light-weight representation not requiring any
     * additional array allocations.
     */
    public IntSparseArray(int initialCapacity) {
        // Zero capacity shares the empty arrays; the first insert allocates.
        if (initialCapacity == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
            this.keys = new int[initialCapacity];
            this.values = new java.lang.Object[initialCapacity];
        }
    }

    /**
     * Puts a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void append(int key, E value) {
        // Fast path only when the key is greater than the last stored key. Equal or smaller keys
        // go through put, which keeps the order and replaces an existing mapping.
        if (this.size != 0 && key <= this.keys[this.size - 1]) {
            this.put(key, value);
            return;
        }
        // Compacting before growing can free enough room to avoid a new allocation.
        if (this.needsGarbageCollection && this.size >= this.keys.length) {
            this.gc();
        }

        int itemIndex = this.size;
        if (itemIndex >= this.keys.length) {
            int n = ArrayUtils.idealIntArraySize(itemIndex + 1);

            final int[] nkeys = new int[n];
            final java.lang.Object[] nvalues = new java.lang.Object[n];

            System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

            this.keys = nkeys;
            this.values = nvalues;
        }

        this.keys[itemIndex] = key;
        this.values[itemIndex] = value;
        ++this.size;
    }

    @Override
    @SuppressWarnings("unchecked")
    public IntSparseArray<E> clone() {
        IntSparseArray<E> clone = null;
        try {
            clone = (IntSparseArray<E>) super.clone();
            // The arrays are copied, but the stored values are shared with the original.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    /**
     * Removes the gaps left by deleted entries from the set of keys/values.
     */
    public final void gc() {
        // Example: keys [3,5,8] with 5 deleted become [3,8] with size 2. Order is kept and
        // moved-from value slots are nulled; keys past size are left as they are.
        final int n = this.size;
        int o = 0;
        int[] keys = this.keys;
        java.lang.Object[] values = this.values;

        for (int i = 0; i < n; ++i) {
            java.lang.Object val = values[i];

            if (val == IntSparseArray.DELETED) {

                continue;
            }

            if (i != o) {
                keys[o] = keys[i];
                values[o] = val;
                values[i] = null;
            }

            ++o;
        }

        this.needsGarbageCollection = false;
        this.size = o;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code> if no such mapping has been made.
     */

    public E get(int key) {
        return this.getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object if no such mapping has been made.
     */

    @SuppressWarnings("unchecked")
    public E getOrDefault(final int key, final E defaultValue) {
        // Does not compact. A DELETED slot reads as absent.
        final int i = ArrayUtils.binarySearchInt(this.keys, this.size, key);

        if ((i < 0) || (this.values[i] == IntSparseArray.DELETED)) {
            return defaultValue;
        } else {
            return (E) this.values[i];
        }
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns the key from the
     * <code>index</code>th key-value mapping that this SparseArray stores.
     */
    public int keyAt(final int index) {
        // Compacts first so indices count only live entries; valueAt and size do the same.
        if (this.needsGarbageCollection) {
            this.gc();
        }

        return this.keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified Object, replacing the previous mapping from the
     * specified key if there was one.
     */

    @SuppressWarnings("unchecked")
    public void put(final int key, final E value) {
        int i = ArrayUtils.binarySearchInt(this.keys, this.size, key);

        if (i >= 0) {
            this.values[i] = value;
        } else {
            // A negative search result is the complement of the insertion point.
            i = ~i;

            // A deleted slot at the insertion point lies between the right neighbours, so reusing
            // it keeps the keys sorted without shifting. Example: keys [3,5,8] with 5 deleted;
            // put(4) finds insertion point 1 and overwrites that slot.
            if ((i < this.size) && (this.values[i] == IntSparseArray.DELETED)) {
                this.keys[i] = key;
                this.values[i] = value;
                return;
            }

            if (this.needsGarbageCollection && (this.size >= this.keys.length)) {
                this.gc();

                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearchInt(this.keys, this.size, key);
            }

            if (this.size >= this.keys.length) {
                final int n = ArrayUtils.idealIntArraySize(this.size + 1);

                final int[] nkeys = new int[n];
                final java.lang.Object[] nvalues = new java.lang.Object[n];

                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);

                this.keys = nkeys;
                this.values = nvalues;
            }

            // Shifts the tail right by one to open slot i. Example: keys [2,9]; put(5) gives i=1
            // and 9 moves to index 2.
            if ((this.size - i) != 0) {
                System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
            }

            this.keys[i] = key;
            this.values[i] = value;
            ++this.size;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void remove(final int key) {
        final int i = ArrayUtils.binarySearchInt(this.keys, this.size, key);

        if (i >= 0) {
            // Removing an already deleted key leaves the flag as it is; an absent key does
            // nothing.
            if (this.values[i] != IntSparseArray.DELETED) {
                this.values[i] = IntSparseArray.DELETED;
                this.needsGarbageCollection = true;
            }
        }
    }

    /**
     * Returns the number of key-value mappings that this SparseArray
     * currently stores.
     */
    public int size() {
        if (this.needsGarbageCollection) {
            this.gc();
        }

        return this.size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns the value
     * from the <code>index</code>th key-value mapping that this
     * SparseArray stores.
     */

    @SuppressWarnings("unchecked")
    public E valueAt(final int index) {
        if (this.needsGarbageCollection) {
            this.gc();
        }

        return (E) this.values[index];
    }

    @Override
    public String toString() {
        if (this.size() <= 0) {
            return "{}";
        }

        // size is already compacted by the size() call above. A value that is this map prints a
        // marker instead of recursing.
        final StringBuilder buffer = new StringBuilder(this.size * 28);
        buffer.append('{');

        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }

            final int key = this.keyAt(i);
            buffer.append(key);
            buffer.append('=');

            final E value = this.valueAt(i);

            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }

    public int[] keys;
    public java.lang.Object[] values;
    public int size;
}
