/*
 * Runs a callable on whatever thread executes this runnable, then posts the result to the
 * handler's thread, where the reply callback receives it.
 */
package unnamed;

import android.os.Handler;

import androidx.core.provider.SelfDestructiveThread;

import java.util.concurrent.Callable;

public class CallableTask implements Runnable {

    public final SelfDestructiveThread.ReplyCallback callback;
    public final Handler handler;
    public final Callable callable;


    public CallableTask(SelfDestructiveThread thread, Callable callable, Handler handler, SelfDestructiveThread.ReplyCallback callback) {
        this.callable = callable;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Starts as null so that, when call throws, the exception is dropped and the callback
        // still gets a reply with null as the result.
        Object obj = null;
        try {
            obj = this.callable.call();
        } catch (Exception ignored) {
        }
        // A final copy is needed because the anonymous runnable can only capture effectively final
        // locals.
        final Object result = obj;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                CallableTask.this.callback.onReply(result);
            }
        });
    }
}
