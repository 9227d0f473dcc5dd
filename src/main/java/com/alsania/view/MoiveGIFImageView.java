/*
 * Plays a GIF decoded with the platform Movie class, scaled to fill the view's width. onMeasure
 * derives the scale and height from the movie's aspect ratio, and onLayout centres it. onDraw
 * picks a frame from elapsed uptime, draws it and, while visible, schedules the next draw. The
 * paused and loop flags decide whether onDraw keeps advancing, and the visibility and screen
 * callbacks update the visible flag.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.talrivan.live.R;

public class MoiveGIFImageView extends View {
    public long startTime;
    public int currentTime = 0;
    public boolean visible = true;
    /**
     * Declared volatile so a write from any thread is seen by the next onDraw.
     */
    public volatile boolean paused = false;
    public boolean loop = true;
    /**
     * Frame span used only by onDraw's end check when the movie reports a zero length.
     */
    public int duration = 1000;
    public int movieResId;
    public Movie movie;
    public float offsetX;
    public float offsetY;
    public float scale;
    public int measuredWidth;
    public int scaledHeight;

    public MoiveGIFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoiveGIFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setGIFPlayerCallback(GIFPlayerCallback callback) {

    }

    public interface GIFPlayerCallback {

    }

    /**
     * The canvas is scaled so the movie draws at its native size; offsets are divided by scale so
     * they stay in view pixels.
     */
    public final void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    public final void invalidateIfVisible() {
        if (visible) {
            postInvalidateOnAnimation();
        }
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoiveGIFImageView);
        paused = array.getBoolean(R.styleable.MoiveGIFImageView_paused, false);
        loop = array.getBoolean(R.styleable.MoiveGIFImageView_loop, true);
        // -1 marks a missing gif attribute, in which case nothing is decoded.
        movieResId = array.getResourceId(R.styleable.MoiveGIFImageView_gif, -1);
        array.recycle();
        if (movieResId != -1) {
            movie = decodeMovieResource(movieResId);
        }
    }

    private Movie decodeMovieResource(int resId) {
        // The stream is closed in finally whether or not decoding throws, and a failed close is
        // ignored.
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final void updateFrameTime() {
        long time = SystemClock.uptimeMillis();
        // The first call stamps startTime, so playback begins at frame 0.
        if (startTime == 0) {
            startTime = time;
        }
        int d = movie.duration();
        if (d == 0) {
            d = 1000;
        }
        // Elapsed time wraps modulo the length: with d = 1000 and 2350 ms elapsed, now is 350.
        // When not looping, a now smaller than the last frame means the time wrapped, so
        // currentTime is pinned at d - 1.
        int now = (int) ((time - startTime) % d);
        if (currentTime > now && !loop) {
            currentTime = d - 1;
        } else {
            currentTime = now;
        }
    }

    public Movie getMovie() {
        return movie;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                if (loop) {
                    updateFrameTime();
                    drawFrame(canvas);
                    invalidateIfVisible();
                } else {
                    // Playback stops once currentTime reaches the movie length (or the duration
                    // field when the length is zero) minus 1; afterwards only the held frame is drawn.
                    if (currentTime < (movie.duration() == 0 ? duration : movie.duration()) - 1) {
                        updateFrameTime();
                        drawFrame(canvas);
                        invalidateIfVisible();
                    } else {
                        // With paused set, later draws show the held frame without scheduling
                        // more.
                        paused = true;
                        drawFrame(canvas);
                    }
                }
            } else {
                drawFrame(canvas);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie, using the width and height stored by onMeasure.
        offsetX = (getWidth() - measuredWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Scale is available width over movie width: a 200×100 GIF in a 600 px width spec
            // gives scale 3 and a measured height of 300. The height spec is ignored.
            scale = 1f / ((float) movieWidth / maxWidth);
            measuredWidth = maxWidth;
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(measuredWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == View.SCREEN_STATE_ON;
        invalidateIfVisible();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        invalidateIfVisible();
    }

    /**
     * requestLayout makes onMeasure recompute the scale for the new movie.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        requestLayout();
    }

    public void setMovieResource(int movieResId) {
        this.movieResId = movieResId;
        movie = decodeMovieResource(this.movieResId);
        requestLayout();
    }

    public void setMovieTime(int time) {
        // While playing, updateFrameTime recomputes currentTime from the clock, so a set time
        // sticks only while paused.
        currentTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Backdating startTime by currentTime makes playback resume from the held frame
            // instead of jumping.
            startTime = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }
}
