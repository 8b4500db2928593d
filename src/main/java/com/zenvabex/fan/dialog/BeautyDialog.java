/*
 * Shows a beauty-control panel inside a dialog and carries its settings from one opening to the
 * next. The constructor builds the panel and passes the value from BeautyCache.getBeauty() to
 * a_2.a. It then connects the panel to the renderer of FaceBeautyManager. onStop writes a_2.e()
 * back into BeautyCache and then notifies the optional stop listener.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.widget.FrameLayout;

import com.faceunity.fulivedemo.a.a_2;
import com.faceunity.fulivedemo.ui.control.BeautyControlView;
import com.zenvabex.fan.R;
import com.zenvabex.fan.navigation.FaceBeautyManager;
import com.zenvabex.fan.manager.BeautyCache;

/**
 * 美颜设置弹窗
 */
public class BeautyDialog extends BaseDialog
{
    private FrameLayout container;

    private BeautyControlView beautyView;

    private BeautyStopListener stopListener;

    public void setStopListener(BeautyStopListener listener) {
        stopListener = listener;
    }

    public BeautyDialog(Activity context) {
        super(context);
        initView();
    }


    private void initView(){
        setContentView(R.layout.dialog_beauty);
        setPaddings(cn.galvator.lib.library.util.ViewUtils.dpToPx(0.0F));
        setCanceledOnTouchOutside(true);
        container = findViewById(R.id.fl_beauty);
        // The panel is created in code and added to the fl_beauty container, so no layout
        // inflation is needed for it.
        beautyView = new BeautyControlView(getOwnerActivity());
        container.addView(beautyView);
        // 恢复已保存的美颜参数
        a_2.a(BeautyCache.getBeauty());
        beautyView.setOnFUControlListener(FaceBeautyManager.getInstance(getContext()).getFuRenderer());
        beautyView.a();
        beautyView.b();
    }

    public void setDescriptionListener(BeautyControlView.OnDescriptionShowListener listener){
        beautyView.setOnDescriptionShowListener(listener);
    }

    @Override
    protected void onStop() {
        // Saving runs before super.onStop() and before the stop listener, so a listener that reads
        // BeautyCache sees the values just saved.
        BeautyCache.saveBeauty(a_2.e());
        super.onStop();
        if (stopListener != null) {
            stopListener.onBeautyStop();
        }
    }

    public interface BeautyStopListener{
        void onBeautyStop();
    }
}
