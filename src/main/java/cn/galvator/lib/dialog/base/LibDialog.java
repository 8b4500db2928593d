package cn.galvator.lib.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 绑定Activity的对话框基类：窗口透明背景、宽度铺满，内容四周留边距；可居中、底部或全屏显示
 */
public class LibDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean fullScreen;

    public LibDialog(Activity activity) {
        this(activity, android.R.style.Theme_Dialog);
    }

    public LibDialog(Activity activity, int theme) {
        super(activity, theme);
        setOwnerActivity(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int side = activity.getResources().getDisplayMetrics().widthPixels / 10;
        paddingLeft = side;
        paddingRight = side;
        setOnDismissListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setPaddings(int padding) {
        paddingLeft = padding;
        paddingTop = padding;
        paddingRight = padding;
        paddingBottom = padding;
        applyWindow(Gravity.NO_GRAVITY);
    }

    public void setPaddingLeft(int padding) {
        paddingLeft = padding;
        applyWindow(Gravity.NO_GRAVITY);
    }

    public void setPaddingRight(int padding) {
        paddingRight = padding;
        applyWindow(Gravity.NO_GRAVITY);
    }

    public void setPaddingTop(int padding) {
        paddingTop = padding;
        applyWindow(Gravity.NO_GRAVITY);
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * 窗口进出动画
     */
    public void setAnimationStyle(int styleRes) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleRes);
        }
    }

    /**
     * 铺满整个屏幕显示
     */
    public void setFullScreen() {
        fullScreen = true;
        paddingLeft = paddingTop = paddingRight = paddingBottom = 0;
        applyWindow(Gravity.NO_GRAVITY);
    }

    /**
     * 居中显示
     */
    public void showDialog() {
        applyWindow(Gravity.CENTER);
        show();
    }

    /**
     * 在底部显示
     */
    public void showBottom() {
        applyWindow(Gravity.BOTTOM);
        show();
    }

    private void applyWindow(int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (gravity != Gravity.NO_GRAVITY) {
            params.gravity = gravity;
        }
        window.setAttributes(params);
    }

    @Override
    public void show() {
        applyWindow(Gravity.NO_GRAVITY);
        super.show();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
