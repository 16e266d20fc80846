/*
 * setSoundFile turns the frame gains into heights from 10 to 100 percent of half the view's
 * height. onDraw then draws one vertical line per pixel, starting at frame offset and coloured by
 * playback position and selection. Every conversion rests on the file's frames per second. Callers
 * set offset, the selection and playback directly and must trigger the redraw themselves, since
 * only setSoundFile invalidates. The listener and the sound file must be set before touches or
 * conversions.
 */
package talvano.magimagicview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.listener.WaveformListener;
import app.wave.audio.SoundFile;

/**
 * The song trimmer's waveform: one pixel per MP3 frame, each drawn as a line as high as the
 * frame's gain, the selection (selectionStart to selectionEnd) lit, scrolled by offset. Converts
 * between pixels, frames, seconds and milliseconds, and tells its listener of touches.
 */
public class magiMagicWaveformView extends View {
    public boolean hasSoundFile;
    /**
     * Pixels, half-open: selectionStart is lit, selectionEnd is not.
     */
    public int selectionStart;
    public int selectionEnd;
    /**
     * The frame drawn at x = 0.
     */
    public int offset;
    public int playbackPos = -1;

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private SoundFile soundFile;
    private int[] heights;
    private float density = 1.0f;

    public magiMagicWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xff4dd0e1);
        unselectedPaint.setColor(0xff5f6368);
        playbackPaint.setColor(0xffffffff);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /** Shows this song; each frame's gain is scaled between the file's quietest and loudest. */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        hasSoundFile = true;
        int[] gains = soundFile.getFrameGains();
        int frames = soundFile.getNumFrames();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < frames; i++) {
            min = Math.min(min, gains[i]);
            max = Math.max(max, gains[i]);
        }
        heights = new int[frames];
        for (int i = 0; i < frames; i++) {
            // Example: with the quietest frame at 2 and the loudest at 12, a gain of 7 gives 10 +
            // 90 * 5 / 10 = 55. Integer division rounds down, and a flat file draws every frame at
            // 50.
            heights[i] = max == min ? 50 : 10 + 90 * (gains[i] - min) / (max - min);
        }
        invalidate();
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /** The last pixel: one per frame of the song (0 without one). */
    public int getMaxPixel() {
        return hasSoundFile ? soundFile.getNumFrames() : 0;
    }

    private double framesPerSecond() {
        // Example: 44100 samples per second over 1152 samples per frame is about 38.28 frames per
        // second.
        return soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    public double pixelToSeconds(int pixels) {
        return pixels / framesPerSecond();
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 rounds non-negative values to the nearest pixel: 10 seconds at 38.28 gives
        // 383. Pixels and frames are the same unit, so secondsToFrame returns the same.
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int secondsToFrame(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public int msToPixel(int ms) {
        return (int) (ms / 1000.0 * framesPerSecond() + 0.5);
    }

    public int pixelToMs(int pixels) {
        // Converting 383 pixels back gives 10005 ms, not 10000, because of that rounding.
        return (int) (pixels * 1000.0 / framesPerSecond() + 0.5);
    }

    /** Marks the playing pixel; -1 for none. */
    public void setPlayback(int pixel) {
        // Only stored; it shows at the next draw.
        playbackPos = pixel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first and claims it only for a fling, so the ACTION_UP that
        // ends a fling is not also reported as a tap.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScroll(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onWaveformTap();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasSoundFile) {
            int middle = getMeasuredHeight() / 2;
            for (int x = 0; x < getMeasuredWidth() && offset + x < heights.length; x++) {
                int pixel = offset + x;
                // Example: a view 200 pixels high has middle 100, so a height of 55 draws from 45
                // to 155.
                int half = heights[pixel] * middle / 100;
                // The playback colour wins over the selection colour.
                Paint paint = pixel == playbackPos ? playbackPaint
                        : pixel >= selectionStart && pixel < selectionEnd ? selectedPaint : unselectedPaint;
                canvas.drawLine(x, middle - half, x, middle + half, paint);
            }
        }
        if (listener != null) {
            // Called after every draw, with or without a sound file.
            listener.onWaveformLayout();
        }
    }
}
