package cn.galvator.lib.library.listener;

import android.view.View;

public interface VisibilityCallback {
    void onVisibilityChanged(View view, int visibility);
}
