// Stand-in for the FaceUnity demo module's beauty control panel: a plain FrameLayout (the native renderer it would
// drive cannot load here). a()/b() init and refresh the panel; the description listener's a(resId) shows a hint.
package com.faceunity.fulivedemo.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BeautyControlView extends FrameLayout {

    public interface OnDescriptionShowListener {
        void a(int resId);
    }

    private com.faceunity.a_2 controlListener;
    private OnDescriptionShowListener descriptionShowListener;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFUControlListener(com.faceunity.a_2 listener) {
        controlListener = listener;
    }

    public void setOnDescriptionShowListener(OnDescriptionShowListener listener) {
        descriptionShowListener = listener;
    }

    public void a() {
    }

    public void b() {
    }
}
