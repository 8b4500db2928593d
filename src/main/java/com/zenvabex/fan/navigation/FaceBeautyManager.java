/*
 * Owns a single face-effect renderer from the com.faceunity library, together with two item lists.
 * Callers feed camera frames or textures through the renderer and pick an item by name.
 * getInstance builds the renderer once and registers this manager as its d_2 and f_2 listener, so
 * the renderer's callbacks come back into the a(...) overrides. resume, pause and both process
 * methods only forward to the renderer, so getInstance must have run first.
 */
package com.zenvabex.fan.navigation;

import android.content.Context;

import com.zenvabex.fan.bean.TrackingStatusEvent;
import com.sunday.eventbus.SDEventManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class FaceBeautyManager implements com.faceunity.a_2.d_2, com.faceunity.a_2.f_2 {

    private static final String TAG = "c";
    /**
     * Replaced on every getInstance call, whereas the renderer keeps the context from the first
     * call only.
     */
    private static volatile WeakReference<Context> contextRef;
    private static volatile FaceBeautyManager instance;
    private List<com.faceunity.b.a_2> beautyItems = com.faceunity.fulivedemo.a.b_2.a(4);
    private List<com.faceunity.b.a_2> stickerItems = com.faceunity.fulivedemo.a.b_2.a(6);
    private com.faceunity.a_2 faceUnityRenderer;

    public static FaceBeautyManager getInstance(Context context) {
        contextRef = new WeakReference<>(context);
        if (instance == null) {
            synchronized (FaceBeautyManager.class){
                if(instance==null){
                    FaceBeautyManager manager = new FaceBeautyManager();
                    // Called with the context inside the lock and before the builder runs, so it
                    // runs once, together with the single renderer construction.
                    com.faceunity.a_2.a(context);
                    // The builder registers this same manager for both listener interfaces before
                    // a() produces the renderer.
                    manager.faceUnityRenderer = new com.faceunity.a_2.a_3(context).a(4).b(1).a((com.faceunity.a_2.d_2) manager).a((com.faceunity.a_2.f_2) manager).a();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public List<com.faceunity.b.a_2> getBeautyItems(){
        return beautyItems;
    }

    public List<com.faceunity.b.a_2> getStickerItems(){
        return stickerItems;
    }

    public com.faceunity.a_2 getFuRenderer() {
        return faceUnityRenderer;
    }

    public void resume() {
        faceUnityRenderer.a();
    }

    public void pause() {
        faceUnityRenderer.b();
    }

    public int processFrame(byte[] data, int imgWidth, int imgHeight, int format) {
        // Returns whatever int the renderer's a(data, width, height, format) yields; no work is
        // done here.
        return faceUnityRenderer.a(data, imgWidth, imgHeight, format);
    }

    public int processTexture(int textureId, int imgWidth, int imgHeight) {
        int texture = faceUnityRenderer.a(textureId, imgWidth, imgHeight);
        return texture;
    }

    private com.faceunity.b.a_2 findItemByName(List<com.faceunity.b.a_2> items, String name) {
        // Linear search by exact, case-sensitive equality of item.a(); the first match wins.
        for (int i = 0; i < items.size(); i++) {
            com.faceunity.b.a_2 item = items.get(i);
            if(item.a().equals(name)){
                return item;
            }
        }
        return null;
    }

    public void selectItem(String name) {
        // Beauty items take precedence over stickers with the same name; if neither list matches,
        // null is passed on to the renderer.
        com.faceunity.b.a_2 beautyItem = findItemByName(beautyItems,name);
        if(beautyItem == null){
            beautyItem = findItemByName(stickerItems,name);
        }
        faceUnityRenderer.a(beautyItem);
    }

    @Override
    public void a(int fpsDetector) {
        TrackingStatusEvent intbean = new TrackingStatusEvent();
        intbean.value =fpsDetector;
        SDEventManager.post(intbean);
    }

    @Override
    public void a(double cameraRenderFps, double renderFps) {

    }

    public void updateStatus(String key, String value) {

    }
}
