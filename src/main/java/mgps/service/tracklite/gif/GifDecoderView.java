/*
 * A view that plays the raw loading animation centred in its bounds and loops it from the time of
 * its first draw. If Movie cannot decode the resource, the first frame is decoded as a bitmap and
 * drawn still. Measuring asks for the image's own size. While the view is visible, onDraw
 * invalidates itself after every frame, and that is what keeps the animation running.
 */
package mgps.service.tracklite.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import mgps.service.tracklite.R;

/**
 * Plays the animated loading GIF (res/raw/loading.gif), centred, while it is shown.
 */
public class GifDecoderView extends View {
    private Movie _movie = null;
    private Bitmap _frame = null;
    /**
     * Uptime of the first animated draw; 0 means not started yet.
     */
    private long _start = 0;

    public GifDecoderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _movie = Movie.decodeStream(getResources().openRawResource(R.raw.loading));
        // Where the platform decodes no Movie, the GIF's first frame is shown still.
        if (_movie == null) _frame = BitmapFactory.decodeStream(getResources().openRawResource(R.raw.loading));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If neither the movie nor the bitmap decoded, the view asks for zero size.
        int width = _movie != null ? _movie.width() : _frame != null ? _frame.getWidth() : 0;
        int height = _movie != null ? _movie.height() : _frame != null ? _frame.getHeight() : 0;
        // resolveSize lets an exact or at-most spec from the parent override the image size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_movie == null) {
            if (_frame != null) canvas.drawBitmap(_frame, (getWidth() - _frame.getWidth()) / 2f, (getHeight() - _frame.getHeight()) / 2f, null);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (_start == 0) _start = now;
        // A duration of 0, as in a single-frame image, would make the modulo below divide by zero,
        // so one second is used instead.
        int duration = _movie.duration() > 0 ? _movie.duration() : 1000;
        // Example: with a duration of 800 ms and 2000 ms since the first draw, the movie shows
        // time 400.
        _movie.setTime((int) ((now - _start) % duration));
        _movie.draw(canvas, (getWidth() - _movie.width()) / 2f, (getHeight() - _movie.height()) / 2f);
        // Redraws are requested only while visible, so a hidden view stops animating until it is
        // drawn again.
        if (getVisibility() == VISIBLE) invalidate();
    }
}
