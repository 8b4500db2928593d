package cn.galvator.lib.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.dialog.base.LibDialog;

/**
 * 底部菜单：一列文字选项和一个取消项
 */
public class MenuDialog extends LibDialog {

    public interface OnMenuClickListener {
        void onItemClick(View v, int index, LibDialog dialog);

        void onCancelClick(View v, LibDialog dialog);
    }

    private final LinearLayout itemLayout;
    private final TextView cancelView;
    private OnMenuClickListener menuClickListener;

    public MenuDialog(Activity activity) {
        super(activity);
        setPaddings(0);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        itemLayout = new LinearLayout(activity);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelView = createItem(activity, "取消");
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = (int) (6 * activity.getResources().getDisplayMetrics().density);
        root.addView(cancelView, cancelParams);
        cancelView.setOnClickListener(this);
        setContentView(root);
    }

    private TextView createItem(Activity activity, String text) {
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        TextView item = new TextView(activity);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        item.setTextColor(Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setPadding(0, pad, 0, pad);
        item.setText(text);
        return item;
    }

    public void setItems(String... items) {
        itemLayout.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            TextView item = createItem(getOwnerActivity(), items[i]);
            item.setTag(i);
            item.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = i == 0 ? 0 : 1;
            itemLayout.addView(item, params);
        }
    }

    public void setMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelView) {
            if (menuClickListener != null) {
                menuClickListener.onCancelClick(v, this);
            } else {
                dismiss();
            }
        } else if (v.getTag() instanceof Integer) {
            if (menuClickListener != null) {
                menuClickListener.onItemClick(v, (Integer) v.getTag(), this);
            } else {
                dismiss();
            }
        }
    }
}
