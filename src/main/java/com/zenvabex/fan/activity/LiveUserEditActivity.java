package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.title.SDTitleItem;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.dialog.SexSelectDialog;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.BaseActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.ImageLoader;

/**
 * 编辑资料：昵称、签名、性别；保存后刷新缓存的用户信息
 */
public class LiveUserEditActivity extends BaseTitleActivity {

    private ImageView headImage;
    private EditText nickInput;
    private EditText signatureInput;
    private TextView sexText;
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_user_edit);
        titleView.setTitleText("编辑资料");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
        titleView.setRightItemCount(1);
        titleView.getItemRight(0).setText("保存");

        headImage = (ImageView) findViewById(R.id.iv_head_image);
        nickInput = (EditText) findViewById(R.id.et_nick_name);
        signatureInput = (EditText) findViewById(R.id.et_signature);
        sexText = (TextView) findViewById(R.id.tv_sex);
        headImage.setOnClickListener(this);
        sexText.setOnClickListener(this);

        UserModel user = UserInfoCache.getUserInfo();
        if (user != null) {
            ImageLoader.loadHeadImage(user.getHead_image()).into(headImage);
            nickInput.setText(user.getNick_name());
            signatureInput.setText(user.getSignature());
            showSex(user.getSex());
        }
    }

    private void showSex(int sex) {
        this.sex = sex;
        sexText.setText(sex == 1 ? "男" : sex == 2 ? "女" : "未设置");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == sexText) {
            SexSelectDialog dialog = new SexSelectDialog(this);
            dialog.setSex(sex);
            dialog.setListener(new SexSelectDialog.OnSexSelectListener() {
                @Override
                public void onSexSelected(int sex, boolean changed) {
                    showSex(sex);
                }
            });
            dialog.show();
        } else if (v == headImage) {
            UserModel user = UserInfoCache.getUserInfo();
            if (user != null) {
                Intent intent = new Intent(this, LiveUserHeadImageActivity.class);
                intent.putExtra("extra_user_img_url", user.getHead_image());
                intent.putExtra("extra_user_id", user.getUser_id());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClickRight(SDTitleItem item, int index) {
        super.onClickRight(item, index);
        save();
    }

    private void save() {
        final String nick = nickInput.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            ToastUtils.show("请输入昵称");
            return;
        }
        final String signature = signatureInput.getText().toString().trim();
        ApiResult request = new ApiResult("app", "user_save")
                .put("nick_name", nick)
                .put("signature", signature)
                .put("sex", sex);
        NetClient.getInstance().enqueue(request, new BaseApiCallback<BaseActModel>() {
            @Override
            protected void onStart() {
                super.onStart();
                showProgressDialog("正在保存");
            }

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    ToastUtils.show("保存成功");
                    // Refreshes the cached user from the server, which holds the saved values.
                    LiveApi.requestUserInfo(null);
                    finish();
                }
            }

            @Override
            protected void onFinish(ApiResponse response) {
                super.onFinish(response);
                dismissProgressDialog();
            }
        });
    }
}
