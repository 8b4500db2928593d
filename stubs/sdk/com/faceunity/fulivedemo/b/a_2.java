// Stand-in for the FaceUnity demo module's camera renderer (obfuscated name kept as the code spells it). No camera
// or GL runs here: it forwards the GL surface callbacks to its a_3 callback and hands it no camera frames.
// a()/b() run in onResume (open camera, resume the surface), c()/d() in onPause (release, pause the surface).
package com.faceunity.fulivedemo.b;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class a_2 implements GLSurfaceView.Renderer {

    /** The activity's side: d() surface created, a(...) draw a camera frame, b(w,h) surface changed,
     * c(w,h) camera changed, h_() surface destroyed. */
    public interface a_3 {
        void d();

        int a(byte[] img, int w, int h, int format, float[] landmarks, long token);

        void b(int width, int height);

        void c(int cameraFacing, int cameraOrientation);

        void h_();
    }

    private final GLSurfaceView surfaceView;
    private final a_3 callback;
    private boolean surfaceAlive;

    public a_2(Activity activity, GLSurfaceView surfaceView, a_3 callback) {
        this.surfaceView = surfaceView;
        this.callback = callback;
    }

    public void a() {
    }

    public void b() {
        surfaceView.onResume();
    }

    public void c() {
        if (surfaceAlive) {
            surfaceAlive = false;
            callback.h_();
        }
    }

    public void d() {
        surfaceView.onPause();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceAlive = true;
        callback.d();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        callback.b(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
