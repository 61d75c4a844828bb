package unnamed;

/**
 * Minimal pool contract. release takes no argument, so it does not say which instance is returned.
 */
public interface DataRewinder<T> {

    public interface PoolFactory<T> {
        Class<T> getType();

        DataRewinder<T> build(T t);
    }

    T get();

    void release();
}
