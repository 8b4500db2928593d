// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose native decoder cannot load here).
// Reads the GIF's size, frame delays and loop count from its blocks, draws frames through android.graphics.Movie
// (or the first frame through BitmapFactory) and reports each finished loop to the listeners on the main thread.
// Like the library, it runs from construction on.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final Rect srcRect = new Rect();
    private final int width;
    private final int height;
    private final int loopDuration;
    private final int[] frameDelays;
    /** 0 = endless, as the NETSCAPE2.0 extension says; 1 when the file has none. */
    private final int loopCount;
    private Movie movie;
    private Bitmap firstFrame;
    private boolean running;
    private boolean recycled;
    private int loopsDone;
    private long loopStart;
    private long pausedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            while (running && now - loopStart >= loopDuration) {
                loopsDone++;
                loopStart += loopDuration;
                for (AnimationListener l : listeners) {
                    l.onAnimationCompleted(loopsDone - 1);
                }
                if (loopCount > 0 && loopsDone >= loopCount) {
                    running = false;
                }
            }
            invalidateSelf();
            if (running) {
                handler.postAtTime(this, loopStart + nextFrameStart(now - loopStart));
            }
        }
    };

    /** Loop-relative time at which the frame after the one showing at {@code elapsed} begins. */
    private int nextFrameStart(long elapsed) {
        int at = 0;
        for (int d : frameDelays) {
            at += d;
            if (at > elapsed) {
                return at;
            }
        }
        return loopDuration;
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    public GifDrawable(File file) throws IOException {
        this(readAll(new FileInputStream(file)));
    }

    private GifDrawable(byte[] data) throws IOException {
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F'
                || data[3] != '8' || (data[4] != '7' && data[4] != '9') || data[5] != 'a') {
            throw new IOException("not a GIF");
        }
        width = u16(data, 6);
        height = u16(data, 8);
        List<Integer> delays = new ArrayList<>();
        int loops = 1;
        int pos = 13;
        if ((data[10] & 0x80) != 0) {
            pos += 3 * (1 << ((data[10] & 7) + 1));
        }
        int pendingDelay = 0;
        walk:
        while (pos < data.length) {
            int block = data[pos++] & 0xff;
            switch (block) {
                case 0x21:
                    if (pos >= data.length) {
                        break walk;
                    }
                    int label = data[pos++] & 0xff;
                    if (label == 0xf9 && pos + 4 < data.length) {
                        pendingDelay = u16(data, pos + 2) * 10;
                    } else if (label == 0xff && pos + 16 < data.length && data[pos] == 11
                            && new String(data, pos + 1, 11, "US-ASCII").equals("NETSCAPE2.0")
                            && data[pos + 12] == 3 && data[pos + 13] == 1) {
                        loops = u16(data, pos + 14);
                    }
                    pos = skipSubBlocks(data, pos);
                    break;
                case 0x2c:
                    if (pos + 9 > data.length) {
                        break walk;
                    }
                    int packed = data[pos + 8];
                    pos += 9;
                    if ((packed & 0x80) != 0) {
                        pos += 3 * (1 << ((packed & 7) + 1));
                    }
                    pos = skipSubBlocks(data, pos + 1);
                    delays.add(pendingDelay <= 10 ? 100 : pendingDelay);
                    pendingDelay = 0;
                    break;
                default:
                    break walk;
            }
        }
        if (delays.isEmpty() || width <= 0 || height <= 0) {
            throw new IOException("GIF has no frames");
        }
        frameDelays = new int[delays.size()];
        int total = 0;
        for (int i = 0; i < frameDelays.length; i++) {
            frameDelays[i] = delays.get(i);
            total += frameDelays[i];
        }
        loopDuration = total;
        loopCount = loops;
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0) {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        srcRect.set(0, 0, width, height);
        start();
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) | ((b[at + 1] & 0xff) << 8);
    }

    private static int skipSubBlocks(byte[] data, int pos) {
        while (pos < data.length) {
            int size = data[pos++] & 0xff;
            if (size == 0) {
                break;
            }
            pos += size;
        }
        return pos;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public boolean removeAnimationListener(AnimationListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public void start() {
        if (running || recycled) {
            return;
        }
        running = true;
        long now = SystemClock.uptimeMillis();
        if (loopCount > 0 && loopsDone >= loopCount) {
            loopsDone = 0;
            pausedAt = 0;
        }
        loopStart = now - pausedAt;
        handler.removeCallbacks(tick);
        handler.postAtTime(tick, loopStart + nextFrameStart(pausedAt));
    }

    @Override
    public void stop() {
        if (running) {
            pausedAt = SystemClock.uptimeMillis() - loopStart;
        }
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        stop();
        recycled = true;
        movie = null;
        if (firstFrame != null) {
            firstFrame.recycle();
            firstFrame = null;
        }
    }

    public boolean isRecycled() {
        return recycled;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getDuration() {
        return loopDuration;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (recycled) {
            return;
        }
        Rect bounds = getBounds();
        if (movie != null) {
            long elapsed = running ? SystemClock.uptimeMillis() - loopStart : pausedAt;
            movie.setTime((int) (Math.max(0, elapsed) % Math.max(1, movie.duration() > 0 ? movie.duration() : loopDuration)));
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
            movie.draw(canvas, 0, 0, paint);
            canvas.restoreToCount(save);
        } else if (firstFrame != null) {
            canvas.drawBitmap(firstFrame, srcRect, bounds, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
