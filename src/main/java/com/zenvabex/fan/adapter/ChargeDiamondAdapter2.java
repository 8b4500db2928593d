/*
 * Lists pricing entries for a diamond charge screen, using two holder kinds chosen per item.
 * getItemViewType passes each item's getOtherMoney() value straight through, and newHolder turns 0
 * into a DiamondCardHolder and any other value into a ChargeInputHolder. bindItem connects each
 * holder's own callback to dispatchClick, so both kinds reach the same adapter click listener.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.ChargeInputHolder;
import com.zenvabex.fan.live.adapter.DiamondCardHolder;
import com.zenvabex.fan.pricing.PricingInfo;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

public class ChargeDiamondAdapter2<T extends PricingInfo> extends BaseRecyclerAdapter<T> {

    /**
     * Passed to every DiamondCardHolder; the input holder is built without it.
     */
    private int itemType = 0;

    public ChargeDiamondAdapter2(Activity activity, int itemType) {
        super(activity);
        this.itemType = itemType;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: getOtherMoney() of 0 gives a card, while 5 or -1 both give the input holder,
        // because newHolder tests only for 0.
        return getItemAt(position).getOtherMoney();
    }

    @Override
    public ItemViewHolder<T> newHolder(ViewGroup parent, int viewType) {
        ItemViewHolder<T> holder;
        if (viewType == 0) {
            holder = new DiamondCardHolder<>(R.layout.item_charge_diamond_new, parent, itemType);
        } else {
            holder = new ChargeInputHolder<>(R.layout.item_charge_diamonds_event, parent);
        }
        return holder;
    }

    @Override
    public void bindItem(final ItemViewHolder<T> holder, int position, final T item) {
        if (holder != null) {
            if (holder instanceof ChargeInputHolder) {
                ChargeInputHolder chargeInputHolder = (ChargeInputHolder) holder;
                chargeInputHolder.setRate(item.getExchangeRate());
                chargeInputHolder.setListener(new ChargeInputHolder.ChargeListener() {
                    @Override
                    public void onCharge(int diamonds) {
                        // The entered amount is stored on the item before dispatching, so the
                        // click receiver reads it from the item; indexOf finds the position at tap
                        // time, and no view is passed.
                        item.setEventNumber(diamonds);
                        dispatchClick(indexOf(item), item, null);
                    }
                });
            } else if (holder instanceof DiamondCardHolder) {
                DiamondCardHolder diamondCardHolder = (DiamondCardHolder) holder;
                diamondCardHolder.setClickListener(new DiamondCardHolder.DiamondCardClickListener() {
                    @Override
                    public void onSelect(Object item_back) {
                        dispatchClick(indexOf(item), item, null);
                    }
                });
            }
        }
    }
}
