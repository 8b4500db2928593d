package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cf.ipig.app.AppApi;
import cf.ipig.model.BaseModel;
import cf.ipig.net.TunnelCallback;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.R;
import com.zenvabex.fan.model.custommsg.CustomMsgText;

/**
 * 直播间底部的发言输入框：发送后清空并收起
 */
public class RoomSendMsgView extends RoomView {

    private EditText contentEdit;

    public RoomSendMsgView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_send_msg;
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AppEnv room = getLiveActivity();
        String text = contentEdit.getText().toString().trim();
        if (room == null || TextUtils.isEmpty(text)) {
            return;
        }
        CustomMsgText msg = new CustomMsgText();
        msg.setText(text);
        AppApi.getInstance().sendCustomMsg(room.getGroupId(), msg, new TunnelCallback<BaseModel>() {
            @Override
            public void onRawSuccess(String raw, BaseModel result) {
                if (!result.isOk()) {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
        contentEdit.setText("");
        getVisibilityHandler().makeInvisible(false);
    }
}
