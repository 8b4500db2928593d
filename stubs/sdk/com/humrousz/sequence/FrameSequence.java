// Stand-in for the animated-WebP library com.humrousz.sequence (a port of AOSP FrameSequence whose native decoder
// cannot load here): the decoded stream's canvas size, frame durations and loop count read from its RIFF chunks
// (VP8X, ANIM, ANMF, or a still VP8/VP8L), plus the first frame through BitmapFactory for drawing.
package com.humrousz.sequence;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FrameSequence {
    private final int width;
    private final int height;
    private final int[] durations;
    private final int defaultLoopCount;
    private final Bitmap firstFrame;

    private FrameSequence(int width, int height, int[] durations, int defaultLoopCount, Bitmap firstFrame) {
        this.width = width;
        this.height = height;
        this.durations = durations;
        this.defaultLoopCount = defaultLoopCount;
        this.firstFrame = firstFrame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return durations.length;
    }

    public int getFrameDuration(int index) {
        return durations[index];
    }

    /** 0 = endless. */
    public int getDefaultLoopCount() {
        return defaultLoopCount;
    }

    Bitmap getFirstFrame() {
        return firstFrame;
    }

    /** Returns null when the stream is not a WebP it can read, as FrameSequence.decodeStream does. */
    public static FrameSequence decodeStream(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return decode(out.toByteArray());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static FrameSequence decode(byte[] d) {
        if (d.length < 20 || !tag(d, 0, "RIFF") || !tag(d, 8, "WEBP")) {
            return null;
        }
        int width = 0;
        int height = 0;
        int loops = 0;
        List<Integer> durations = new ArrayList<>();
        int pos = 12;
        while (pos + 8 <= d.length) {
            int size = u24(d, pos + 4) | (d[pos + 7] & 0xff) << 24;
            int body = pos + 8;
            if (size < 0 || body + size > d.length) {
                break;
            }
            if (tag(d, pos, "VP8X") && size >= 10) {
                width = u24(d, body + 4) + 1;
                height = u24(d, body + 7) + 1;
            } else if (tag(d, pos, "ANIM") && size >= 6) {
                loops = (d[body + 4] & 0xff) | (d[body + 5] & 0xff) << 8;
            } else if (tag(d, pos, "ANMF") && size >= 16) {
                int duration = u24(d, body + 12);
                durations.add(duration <= 10 ? 100 : duration);
            } else if (tag(d, pos, "VP8 ") && size >= 10 && width == 0) {
                width = ((d[body + 6] & 0xff) | (d[body + 7] & 0xff) << 8) & 0x3fff;
                height = ((d[body + 8] & 0xff) | (d[body + 9] & 0xff) << 8) & 0x3fff;
            } else if (tag(d, pos, "VP8L") && size >= 5 && width == 0) {
                int bits = (d[body + 1] & 0xff) | (d[body + 2] & 0xff) << 8 | (d[body + 3] & 0xff) << 16
                        | (d[body + 4] & 0xff) << 24;
                width = (bits & 0x3fff) + 1;
                height = ((bits >> 14) & 0x3fff) + 1;
            }
            pos = body + size + (size & 1);
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (durations.isEmpty()) {
            durations.add(0);
        }
        int[] frames = new int[durations.size()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = durations.get(i);
        }
        Bitmap first = null;
        try {
            first = BitmapFactory.decodeByteArray(d, 0, d.length);
        } catch (RuntimeException e) {
            first = null;
        }
        return new FrameSequence(width, height, frames, loops, first);
    }

    private static boolean tag(byte[] d, int at, String t) {
        return d[at] == t.charAt(0) && d[at + 1] == t.charAt(1) && d[at + 2] == t.charAt(2) && d[at + 3] == t.charAt(3);
    }

    private static int u24(byte[] d, int at) {
        return (d[at] & 0xff) | (d[at + 1] & 0xff) << 8 | (d[at + 2] & 0xff) << 16;
    }
}
