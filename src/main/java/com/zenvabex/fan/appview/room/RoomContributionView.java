package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.RankingAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.appview.BaseAppView;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.model.App_ContModel;
import com.zenvabex.fan.model.App_contActModel;
import com.zenvabex.fan.model.App_followActModel;
import com.zenvabex.fan.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间贡献榜：前三名在上方，其余在列表中（可关注）
 */
public class RoomContributionView extends BaseAppView {

    private TextView totalView;
    private ImageView[] topHeads;
    private TextView[] topNicks;
    private TextView[] topNums;
    private ListView listView;
    private View emptyView;
    private RankingAdapter adapter;
    private int roomId;

    public RoomContributionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoomContributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoomContributionView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.view_room_cont);
        totalView = (TextView) findViewById(R.id.tv_total);
        topHeads = new ImageView[]{(ImageView) findViewById(R.id.iv_head_1),
                (ImageView) findViewById(R.id.iv_head_2), (ImageView) findViewById(R.id.iv_head_3)};
        topNicks = new TextView[]{(TextView) findViewById(R.id.tv_nick_1),
                (TextView) findViewById(R.id.tv_nick_2), (TextView) findViewById(R.id.tv_nick_3)};
        topNums = new TextView[]{(TextView) findViewById(R.id.tv_num_1),
                (TextView) findViewById(R.id.tv_num_2), (TextView) findViewById(R.id.tv_num_3)};
        listView = (ListView) findViewById(R.id.lv_content);
        emptyView = findViewById(R.id.tv_empty);
        adapter = new RankingAdapter(new ArrayList<App_ContModel>(), getActivity());
        adapter.setItemClickListener(new OnItemClickListener<App_ContModel>() {
            @Override
            public void onItemClick(int position, App_ContModel item, View view) {
                follow(item);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Loads the ranking of the host userId in room roomId.
     */
    public void loadContribution(String userId, int roomId) {
        this.roomId = roomId;
        ApiResult request = new ApiResult("app", "cont")
                .put("to_user_id", userId)
                .put("room_id", roomId);
        NetClient.getInstance().enqueue(request, new BaseApiCallback<App_contActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    bindData(actModel);
                }
            }
        });
    }

    private void bindData(App_contActModel model) {
        TextViewUtils.setTextOrEmpty(totalView, getContext().getString(R.string.room_contribution_total,
                model.getTotal_num() == null ? "0" : model.getTotal_num()));
        List<App_ContModel> list = model.getList() != null ? model.getList() : new ArrayList<App_ContModel>();
        for (int i = 0; i < 3; i++) {
            if (i < list.size()) {
                App_ContModel item = list.get(i);
                ViewUtils.show(topHeads[i]);
                ImageLoader.loadHeadImage(item.getHead_image()).into(topHeads[i]);
                TextViewUtils.setTextOrEmpty(topNicks[i], item.getNick_name());
                TextViewUtils.setTextOrEmpty(topNums[i], item.getUse_ticket());
            } else {
                ViewUtils.makeInvisible(topHeads[i]);
                TextViewUtils.setTextOrEmpty(topNicks[i], "");
                TextViewUtils.setTextOrEmpty(topNums[i], "");
            }
        }
        // The adapter numbers its rows from fourth place.
        List<App_ContModel> others = list.size() > 3
                ? new ArrayList<App_ContModel>(list.subList(3, list.size())) : new ArrayList<App_ContModel>();
        adapter.updateItems(others);
        if (list.isEmpty()) {
            ViewUtils.show(emptyView);
        } else {
            ViewUtils.makeGone(emptyView);
        }
    }

    /**
     * follow toggles on the server; the row shows the new state.
     */
    private void follow(final App_ContModel item) {
        LiveApi.requestFollow(String.valueOf(item.getUser_id()), roomId, new BaseApiCallback<App_followActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    item.setIs_focus(actModel.getHas_focus());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
