package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.adapter.LiveUserAdminAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.dialog.option.AppDialog;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.model.App_set_adminActModel;
import com.zenvabex.fan.model.App_user_adminActModel;
import com.zenvabex.fan.model.App_user_adminModel;

import java.util.ArrayList;

/**
 * 管理员列表：本人直播间的管理员，点击一项可取消其管理员身份
 */
public class LiveAdminActivity extends BaseTitleActivity {

    private LiveUserAdminAdapter adapter;
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_admin);
        titleView.setTitleText(getString(R.string.room_admin_title));

        ListView listView = (ListView) findViewById(R.id.lv_content);
        listView.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new LiveUserAdminAdapter(new ArrayList<App_user_adminModel>(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmRemove((App_user_adminModel) adapter.getItem(position));
            }
        });
        requestAdmins();
    }

    private void requestAdmins() {
        NetClient.getInstance().enqueue(new ApiResult("app", "user_admin"), new BaseApiCallback<App_user_adminActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    maxNum = actModel.getMax_num();
                    adapter.updateItems(actModel.getList() != null ? actModel.getList() : new ArrayList<App_user_adminModel>());
                    updateTitle();
                }
            }
        });
    }

    private void updateTitle() {
        titleView.setTitleText(getString(R.string.room_admin_count, adapter.getCount(), maxNum));
    }

    private void confirmRemove(final App_user_adminModel admin) {
        AppDialog dialog = new AppDialog(this);
        dialog.setTextTitle(getString(R.string.room_admin_remove));
        dialog.setTextContent(getString(R.string.room_admin_remove_confirm, admin.getNick_name()));
        dialog.setCallback(new IConfirmDialog.Callback() {
            @Override
            public void onClickConfirm(View v, LibDialog dialog) {
                dialog.dismiss();
                removeAdmin(admin);
            }

            @Override
            public void onClickCancel(View v, LibDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    /**
     * set_admin toggles: for a listed admin the answer is has_admin 0.
     */
    private void removeAdmin(final App_user_adminModel admin) {
        LiveApi.setAdmin(admin.getUser_id(), new BaseApiCallback<App_set_adminActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk() && actModel.getHas_admin() == 0) {
                    adapter.removeItem(admin);
                    updateTitle();
                } else if (actModel.isOk()) {
                    // The user was no longer an admin and has just been made one again: undo.
                    removeAdmin(admin);
                } else {
                    ToastUtils.show(actModel.getError());
                }
            }
        });
    }
}
