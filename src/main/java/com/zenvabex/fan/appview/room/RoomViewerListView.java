package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.List;

/**
 * 直播间右上角的观众头像排行（服务端已按 sort_num、等级排序），最多显示前 MAX 位
 */
public class RoomViewerListView extends RoomView {

    private static final int MAX = 5;

    private final LinearLayout heads;

    public RoomViewerListView(Context context) {
        super(context);
        heads = new LinearLayout(context);
        addView(heads);
    }

    public void setViewers(List<UserModel> viewers) {
        heads.removeAllViews();
        int size = ViewUtils.dpToPx(32);
        for (int i = 0; viewers != null && i < viewers.size() && i < MAX; i++) {
            ImageView head = new ImageView(getContext());
            heads.addView(head, new LinearLayout.LayoutParams(size, size));
            ImageLoader.loadHeadImage(viewers.get(i).getHead_image()).into(head);
        }
    }

    @Override
    public void onReset() {
        heads.removeAllViews();
    }
}
