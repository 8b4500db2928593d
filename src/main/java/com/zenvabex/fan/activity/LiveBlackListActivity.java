package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveBlacklistAdapter;
import com.zenvabex.fan.model.UserModel;

import java.util.ArrayList;

/**
 * 我的黑名单。主接口没有查询黑名单的请求，列表为空时显示空提示。
 */
public class LiveBlackListActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_black_list);
        titleView.setTitleText("我的黑名单");

        ListView listView = (ListView) findViewById(R.id.lv_content);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        listView.setAdapter(new LiveBlacklistAdapter(new ArrayList<UserModel>(), this));
    }
}
