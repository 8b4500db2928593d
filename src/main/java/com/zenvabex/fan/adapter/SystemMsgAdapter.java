/*
 * Shows system messages in a recycler list, one row per LiveMessage, loading the avatar of the
 * sender carried in the message's CustomMsg.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import com.zenvabex.fan.util.ImageLoader;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;

public class SystemMsgAdapter extends SimpleRecyclerAdapter<LiveMessage> {
    public SystemMsgAdapter(Activity context) {
        super(context);
    }

    @Override
    public void bindItem(ItemViewHolder<LiveMessage> holder, int position, LiveMessage item) {
        ImageView iv_head_img = holder.findView(R.id.iv_head_img);
        TextView tv_text = holder.findView(R.id.tv_text);
        CustomMsg customMsg = item.getCustomMsg();
        // When the message has no CustomMsg or no sender, no image is loaded and the view keeps
        // what it had; for a recycled row, that is an earlier message's avatar.
        if (customMsg != null) {
            UserSenderModel sender = customMsg.getSender();
            if (sender != null) {
                ImageLoader.loadHeadImage(sender.getHead_image()).into(iv_head_img);
            }
        }
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_system_msg;
    }
}
