/*
 * playGif chooses between two modes: a decoded Movie, which this class measures from the movie's
 * size and draws itself, or a bitmap handed to ImageView. With a movie, each onDraw picks the
 * frame from the time since the first draw and asks for the next frame, so the animation keeps
 * running as long as the view is drawn.
 */
package brarera.learn.english.ui.customView.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that plays GIF bytes in a loop, scaled to fit its bounds and centred. Bytes that are
 * not a GIF are shown as a still image.
 */
@SuppressWarnings("deprecation")
public class GifDecoderView extends ImageView {
    private Movie movie;
    /**
     * Uptime of the first draw of the current movie, 0 meaning not started; playGif resets it so a
     * new GIF begins at its first frame.
     */
    private long movieStart;

    public GifDecoderView(Context context) {
        this(context, null);
    }

    public GifDecoderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void playGif(byte[] bytes) {
        movie = bytes == null ? null : Movie.decodeByteArray(bytes, 0, bytes.length);
        movieStart = 0;
        // A movie with no size counts as failed; the same bytes are then decoded as a still
        // bitmap, and if that also fails the view is left with no image.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            setImageBitmap(bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            // Drops any still image from an earlier call.
            setImageDrawable(null);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A duration of 0 falls back to 1000 ms so the modulo below never divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        // E.g. duration 1500 and 3200 ms since the start give setTime(200), 200 ms into the third
        // loop.
        movie.setTime((int) ((now - movieStart) % duration));

        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // One scale for both sides keeps the aspect ratio and fits the smaller side, and the
        // translate centres the rest; e.g. a 100x50 GIF in 300x300 scales by 3 and is moved down
        // 75.
        float scale = Math.min(width / movie.width(), height / movie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (width - movie.width() * scale) / 2f,
                getPaddingTop() + (height - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Schedules another draw on the next display frame, so the movie keeps advancing.
        postInvalidateOnAnimation();
    }
}
