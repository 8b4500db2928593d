/*
 * Lists two message categories, system notices and mail, each with its latest content, time and
 * unread count. A refresh first fetches the notice read time, then the combined notice list, and
 * rebuilds the two rows from that reply. The same chain runs on every resume and after the
 * all-read label marks notices and mails read. Tapping a row sends it as JSON to
 * LiveNoticeListActivity. The items list is the one the adapter was built with, so it is cleared
 * and refilled in place rather than replaced.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cf.ipig.api.XimCallback;
import cf.ipig.model.BaseModel;
import cf.ipig.model.NoticeListAllModel;
import cf.ipig.app.AppApi;

import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveNoticeAdapter;
import com.zenvabex.fan.model.LiveNotieItem;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeActivity extends BaseTitleActivity{

    protected ListView listView;
    protected LiveNoticeAdapter adapter;
    protected List<LiveNotieItem> items = new ArrayList<>();
    private TextView allReadView;

    private SDStateLayout stateLayout;

    /**
     * Guards both refresh callbacks; while it is set, a pull-to-refresh only stops the indicator.
     */
    private boolean loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice);
        listView = (ListView) findViewById(R.id.list);
        stateLayout = (SDStateLayout) findViewById(R.id.view_state_layout);

        titleView.setTitleText("消息");
        setPullToRefreshEnabled(true);
        allReadView = (TextView) findViewById(R.id.all_read);
        allReadView.setOnClickListener(this);
        // The label is inflated with the layout, so it must be detached from its parent before it
        // is added to the title bar, because Android rejects adding a view that still has a
        // parent.
        ViewUtils.removeFromParent(allReadView);
        titleView.setRightItemCount(1);
        titleView.getItemRight(0).addView(allReadView);

        setStateLayout(stateLayout);


        getPullToRefreshViewWrapper().setPullToRefreshView((FPullToRefreshView) findViewById(R.id.view_pull_to_refresh));
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {

                    loadNoticeCount();
                } else {
                    getPullToRefreshViewWrapper().stopRefreshing();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more never requests anything, since the list holds at most the two category
                // rows; it marks loading complete and stops the indicator.
                if (!loading) {
                    loading = false;
                    getPullToRefreshViewWrapper().setCompleteLoading(true);
                    getPullToRefreshViewWrapper().stopRefreshing();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, indexes items, so this relies on the adapter
                // returning the position as each row's id.
                LiveNotieItem tmp = items.get((int) id);
                if (tmp != null) {
                    Intent it = new Intent(LiveNoticeActivity.this, LiveNoticeListActivity.class);
                    it.putExtra("MODEL", JSONObject.toJSONString(tmp));
                    startActivity(it);
                }
            }
        });

        adapter = new LiveNoticeAdapter(items, this);

        getRefreshListView().setAdapter(adapter);
        listView.setAdapter(adapter);
        // Shows the refresh indicator as the screen opens; onResume also calls loadNoticeCount
        // right after onCreate.
        getPullToRefreshViewWrapper().startRefreshing();
    }

    /**
     * Any click routed here marks everything read, without checking the view. Mails are marked
     * only after the notice request succeeds, and the list reloads only after both succeed.
     */
    @Override
    public void onClick(View v) {
        //设置为全部已读
        AppApi.getInstance().requestReadNotices(new XimCallback<BaseModel>() {
            @Override
            public void onRawSuccess(String json, BaseModel model) {
                AppApi.getInstance().requestReadMails(new XimCallback<BaseModel>() {
                    @Override
                    public void onRawSuccess(String json2, BaseModel model2) {
                        ToastUtils.show("已设置为全部已读");
                        loadNoticeCount();
                    }
                });
            }
        });
    }

    /**
     * First step of a load: the reply's msg holds the notice read time as a decimal string. For
     * example, msg "1500" gives 1500, while a null or unparsable msg makes parseInt throw and
     * leaves 0; either value then goes to loadNoticeList.
     */
    protected void loadNoticeCount() {
        AppApi.getInstance().requestNoticeReadTime(new XimCallback<BaseModel>() {
            @Override
            public void onRawSuccess(String json, BaseModel model) {
                super.onRawSuccess(json, model);
                int readTime = 0;
                try {
                    readTime = Integer.parseInt(model.getMsg());
                } catch (Exception e) {}
                loadNoticeList(readTime);
            }
        });
    }

    private void loadNoticeList(final int readTime) {

        AppApi.getInstance().requestNoticeListAll(new XimCallback<NoticeListAllModel>() {
            @Override
            public void onRawSuccess(String json, NoticeListAllModel model) {
                // Only the notice row's unread count is computed from readTime, and only that row
                // keeps the read time; the mail row takes its count straight from the model.
                items.clear();

                LiveNotieItem item0 = new LiveNotieItem();
                item0.setType(0);
                item0.setTitle("系统消息");
                item0.setIcon(R.drawable.message_icon_notice);
                item0.setContent(model.getLastNotice_Content());
                item0.setDatetime(model.getLastNotice_Createtime());
                item0.setUn_read_count(model.getNoticeUn_read_count(readTime));
                item0.setNotice_read_time(readTime);
                items.add(item0);

                LiveNotieItem item1 = new LiveNotieItem();
                item1.setType(1);
                item1.setTitle("邮件");
                item1.setIcon(R.drawable.message_icon_mail);
                item1.setContent(model.getLastMail_Content());
                item1.setDatetime(model.getLastMail_Createtime());
                item1.setUn_read_count(model.getMailUn_read_count());
                items.add(item1);

                adapter.updateItems(items);
            }

            @Override
            protected void onError(String error) {
                ToastUtils.show("无法获取数据，请检查您的网络。");
            }

            @Override
            protected void onFinish() {

                getPullToRefreshViewWrapper().setCompleteLoading(false);
                getPullToRefreshViewWrapper().stopRefreshing();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNoticeCount();
    }

}
