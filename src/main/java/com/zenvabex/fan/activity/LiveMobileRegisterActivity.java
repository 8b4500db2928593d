package com.zenvabex.fan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.customview.SDSendValidateButton;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.fm.openinstall.OpenInstall;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.CloseGestureCipherEvent;
import com.zenvabex.fan.bean.LoginSuccessBean;
import com.zenvabex.fan.business.SplashPresenter;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.manager.PatternDotCache;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_send_mobile_verifyActModel;
import com.zenvabex.fan.model.UserModel;

/**
 * 手机号+验证码登录（新号码即注册）。启动时自动登录失败、退出登录、被封禁或身份过期（EXTAR_RESPON 为原因）
 * 都回到这里；忘记手势密码（extra_forget_pwd）时登录后重新设置图案。
 */
public class LiveMobileRegisterActivity extends BaseActivity {

    private EditText mobileEdit;
    private EditText codeEdit;
    private SDSendValidateButton sendCodeButton;
    private TextView loginButton;
    private TextView reasonView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.act_live_mobile_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (SDSendValidateButton) findViewById(R.id.btn_send_code);
        loginButton = (TextView) findViewById(R.id.tv_login);
        reasonView = (TextView) findViewById(R.id.tv_login_reason);

        // 忘记手势密码时返回手势页，其余情况本页是唯一的页面，返回即退出
        exitOnBack = !getIntent().getBooleanExtra("extra_forget_pwd", false);
        TextViewUtils.setTextOrHide(reasonView, getIntent().getStringExtra("EXTAR_RESPON"));

        sendCodeButton.setmListener(new SDSendValidateButton.OnSendListener() {
            @Override
            public void onClickSend() {
                requestVerifyCode();
            }

            @Override
            public void onTick() {
            }
        });
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == loginButton) {
            login();
        }
    }

    private void requestVerifyCode() {
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        // 服务器发送成功后才开始倒计时；失败时由请求本身提示错误
        LiveApi.requestSendMobileVerify(0, mobile, null, new BaseApiCallback<App_send_mobile_verifyActModel>() {
            @Override
            protected void onSuccess(ApiResponse resp) {
                if (actModel.isOk()) {
                    sendCodeButton.setmDisableTime(actModel.getTime());
                    sendCodeButton.startCountdown();
                    codeEdit.requestFocus();
                }
            }
        });
    }

    private void login() {
        String mobile = mobileEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        loginButton.setEnabled(false);
        LiveApi.requestMobileLogin(mobile, code, new BaseApiCallback<App_do_loginActModel>() {
            @Override
            public void onStart() {
                showProgressDialog("正在登录");
            }

            @Override
            protected void onSuccess(ApiResponse resp) {
                // 验证码错误等失败由请求本身提示 error
                if (actModel.isOk()) {
                    NetClient.getInstance().saveSessionId();
                    handleLoginSuccess(actModel, getActivity());
                    notifyLoginSuccess(actModel);
                }
            }

            @Override
            protected void onFinish(ApiResponse resp) {
                super.onFinish(resp);
                loginButton.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 保存登录用户后离开登录页：忘记手势密码时（页面带 extra_forget_pwd）清除旧图案并重新设置，设置完成后进入主页；
     * 否则直接进入主页。
     */
    public static void handleLoginSuccess(App_do_loginActModel actModel, Activity activity) {
        UserModel user = actModel.getUser_info();
        if (!UserModel.dealLoginSuccess(user, false)) {
            ToastUtils.show("登录失败，请重试");
            return;
        }
        if (activity.getIntent().getBooleanExtra("extra_forget_pwd", false)) {
            PatternDotCache.clearPatternDot();
            SDEventManager.post(new CloseGestureCipherEvent());
            Intent intent = new Intent(activity, SettingGestureCipherActivity.class);
            intent.putExtra("extra_start_main_activity", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            SplashPresenter.goToMainActivity(activity);
        }
    }

    /**
     * 通知登录成功；新用户同时上报注册。
     */
    public static void notifyLoginSuccess(App_do_loginActModel actModel) {
        if (actModel.getNew_player() == 1) {
            try {
                OpenInstall.reportRegister();
            } catch (Exception e) {
                // 上报失败不影响登录
            }
        }
        SDEventManager.post(new LoginSuccessBean());
    }
}
