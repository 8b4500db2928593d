// Stand-in for the FaceUnity beauty SDK's renderer (FURenderer; obfuscated name kept as the code spells it). The
// native face-tracking library cannot load here, so frames and textures pass through unprocessed; the selected
// effect is only remembered. a(Context) = one-time init, a()/b() = surface created/destroyed,
// a(byte[],w,h,format) = process a camera frame, a(tex,w,h) = process a texture, a(effect) = select an effect.
package com.faceunity;

import android.content.Context;

public class a_2 {

    /** Tracking status callback: a(faceCount). */
    public interface d_2 {
        void a(int status);
    }

    /** FPS debug callback: a(cameraFps, renderFps). */
    public interface f_2 {
        void a(double cameraRenderFps, double renderFps);
    }

    private static boolean libraryInitialized;

    private final int maxFaces;
    private final int inputType;
    private final d_2 trackingStatusListener;
    private final f_2 fpsListener;
    private boolean surfaceCreated;
    private com.faceunity.b.a_2 selectedEffect;

    private a_2(a_3 builder) {
        maxFaces = builder.maxFaces;
        inputType = builder.inputType;
        trackingStatusListener = builder.trackingStatusListener;
        fpsListener = builder.fpsListener;
    }

    public static void a(Context context) {
        libraryInitialized = true;
    }

    public void a() {
        surfaceCreated = true;
    }

    public void b() {
        surfaceCreated = false;
    }

    public boolean isSurfaceCreated() {
        return surfaceCreated;
    }

    /** No texture is produced from a camera frame here, so the result is 0 (nothing to draw). */
    public int a(byte[] img, int w, int h, int format) {
        return 0;
    }

    public int a(int texId, int w, int h) {
        return texId;
    }

    public void a(com.faceunity.b.a_2 effect) {
        selectedEffect = effect;
    }

    public com.faceunity.b.a_2 getSelectedEffect() {
        return selectedEffect;
    }

    /** The renderer's builder. */
    public static class a_3 {
        private int maxFaces = 1;
        private int inputType;
        private d_2 trackingStatusListener;
        private f_2 fpsListener;

        public a_3(Context context) {
        }

        public a_3 a(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        public a_3 b(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public a_3 a(d_2 listener) {
            trackingStatusListener = listener;
            return this;
        }

        public a_3 a(f_2 listener) {
            fpsListener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
