/*
 * Shows either notices or mails, chosen by the config parsed from the intent's "MODEL" JSON extra,
 * and reloads them from the server each time the screen resumes and on pull-to-refresh.
 * loadNotices makes one request that returns both lists, then rebuilds noticeItems from the list
 * matching the config type (0 for notices, 1 for mails). The adapter is built over that same list
 * object. When the screen is left through finish, the server is asked to mark the matching kind as
 * read.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.model.XimMailItem;
import cf.ipig.model.XimNoticeItem;

import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.pulltorefresh.FPullToRefreshView;
import cn.galvator.lib.statelayout.SDStateLayout;

import com.alibaba.fastjson.JSONObject;
import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveNoticeListAdapter;
import com.zenvabex.fan.model.LiveNotieItem;
import com.zenvabex.fan.view.pulltorefresh.PullToRefreshViewHandler;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeListActivity extends BaseTitleActivity {
    protected ListView listView;
    protected List<NoticeEntry> noticeItems = new ArrayList<NoticeEntry>();
    protected LiveNoticeListAdapter adapter;
    private boolean loading;
    private SDStateLayout stateLayout;
    private LiveNotieItem noticeConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notice_list);

        // The intent must carry the "MODEL" extra as JSON, because the parsed config is used on
        // the next line and again in finish and in the load callback.
        noticeConfig=JSONObject.parseObject(getIntent().getStringExtra("MODEL"),LiveNotieItem.class);
        titleView.setTitleText(noticeConfig.getTitle());
        listView = (ListView) findViewById(R.id.list);
        stateLayout = (SDStateLayout) findViewById(R.id.view_state_layout);
        // The state layout is enabled and registered here, before the adapter is attached to it
        // further down.
        setStateLayoutEnabled(true);
        setStateLayout(stateLayout);
        getPullToRefreshViewWrapper().setPullToRefreshView((FPullToRefreshView) findViewById(R.id.view_pull_to_refresh));
        getPullToRefreshViewWrapper().setRefreshListener(new PullToRefreshViewHandler.RefreshListener() {

                  @Override
                  public void onLoadMore() {
                      // Load-more never fetches anything: it marks loading complete and stops the
                      // spinner, so the list is a single page.
                      if (!loading) {
                          loading = false;
                          getPullToRefreshViewWrapper().setCompleteLoading(true);
                          getPullToRefreshViewWrapper().stopRefreshing();
                      }
                  }

                  @Override
                  public void onRefresh() {
                      // A refresh starts a request only while loading is false; otherwise it just
                      // stops the spinner.
                      if (!loading) {
                          loadNotices();
                      } else {
                          getPullToRefreshViewWrapper().stopRefreshing();
                      }
                  }
              }
        );
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The adapter is given the same noticeItems instance that the load callback clears and
        // refills.
        adapter = new LiveNoticeListAdapter(noticeItems, this);
        getStateLayout().setAdapter(adapter);
        listView.setAdapter(adapter);

    }

    protected void loadNotices() {
        AppApi.getInstance().requestNoticeListAll(new cf.ipig.api.XimCallback<cf.ipig.model.NoticeListAllModel>() {
            @Override
            protected void onError(String msg) {
                ToastUtils.show("无法获取数据，请检查您的网络。");
            }

            @Override
            protected void onFinish() {
                // The spinner is stopped once the request has ended, whatever its result.
                getPullToRefreshViewWrapper().setCompleteLoading(false);
                getPullToRefreshViewWrapper().stopRefreshing();
            }

            @Override
            public void onRawSuccess(String msg, cf.ipig.model.NoticeListAllModel data) {
                // Clearing first stops repeated resumes or refreshes from appending duplicate
                // rows.
                noticeItems.clear();
                if(noticeConfig.getType()==0){
                    // The loop walks from the last index down, so the server's order is reversed;
                    // for example, [A, B, C] is shown as C, B, A.
                    for(int i=data.notice_list.size()-1;i>=0;i--){
                        XimNoticeItem item=data.notice_list.get(i);
                        NoticeEntry entry = new NoticeEntry();
                        entry.title = item.getTitle();
                        entry.icon = noticeConfig.getIcon();
                        entry.content = item.getContext();
                        entry.createTime = item.getCreate_time();
                        // A notice counts as unread if it was created after the config's read
                        // time; for example, create time 1500 against read time 1200 gives unread.
                        entry.unread = item.getCreate_time()>noticeConfig.getNotice_read_time();
                        noticeItems.add(entry);
                    }
                }else  if(noticeConfig.getType()==1){
                    for(int i=data.mail_list.size()-1;i>=0;i--){
                        XimMailItem item=data.mail_list.get(i);
                        NoticeEntry entry = new NoticeEntry();
                        entry.title = item.getTitle();
                        entry.icon = noticeConfig.getIcon();
                        entry.content = item.getContext();
                        entry.createTime = item.getCreate_time();
                        // Mails carry their own read flag, where 0 means unread.
                        entry.unread = item.getIs_read()==0;
                        noticeItems.add(entry);
                    }
                }
                adapter.updateItems(noticeItems);
            }
        });

        // This runs as soon as the request is issued and refreshes the adapter with whatever
        // noticeItems holds at that moment.
        adapter.updateItems(noticeItems);
    }



    /**
     * One row of the list, holding the title, content and create time from the server item plus
     * the icon taken from the config.
     */
    public class NoticeEntry {
        public String title;
        public int icon;
        public String content;
        public int createTime;
        public boolean unread;
    }

    @Override
    public void finish() {
        // Before closing, the server is told to mark notices (type 0) or mails (type 1) as read;
        // the callbacks only call super and ignore the result.
        if(noticeConfig.getType()==0){
            AppApi.getInstance().requestReadNotices(new cf.ipig.api.XimCallback<cf.ipig.model.BaseModel>() {

                @Override
                public void onRawSuccess(String msg, BaseModel data) {
                    super.onRawSuccess(msg, data);
                }
            });
        }else  if(noticeConfig.getType()==1){
            AppApi.getInstance().requestReadMails(new cf.ipig.api.XimCallback<cf.ipig.model.BaseModel>() {

                @Override
                public void onRawSuccess(String msg, BaseModel data) {
                    super.onRawSuccess(msg, data);
                }
            });
        }
        super.finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here covers the first display after onCreate as well as every return to the
        // screen.
        loadNotices();
    }
}
