/*
 * Builds a bottom-anchored popup with one button per option string, an optional title and a cancel
 * button, and reports the chosen index to a listener. Callers set options and a listener, then
 * call show(), which inflates a fresh layout, fills it in bindViews, wraps it in an
 * ActionPopupWindow, shows it at the bottom and fades the host activity window. An option click
 * reports its index and closes through dismissWithoutCallback. Cancel reports -1 and closes the
 * same way. Back key and outside touches go through the overridden dismiss, which reports -1.
 * Every close fires the dismiss listener, which restores the window alpha.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galvator.lib.R;

/**
 * 弹出窗，在页面底部，显示选项操作的弹出
 * 页面默认有取消按钮
 * <p>
 */
public class OptionPopup {

    /**
     * 选项的文字
     */
    private String[] options;

    /**
     * 点击选项的时候，回调出去呢
     */
    private OnOptionClickListener listener;
    /**
     * Replaced by a new window on every show(); dismiss2 and showAtBottom both check it for null.
     */
    private ActionPopupWindow popupWindow;
    private String title;
    /**
     * Applied only when its length equals the options length, so colour i always matches button i.
     */
    private int[] optionColors;
    private Context context;

    /**
     * The context must be an Activity, because setBackgroundDim casts it to reach the window.
     */
    public OptionPopup(Context context) {
        this.context = context;
    }

    /**
     * 设置点击事件的监听
     * @param listener
     */
    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置popup上，选项的内容
     * @param options 选项内容的数组
     */
    public void setOptions(String... options) {
        this.options = options;
    }

    /**
     * 绑定view上相关的数据
     * @param contentView  view
     */
    private void bindViews(View contentView) {
        LinearLayout optionLayout = (LinearLayout) contentView.findViewById(R.id.layout_popup_add);
        TextView titleView = (TextView) contentView.findViewById(R.id.tv_popup_title);
        // 取消操作
        Button cancelBtn= (Button) contentView.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports -1, then closes without the ActionPopupWindow callback so the listener
                // is not told -1 a second time.
                if (listener != null)
                    listener.onOptionSelected(-1);
                dismiss2();
            }
        });

        // 设置标题
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // 添加选项
        if (options != null && options.length > 0) {
            // Each option gets its own inflated item view; with null or empty options only the
            // title and cancel button show.
            for (int i = 0; i < options.length; i++) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View menuView = inflater.inflate(R.layout.basetools_popup_item, null);
                Button menuBtn = (Button) menuView.findViewById(R.id.btn_popup_option);
                menuBtn.setText(options[i]);
                if (optionColors != null && optionColors.length == options.length) {
                    menuBtn.setTextColor(optionColors[i]);
                }
                // Copied into a final local so each click handler keeps its own index, e.g. the
                // third button always reports 2.
                final int index = i;
                // 点击事件返回
                menuBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null)
                            listener.onOptionSelected(index);
                        // Bypasses the overridden dismiss so a selection reports only its index,
                        // not also -1.
                        dismiss2();
                    }
                });

                optionLayout.addView(menuView);
            }
        }
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new view is inflated on every show, so options are never added twice to the same
        // layout.
        View contentView = inflater.inflate(R.layout.basetools_popup_bottom, null);
        bindViews(contentView);
        popupWindow = new ActionPopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 设置背景以使Back键能有效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Outside touches close through ActionPopupWindow.dismiss, which reports -1 to the
        // listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                //回复背景
                setBackgroundDim(false);
            }
        });
        showAtBottom(contentView);
    }

    /**
     * 在底部显示窗口
     */
    private void showAtBottom(View rootView) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
        // Starts the fade-out animation even when the window was already showing.
        setBackgroundDim(true);
    }

    public void dismiss2() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismissWithoutCallback();
        }
    }

    /**
     * 是否设置背景透明度
     * @param isOpen
     */
    public void setBackgroundDim(boolean isOpen) {
        // ValueAnimator exists only from API 11, so older devices skip the fade entirely.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        //设置了背景透明度,需要Android3.0以上
        //打开关闭时需要激活的动画
        Activity actionbarActivity = (Activity) context;
        final Window window = actionbarActivity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Each animation frame writes a new alpha into the same params object and pushes it back
        // to the window. Opening goes from 1.0 to 0.5 over 400 ms, and closing reverses it.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator valueAnimator;
        if (isOpen) //打开需启动的动画
        {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else//关闭需启动的动画
        {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                params.alpha = alpha;
                window.setAttributes(params);
            }
        });
        valueAnimator.start();
    }

    /**
     * 点击的时候，选择的选项
     */
    public interface OnOptionClickListener {

        /**
         * 点击选择时候的界面
         * @param index 如果没有选择的时候，点击下方的取消或者window外的其他位置，会回调index=-1
         */
        void onOptionSelected(int index);

    }

    /**
     * Non-static inner class so its dismiss can reach the outer listener field.
     */
    class ActionPopupWindow extends PopupWindow {

        public ActionPopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        /**
         * Any close routed through the base dismiss path, such as back key or outside touch,
         * counts as a cancel and reports -1.
         */
        public void dismiss() {
            if (listener != null)
                listener.onOptionSelected(-1);
            super.dismiss();
        }

        /**
         * Used by dismiss2 to close without reporting -1; the base dismiss still fires the
         * dim-restoring dismiss listener.
         */
        public void dismissWithoutCallback() {
            super.dismiss();
        }
    }
}
