package com.zenvabex.fan.appview.ranking;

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
 * 总贡献榜：给 user_id 贡献最多的用户，前三名在上方，其余在列表中（可关注）
 */
public class LiveContTotalView extends BaseAppView {

    private TextView totalView;
    private ImageView[] topHeads;
    private TextView[] topNicks;
    private TextView[] topNums;
    private View emptyView;
    private RankingAdapter adapter;

    private String user_id;
    private String tipName = "";
    private int page = 1;
    private final List<App_ContModel> items = new ArrayList<>();

    public LiveContTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LiveContTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveContTotalView(Context context) {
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
        ListView listView = (ListView) findViewById(R.id.lv_content);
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

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Word shown before the amounts, e.g. "消费".
     */
    public void setTipName(String tipName) {
        this.tipName = tipName == null ? "" : tipName;
        adapter.setTipText(this.tipName);
    }

    /**
     * Loads the list: false reloads from page 1, true appends the next page.
     */
    public void loadList(final boolean loadMore) {
        final int requestPage = loadMore ? page + 1 : 1;
        ApiResult request = new ApiResult("app", "cont")
                .put("to_user_id", user_id)
                .put("p", requestPage);
        NetClient.getInstance().enqueue(request, new BaseApiCallback<App_contActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    page = requestPage;
                    if (!loadMore) {
                        items.clear();
                    }
                    if (actModel.getList() != null) {
                        items.addAll(actModel.getList());
                    }
                    bindData(actModel.getTotal_num());
                }
            }
        });
    }

    private void bindData(String total) {
        TextViewUtils.setTextOrEmpty(totalView, getContext().getString(R.string.me_cont_total,
                tipName, total == null ? "0" : total));
        for (int i = 0; i < 3; i++) {
            if (i < items.size()) {
                App_ContModel item = items.get(i);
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
        adapter.updateItems(items.size() > 3
                ? new ArrayList<App_ContModel>(items.subList(3, items.size())) : new ArrayList<App_ContModel>());
        if (items.isEmpty()) {
            ViewUtils.show(emptyView);
        } else {
            ViewUtils.makeGone(emptyView);
        }
    }

    private void follow(final App_ContModel item) {
        LiveApi.requestFollow(String.valueOf(item.getUser_id()), 0, new BaseApiCallback<App_followActModel>() {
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
