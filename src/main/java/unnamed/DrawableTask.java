package unnamed;

/**
 * A task run on a {@link GifDrawable}'s scheduler; running it renders the next frame.
 */
public abstract class DrawableTask implements Runnable {
    public final GifDrawable drawable;

    public DrawableTask(GifDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        renderNextFrame();
    }

    /**
     * All frame work goes here; run only forwards to it.
     */
    public abstract void renderNextFrame();
}
