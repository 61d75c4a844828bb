package unnamed;

/**
 * Gives data rewound to its start each time; release frees what it holds.
 */
public interface DataRewinder<T> {

    /**
     * Builds a rewinder over a value of the type that getType names.
     */
    public interface Factory<T> {
        Class<T> getType();

        DataRewinder<T> build(T t);
    }

    T rewindAndGet();

    void release();
}
