package cn.galvator.lib.dialog.impl;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;

/**
 * 确认对话框，点击按钮后关闭并回调
 */
public class ConfirmDialog extends LibDialog implements IConfirmDialog {

    private final TextView titleView;
    private final FrameLayout contentLayout;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View buttonDivider;
    private Callback callback;

    public ConfirmDialog(Activity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);

        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setText("提示");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new FrameLayout(activity);
        contentLayout.setPadding(pad, pad, pad, pad);
        contentView = new TextView(activity);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = createButton(activity, "取消", Color.GRAY, pad);
        buttonDivider = new View(activity);
        buttonDivider.setBackgroundColor(Color.LTGRAY);
        confirmView = createButton(activity, "确定", Color.parseColor("#FF4081"), pad);
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, (int) density), ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        setContentView(root);
    }

    private TextView createButton(Activity activity, String text, int color, int pad) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(0, pad * 3 / 4, 0, pad * 3 / 4);
        return button;
    }

    @Override
    public ConfirmDialog setTextTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    public ConfirmDialog setTextContent(String content) {
        contentView.setText(content);
        return this;
    }

    @Override
    public ConfirmDialog setTextCancel(String text) {
        boolean show = !TextUtils.isEmpty(text);
        cancelView.setText(text);
        cancelView.setVisibility(show ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public ConfirmDialog setTextConfirm(String text) {
        confirmView.setText(text);
        return this;
    }

    @Override
    public ConfirmDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 用自定义视图替换内容文字
     */
    public void setCustomView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 有回调时由回调决定是否关闭，没有回调时直接关闭
        if (v == confirmView) {
            if (callback != null) {
                callback.onClickConfirm(v, this);
            } else {
                dismiss();
            }
        } else if (v == cancelView) {
            if (callback != null) {
                callback.onClickCancel(v, this);
            } else {
                dismiss();
            }
        }
    }
}
