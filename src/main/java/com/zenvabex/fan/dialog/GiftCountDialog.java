/*
 * Shows a paged grid of gift counts, 12 per page in 4 columns, with a page indicator and a cancel
 * button. setGiftList takes the caller's list and removes any "custom_count" entries from it. It
 * then appends one fresh "custom_count" item at the end and hands the list to the adapter.
 * Clicking a preset count passes its num to the GiftCountListener and dismisses the dialog, but
 * only when a listener is set. Clicking the custom item opens a NumberInputDialog that is created
 * once and then reused.
 */
package com.zenvabex.fan.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvator.lib.library.drawable.DividerDrawable;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.viewpager.SDGridViewPager;
import cn.galvator.lib.viewpager.indicator.IPagerIndicatorItem;
import cn.galvator.lib.viewpager.indicator.adapter.PagerIndicatorAdapter;
import cn.galvator.lib.viewpager.indicator.impl.ImagePagerIndicatorItem;
import cn.galvator.lib.viewpager.indicator.impl.PagerIndicator;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.GiftCountAdapter;
import com.zenvabex.fan.model.PropGiftCountModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftCountDialog extends BaseDialog {

    private PagerIndicator indicator;
    private SDGridViewPager pager;
    private TextView cancelButton;

    /**
     * Created on the first custom click and reused after that. NumberInputDialog clears its digits
     * only on a valid confirm, so a cancelled entry is still there when this opens it again.
     */
    private NumberInputDialog customCountDialog;

    private GiftCountAdapter adapter;
    /**
     * setGiftList replaces this with the caller's list and then removes and appends items in
     * place, so the caller's own list object changes as well.
     */
    private List<PropGiftCountModel> giftList = new ArrayList<>();

    private GiftCountListener listener;

    public GiftCountDialog(Activity owner) {
        super(owner);
        initView();
    }

    public void setListener(GiftCountListener listener){
        this.listener = listener;
    }

    private void initView() {
        setContentView(R.layout.dialog_live_prop_gift_count);
        setPaddings(ViewUtils.dpToPx(0));
        setCanceledOnTouchOutside(true);

        pager = (SDGridViewPager) findViewById(R.id.vpg_content);
        indicator = (PagerIndicator) findViewById(R.id.view_pager_indicator);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        indicator.setViewPager(pager);
        indicator.setAdapter(new PagerIndicatorAdapter() {

            // Built on first use and cached, so every indicator item shares one config object.
            ImagePagerIndicatorItem.IndicatorConfig config;

            public ImagePagerIndicatorItem.IndicatorConfig getConfig() {
                if (config == null) {
                    config = new ImagePagerIndicatorItem.IndicatorConfig(getContext());
                    config.imageResIdNormal = R.drawable.ic_pager_indicator_gray_circle;
                    config.imageResIdSelected = R.drawable.ic_pager_indicator_white_rect;
                    // The selected page shows as a 15x5 dp bar and the other pages as 5x5 dp dots,
                    // each separated by a 5 dp margin.
                    config.widthNormal = ViewUtils.dpToPx(5);
                    config.widthSelected = ViewUtils.dpToPx(15);
                    config.heightNormal = ViewUtils.dpToPx(5);
                    config.heightSelected = ViewUtils.dpToPx(5);
                    config.margin = ViewUtils.dpToPx(5);
                }
                return config;
            }

            // Called once for each indicator position. Every item starts unselected.
            @Override
            protected IPagerIndicatorItem onCreateIndicatorItem(int position, ViewGroup parent) {
                ImagePagerIndicatorItem item = new ImagePagerIndicatorItem(getContext());
                item.setIndicatorConfig(getConfig());
                item.onSelectedChanged(false);
                return item;
            }
        });

        // 12 items in 4 columns gives 3 rows per page. For example, 12 presets plus the appended
        // custom item makes 13 items, which needs two pages.
        pager.setGridItemCountPerPage(12);
        pager.setGridColumnCountPerPage(4);

        DividerDrawable divider = new DividerDrawable().color(Color.parseColor("#8FFFFFFF")).strokeWidth(1);
        pager.setGridVerticalDivider(divider);
        pager.setGridHorizontalDivider(divider);

        // The adapter starts with no items. Data arrives only through setGiftList.
        adapter = new GiftCountAdapter(null, getOwnerActivity());
        adapter.setItemClickListener(new OnItemClickListener<PropGiftCountModel>() {
            @Override
            public void onItemClick(int position, PropGiftCountModel numModel, View view) {
                handleGiftClick(position,numModel,view);
            }

            // The clicked index is marked selected before branching, so both preset and custom
            // clicks move the highlight.
            public void handleGiftClick(int position, PropGiftCountModel numModel, View view){
                adapter.getSelectionManager().selectIndex(position);
                // "custom_count" is a sentinel, and every item must have a non-null num or this
                // throws. The custom value is delivered through SelectedCountStore and
                // GiftCountSelectedEvent, not through listener, and this dialog stays open.
                if(numModel.getNum().equals("custom_count")) {
                    showCustomCount();
                }else{
                    // With no listener set, a preset click only changes the selection and the
                    // dialog stays open.
                    if(listener != null){
                        listener.onGiftCountSelected(numModel.getNum());
                        dismiss();
                    }
                }
            }
        });
        pager.setGridAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Needs a non-null, modifiable list whose items all have a non-null num, or the loop or add
     * throws. Because old sentinels are removed first, calling this twice still leaves exactly one
     * custom item at the end. For example, [1, custom_count, 10] becomes [1, 10, custom_count].
     */
    public void setGiftList(List<PropGiftCountModel> giftList){
        this.giftList = giftList;
        // An explicit Iterator is used because removing items during a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<PropGiftCountModel> iterator = this.giftList.iterator();
        while (iterator.hasNext()) {
            if(iterator.next().getNum().equals("custom_count")){
                iterator.remove();
            }
        }
        PropGiftCountModel prop = new PropGiftCountModel();
        prop.setIcon("http://static.example/public/attachment/201808/13/15/5b7133f4d5bd3.png");
        prop.setNum("custom_count");
        this.giftList.add(prop);
        adapter.updateItems(this.giftList);
    }

    private void showCustomCount() {
        if (customCountDialog == null) {
            customCountDialog = new NumberInputDialog(getOwnerActivity());
        }
        customCountDialog.showBottom();
    }

    /**
     * Receives the preset's num string unchanged. Custom counts never come through here.
     */
    public interface GiftCountListener{
        void onGiftCountSelected(String number);
    }

}
