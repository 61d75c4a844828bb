/*
 * Base for sinks that wrap another Sink: timeout, close and flush pass straight to the delegate,
 * and toString wraps the delegate's text in the subclass name.
 */
package unnamed;

public abstract class DelegatingSink implements Sink {
    public final Sink delegate;

    public DelegatingSink(Sink sink) {
        // Rejecting null here means no forwarding call can reach a null delegate.
        if (sink == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = sink;
    }

    @Override
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public void flush() {
        this.delegate.flush();
    }

    public String toString() {
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
