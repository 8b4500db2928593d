package cn.galvator.lib.library.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Title bar: an item on the left, the title in the middle and a number of items on the right,
 * each reported to the listener when clicked.
 */
public class SDTitleSimple extends FrameLayout {

    public interface SDTitleSimpleListener {
        void onClickLeft(SDTitleItem item);

        void onClickMiddle(SDTitleItem item);

        /**
         * @param index position of the item among the right items, from 0
         */
        void onClickRight(SDTitleItem item, int index);
    }

    private final SDTitleItem leftItem;
    private final SDTitleItem middleItem;
    private final LinearLayout rightLayout;
    private final List<SDTitleItem> rightItems = new ArrayList<>();

    private SDTitleSimpleListener mListener;

    public SDTitleSimple(Context context) {
        this(context, null);
    }

    public SDTitleSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getMinimumHeight() == 0) {
            setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        }

        leftItem = new SDTitleItem(context);
        addView(leftItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));

        middleItem = new SDTitleItem(context);
        middleItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(middleItem, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        leftItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickLeft(leftItem);
                }
            }
        });
        middleItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickMiddle(middleItem);
                }
            }
        });
    }

    public void setmListener(SDTitleSimpleListener listener) {
        this.mListener = listener;
    }

    public void setTitleText(String text) {
        middleItem.setText(text);
    }

    public void setLeftImage(int resId) {
        leftItem.setImage(resId);
    }

    public SDTitleItem getItemLeft() {
        return leftItem;
    }

    public SDTitleItem getItemMiddle() {
        return middleItem;
    }

    /**
     * Makes exactly count right items (empty until set).
     */
    public void setRightItemCount(int count) {
        rightLayout.removeAllViews();
        rightItems.clear();
        for (int i = 0; i < count; i++) {
            final SDTitleItem item = new SDTitleItem(getContext());
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickRight(item, index);
                    }
                }
            });
            rightItems.add(item);
            rightLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The right item at index, or null.
     */
    public SDTitleItem getItemRight(int index) {
        return index >= 0 && index < rightItems.size() ? rightItems.get(index) : null;
    }
}
