/*
 * Shows a ranked row of user avatars whose border color and crown depend on list position, with an
 * optional level badge, and forwards taps. Position 0 gets the crown, positions 1 and 2 get their
 * own border colors, and every later position gets a white border. The badge image is loaded only
 * when getV_icon() is non-empty.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.UserSenderModel;
import com.zenvabex.fan.util.ImageLoader;

public class UserSenderAdapter extends SimpleRecyclerAdapter<UserSenderModel> {

    public UserSenderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void bindItem(ItemViewHolder<UserSenderModel> holder, int position, final UserSenderModel model) {
        ImageView iv_head_crown = holder.findView(R.id.iv_head_crown);
        CircleImageView iv_pic = (CircleImageView) holder.findView(R.id.iv_pic);
        ImageView iv_level_bg = holder.findView(R.id.iv_level);

        // Every branch sets both the border and the crown visibility, so a reused view cannot keep
        // the first-place crown at another position.
        if (position == 0) {
            iv_pic.setBorderColor(ResourceUtils.getColor(R.color._aa96f1));
            ViewUtils.setVisible(iv_head_crown, true);
        } else if (position == 1) {
            iv_pic.setBorderColor(ResourceUtils.getColor(R.color.mainTextColor));
            ViewUtils.setVisible(iv_head_crown, false);
        } else if (position == 2) {
            iv_pic.setBorderColor(ResourceUtils.getColor(R.color._64d6ff));
            ViewUtils.setVisible(iv_head_crown, false);
        } else {
            iv_pic.setBorderColor(ResourceUtils.getColor(R.color.white));
            ViewUtils.setVisible(iv_head_crown, false);
        }

        ImageLoader.loadHeadImage(model.getHead_image()).into(iv_pic);
        // A null or empty icon hides the badge with makeGone, so it takes no space; otherwise the
        // badge is shown before loading, because a reused row may have hidden it.
        if (!TextUtils.isEmpty(model.getV_icon())) {
            ViewUtils.show(iv_level_bg);
            ImageLoader.load(model.getV_icon()).into(iv_level_bg);
        } else {
            ViewUtils.makeGone(iv_level_bg);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position, model, v);
            }
        });
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_user;
    }
}
