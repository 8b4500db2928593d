/*
 * Renders the live-room message feed. Each LiveMessage reports its own view type, and newHolder
 * turns that number into a holder class and a layout. Ten of the twelve mapped types share
 * item_live_msg_text and differ only in their holder class. Type 12 uses item_live_notice_msg and
 * type 5 uses item_live_msg_live_msg.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenvabex.fan.R;
import com.zenvabex.fan.live.adapter.ArrivalHolder;
import com.zenvabex.fan.live.adapter.CreatorComebackMsgHolder;
import com.zenvabex.fan.live.adapter.CreatorLeaveMsgHolder;
import com.zenvabex.fan.live.adapter.EnterHolder;
import com.zenvabex.fan.live.adapter.ForbidSendHolder;
import com.zenvabex.fan.live.adapter.GiftDesc2Holder;
import com.zenvabex.fan.live.adapter.GiftHolder;
import com.zenvabex.fan.live.adapter.LightHolder;
import com.zenvabex.fan.live.adapter.LiveMsgHolder;
import com.zenvabex.fan.live.adapter.PopMsgHolder;
import com.zenvabex.fan.live.adapter.TextHolder;
import com.zenvabex.fan.live.adapter.WebViewHolder;
import com.zenvabex.fan.model.custommsg.LiveMessage;

import cn.galvator.lib.library.adapter.BaseRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

public class LiveMessageAdapter extends BaseRecyclerAdapter<LiveMessage> {


    public LiveMessageAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The message itself decides the view type, so its getMsgViewHolderType value must be one
        // of the numbers handled in newHolder for a holder to be created.
        LiveMessage message = getItemAt(position);
        return message.getMsgViewHolderType();
    }

    @Override
    public ItemViewHolder<LiveMessage> newHolder(ViewGroup layoutView, int viewType) {
        ItemViewHolder<LiveMessage> messageItemViewHolder = null;
        // unknown view types get no holder
        switch (viewType) {
            // The cases are not in numeric order; 6 and any value outside 0 to 12 have no case.
            case 0:
                messageItemViewHolder = new TextHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 11:
                messageItemViewHolder = new EnterHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 1:
                messageItemViewHolder = new ArrivalHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 4:
                messageItemViewHolder = new ForbidSendHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 12:
                // Type 12 is one of the two cases with a different layout, so WebViewHolder is
                // built on a different view tree than the text-row holders.
                messageItemViewHolder = new WebViewHolder(inflateView(R.layout.item_live_notice_msg, layoutView));
                break;
            case 10:
                messageItemViewHolder = new PopMsgHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 2:
                messageItemViewHolder = new GiftHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 3:
                messageItemViewHolder = new GiftDesc2Holder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 9:
                messageItemViewHolder = new LightHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 5:
                // Type 5 pairs LiveMsgHolder with its own item_live_msg_live_msg layout instead of
                // the shared text row.
                messageItemViewHolder = new LiveMsgHolder(inflateView(R.layout.item_live_msg_live_msg, layoutView));
                break;
            case 7:
                messageItemViewHolder = new CreatorLeaveMsgHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
            case 8:
                messageItemViewHolder = new CreatorComebackMsgHolder(inflateView(R.layout.item_live_msg_text, layoutView));
                break;
        }
        return messageItemViewHolder;
    }

    @Override
    public void bindItem(ItemViewHolder<LiveMessage> holder, int index, LiveMessage item) {

    }
}
