/*
 * Shows a row of push-group labels as a single-choice picker whose icon marks the choice. The item
 * marked at bind time is the one whose id equals the logged-in user's push_group, or position 0
 * when no user is cached. Each bind records the row's icon in selectIcons under its position. A
 * tap passes the click to dispatchClick and then uses that list to repaint every bound icon,
 * drawing the tapped one as selected and the rest as hover.
 */
package com.zenvabex.fan.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.HomeTabTuiModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.galvator.lib.library.adapter.SimpleRecyclerAdapter;
import cn.galvator.lib.library.adapter.holder.ItemViewHolder;
import cn.galvator.lib.library.manager.SelectionManager;

public class HomeTabAdapter extends SimpleRecyclerAdapter<HomeTabTuiModel> {
    /**
     * Icon views indexed by adapter position; a slot is null when no bound view holds that
     * position.
     */
    private List<ImageView> selectIcons;

    public HomeTabAdapter(Activity activity) {
        super(activity);
        getSelectionManager().setMode(SelectionManager.SelectionMode.SINGLE_MUST_ONE_SELECTED);
    }

    @Override
    public void bindItem(ItemViewHolder<HomeTabTuiModel> holder, final int position, final HomeTabTuiModel ritem) {
        if(null == selectIcons) {
            selectIcons = new ArrayList<>();
        }
        ImageView iv_live_start_label = holder.findView(R.id.iv_live_start_label);
        // Stored at its position, then read back with get(position); a recycled view leaves its old
        // slot.
        int oldIndex = selectIcons.indexOf(iv_live_start_label);
        // Example: a view that held slot 2 and is now bound at position 5 clears slot 2; a list of
        // size 3 is then padded with nulls up to index 5, and slot 5 gets the view.
        if (oldIndex >= 0) {
            selectIcons.set(oldIndex, null);
        }
        while (selectIcons.size() <= position) {
            selectIcons.add(null);
        }
        selectIcons.set(position, iv_live_start_label);
        TextView tv_live_start_label = holder.findView(R.id.tv_live_start_label);

        UserModel userModel = UserInfoCache.getUserInfo();
        // Only the matching item is marked selected here; other items keep whatever selected flag
        // they already had.
        if (null == userModel) {
            if(0 == position) {
                ImageLoader.load(R.drawable.tui_select).into(selectIcons.get(position));
                ritem.setSelected(true);
            } else {
                ImageLoader.load(R.drawable.tui_hover).into(selectIcons.get(position));
            }
        } else {
            if (ritem.getId() == userModel.getPush_group()) {
                ImageLoader.load(R.drawable.tui_select).into(selectIcons.get(position));
                ritem.setSelected(true);
            } else {
                ImageLoader.load(R.drawable.tui_hover).into(selectIcons.get(position));
            }
        }
        tv_live_start_label.setText(ritem.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(position,ritem,v);
                // The repaint works on the cached icons only and changes no item's selected flag;
                // rows bound later draw their icon from push_group, or from position 0, again.
                int size = selectIcons.size();
                for (int i = 0; i < size; i++) {
                    ImageView imageView = selectIcons.get(i);
                    if (null == imageView) {
                        continue;
                    }
                    if(i == position){
                        ImageLoader.load(R.drawable.tui_select).into(imageView);
                    }else{
                        ImageLoader.load(R.drawable.tui_hover).into(imageView);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId(ViewGroup parent, int viewType) {
        return R.layout.item_live_start_label;
    }
}
