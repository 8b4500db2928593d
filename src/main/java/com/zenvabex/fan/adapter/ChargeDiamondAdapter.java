/*
 * Recycler adapter for a list of pricing entries that picks one of two row kinds per item and
 * turns each row's action into the base adapter's click dispatch. The view type of a row is the
 * item's getOtherMoney value. A value of 0 builds a DiamondItemHolder that carries the stored
 * type, and any other value builds a ChargeInputHolder. bindItem then wires the listener of the
 * matching holder, so both kinds report through dispatchClick.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.ChargeInputHolder;
import com.zenvabex.fan.live.adapter.DiamondItemHolder;
import com.zenvabex.fan.pricing.PricingInfo;

public class ChargeDiamondAdapter<T extends PricingInfo> extends BaseRecyclerAdapter<T> {
    /**
     * Passed unchanged to every DiamondItemHolder; the adapter reads it nowhere else.
     */
    private int type = 0;

    public ChargeDiamondAdapter(Activity activity,int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw getOtherMoney value becomes the view type, so only 0 selects the preset-amount
        // row; 1, or any other value, routes to the input row in newHolder.
        return ((PricingInfo) getItemAt(position)).getOtherMoney();
    }

    @Override
    public ItemViewHolder<T> newHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new DiamondItemHolder<>(R.layout.item_charge_diamond, parent,type);
        } else {
            return new ChargeInputHolder<>(R.layout.item_charge_diamonds_event, parent);
        }
    }



    @Override
    public void bindItem(ItemViewHolder<T> holder, int position, final T item) {
        if (holder != null) {
            if (holder instanceof ChargeInputHolder) {
                ChargeInputHolder itemViewHolder = (ChargeInputHolder) holder;
                itemViewHolder.setRate(item.getExchangeRate());
                itemViewHolder.setListener(new ChargeInputHolder.ChargeListener() {
                    @Override
                    public void onCharge(int eventNumber) {
                        // The entered number is written onto the item before dispatching, so the
                        // click receiver can read it from the item it gets.
                        item.setEventNumber(eventNumber);
                        // The index is looked up with indexOf(item) at click time instead of using
                        // the position from bind time.
                        dispatchClick(indexOf(item), item, null);
                    }
                });
            } else if (holder instanceof DiamondItemHolder) {
                DiamondItemHolder itemViewHolder = (DiamondItemHolder) holder;
                itemViewHolder.setClickListener(new DiamondItemHolder.DiamondClickListener() {
                    @Override
                    public void onSelect(Object diamondPricingInfo) {
                        dispatchClick(indexOf(item), item, null);
                    }
                });
            }
        }
    }
}
