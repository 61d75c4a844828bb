/*
 * Renders the editor's card view into an ARGB_8888 bitmap and passes it to the editor's
 * SaveBitmapTask. Before drawing, it turns hardware layers off, hides the panel and puts the
 * image, sticker and text sticker views into capture mode. On every path, whether success, missing
 * cache or a thrown error, it turns hardware layers back on and calls onCaptureFinished. Capture
 * mode is not switched off in this class.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class StickerCaptureTask implements Runnable
{
    public final StickerEditorFragment editor;

    public StickerCaptureTask( StickerEditorFragment parentEditor )
    {
        editor = parentEditor ;
    }

    @Override
    public void run()
    {
        StickerEditorFragment.setLayerHardware( editor, false );
        editor.hidePanel();
        editor.imageStickerView.setCaptureMode( true );
        editor.stickerView.setCaptureMode( true );
        editor.textStickerView.setCaptureMode( true );

        try
        {
            editor.cardView.setDrawingCacheEnabled( true );
            editor.cardView.buildDrawingCache( true );
            // If the cache is null or recycled, for example before the card is laid out, nothing
            // is saved and the capture ends as on a failure below.
            if ( editor.cardView.getDrawingCache() != null && ( ! editor.cardView.getDrawingCache().isRecycled()) )
            {
                // draw the card into a new bitmap
                View view = editor.cardView;
                Canvas canvas = new Canvas();
                // The bitmap is exactly the view's size; with factor 1 and scale 1.0 a 1080×1440
                // view gives a 1080×1440 bitmap. A view not yet laid out has zero width, and
                // createBitmap then throws into the catch below.
                Bitmap bitmap = Bitmap.createBitmap( view.getWidth() * 1, view.getHeight() * 1, Bitmap.Config.ARGB_8888 );
                canvas.setBitmap( bitmap );
                canvas.scale( 1.0F, 1.0F );
                view.draw( canvas );
                // Hardware layers are restored before the save is queued, once drawing into the
                // bitmap no longer needs them off.
                StickerEditorFragment.setLayerHardware( editor, true );
                editor.new SaveBitmapTask(null).execute(bitmap);
                // The bitmap is drawn from the view, not from the cache, so the cache is only a
                // readiness check and is freed after queuing.
                editor.cardView.destroyDrawingCache();
                editor.onCaptureFinished();
            }
            else
            {
                StickerEditorFragment.setLayerHardware( editor, true );
                editor.onCaptureFinished();
            }
        }
        catch (Throwable e)
        {
            // Restores layers and signals completion before logging, so a failed capture does not
            // leave the editor waiting.
            StickerEditorFragment.setLayerHardware( editor, true );
            editor.onCaptureFinished();
            e.printStackTrace();
        }
    }
}
