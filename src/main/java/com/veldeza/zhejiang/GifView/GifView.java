/*
 * Decodes a raw GIF resource into a Movie in setGifImage, and draws it in onDraw. onDraw picks the
 * frame from the uptime that has passed since startTime, then schedules the next draw while frames
 * remain. startTime and pauseTime are the shared clock state: setGifImage clears startTime so a
 * new GIF starts at its time 0, pause freezes the clock at pauseTime, and restart moves startTime
 * forward by the paused span. Any method may be called before the first draw, and a null movie
 * simply draws nothing.
 */
package com.veldeza.zhejiang.GifView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource with android.graphics.Movie, one frame per draw, fitted and centred in the
 * view. It plays once unless setLoopAnimation() was called. When the platform's Movie yields no
 * frames for the resource, the view shows nothing.
 */
public class GifView extends ImageView {

    private Movie movie;
    private boolean loop;
    private boolean paused;
    /** uptime at which the animation's time 0 lies; 0 until the first draw. */
    private long startTime;
    private long pauseTime;

    public GifView(Context context) {
        super(context);
        // Movie draws only on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifImage(int resId) {
        // Cleared first so that a failed decode leaves the view empty rather than showing the
        // previous GIF.
        movie = null;
        startTime = 0;
        InputStream in = getResources().openRawResource(resId);
        try {
            Movie decoded = Movie.decodeStream(in);
            if (decoded != null && decoded.width() > 0 && decoded.height() > 0) {
                movie = decoded;
            }
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            // A host without a GIF decoder: nothing to show.
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Nothing was left to read.
            }
        }
        invalidate();
    }

    public void setLoopAnimation() {
        loop = true;
        invalidate();
    }

    public void pauseGifAnimation() {
        if (!paused) {
            paused = true;
            pauseTime = SystemClock.uptimeMillis();
        }
    }

    /** Goes on from the frame where pauseGifAnimation() stopped. */
    public void restartGifAnimation() {
        if (paused) {
            paused = false;
            if (startTime != 0) {
                // Example: a GIF started at 1000, paused at 1500 and resumed at 3000 gives
                // startTime 2500, so elapsed is again 500 and playback goes on from the same
                // frame.
                startTime += SystemClock.uptimeMillis() - pauseTime;
            }
            invalidate();
        }
    }

    /** Drops the GIF; the view shows nothing from now on. */
    public void destroy() {
        movie = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null) {
            return;
        }
        // While paused the clock reads pauseTime, so every draw shows the same frame; if paused
        // before the first draw, startTime takes pauseTime and elapsed is 0.
        long now = paused ? pauseTime : SystemClock.uptimeMillis();
        if (startTime == 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        int duration = movie.duration();
        // A one-frame GIF reports duration 0 and is drawn once at time 0. A non-looping GIF stops
        // asking for frames once elapsed reaches duration, which leaves its last frame shown.
        boolean more = duration > 0 && (loop || elapsed < duration);
        int time = 0;
        if (duration > 0) {
            time = (int) (loop ? elapsed % duration : Math.min(elapsed, duration));
        }
        movie.setTime(time);

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fits the whole GIF without distortion: a 300×200 content area and a 100×50 GIF give
        // scale min(3, 4) = 3, so it is drawn 300×150 and moved down (200 − 150) / 2 = 25 to
        // centre it.
        float scale = Math.min((float) width / movie.width(), (float) height / movie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (width - movie.width() * scale) / 2,
                getPaddingTop() + (height - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();

        // destroy() and pause end the chain of draws here; setLoopAnimation() and
        // restartGifAnimation() invalidate to start it again.
        if (more && !paused) {
            postInvalidateOnAnimation();
        }
    }
}
