/*
 * Phone-number binding screen: the user enters a mobile number, requests a verification code, and
 * submits the code to bind the number. The code countdown starts only after the server accepts the
 * send request, and uses the wait time the server returns. A bind can be submitted by tapping the
 * button, or automatically once the code reaches 6 characters and the number reaches 11. On
 * success the screen finishes and opens the main activity. If the server returns status -2001, a
 * dialog offers to log in with the same number and code instead. The shared mobile field is
 * written by the send and bind paths and read by that dialog.
 */
package com.zenvabex.fan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.customview.SDSendValidateButton;
import cn.galvator.lib.library.util.ToastUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.business.SplashPresenter;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;
import com.zenvabex.fan.model.App_ProfitBindingActModel;
import com.zenvabex.fan.model.App_do_loginActModel;
import com.zenvabex.fan.model.App_send_mobile_verifyActModel;

public class LiveMobileBindActivity extends LiveMobileBindBaseActivity {

    //手机号码
    protected String mobile;

    private EditText mobileEdit;
    private EditText codeEdit;
    private SDSendValidateButton sendCodeButton;
    private TextView bindButton;//绑定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_live_mobile_bind);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        codeEdit = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (SDSendValidateButton) findViewById(R.id.btn_send_code);
        bindButton = (TextView) findViewById(R.id.tv_mobile_bind);

        mobileEdit.addTextChangedListener(mobileWatcher);
        codeEdit.addTextChangedListener(codeWatcher);

        initTitleBar();
        initSendCodeButton();
        initBindClick();
    }

    private void initTitleBar() {
        setTitleText2();
    }

    /**
     * 设置标题
     */
    private void setTitleText2() {
        titleView.setTitleText("手机绑定");
        titleView.setLeftImage(R.drawable.ic_arrow_left_main_color);
        // Registers the activity itself as the title bar's click listener.
        titleView.setOnClickListener(this); //绑定监听器
    }

    private void initBindClick() {
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBind();
            }
        });
    }

    /**
     * Only the code is checked here; the number is read from its input again inside bindWithCode.
     */
    private void submitBind() {
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        bindWithCode(code);
    }

    private void initSendCodeButton() {
        sendCodeButton.setmListener(new SDSendValidateButton.OnSendListener() {
            @Override
            public void onClickSend() {
                requestVerifyCode();
            }

            @Override
            public void onTick() {

            }
        });
    }

    /**
     * 请求服务器,发送验证码
     */
    private void requestVerifyCode() {

        mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号码");
            return;
        }

        // 请求服务器接口成功之后,再进行倒计时
        LiveApi.requestSendMobileVerify(1, mobile, null, new BaseApiCallback<App_send_mobile_verifyActModel>() {
            @Override
            protected void onSuccess(ApiResponse resp) {
                if (actModel.isOk()) {
                    sendCodeButton.setmDisableTime(actModel.getTime());
                    sendCodeButton.startCountdown();
                } else {
                    ToastUtils.show(actModel.getError());
                }
            }
        });
    }

    @Override
    protected void bindWithCode(String verifyCode) {
        this.mobile = mobileEdit.getText().toString();

        // The button stays disabled while the request is in flight, which blocks repeated taps;
        // onFinish enables it again.
        bindButton.setEnabled(false);
        LiveApi.requestMobileBind(
                mobile,
                verifyCode,
                new BaseApiCallback<App_ProfitBindingActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse resp) {
                        if (actModel.isOk()) {
                            onBindSucceeded(actModel);
                            // onBindSucceeded finishes this activity before the main activity is
                            // opened, with this activity as context.
                            SplashPresenter.goToMainActivity(getActivity());
                        } else if (actModel.getStatus() == -2001) {
                            //提示该手机已经绑定
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                                    .setTitleText("提示")
                                    .setContentText("手机号已绑定其它账号，是否继续登录？")
                                    .setConfirmText("继续登录")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            //执行登录
                                            loginWithMobile(mobile, verifyCode);

                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        } else {
                            ToastUtils.show("绑定手机号码出错：" + actModel.getError());
                        }
                    }

                    @Override
                    protected void onFinish(ApiResponse actResp) {
                        bindButton.setEnabled(true);
                    }

                    @Override
                    protected void onError(ApiResponse resp) {
                        super.onError(resp);
                    }
                }
        );
    }

    //手机号码输入框文字变化监听器
    TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every change, so focus jumps to the code field each time the number length
            // is exactly 11, including after deleting back down to 11 digits.
            if (mobileEdit.getText().length() == 11) {
                focusEditText(codeEdit);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    //验证码输入框文字变化监听器
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Auto-submits with no button tap. For example, typing the sixth code digit while the
        // number has 11 characters calls submitBind, which passes the non-empty check and starts
        // the bind request.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //判断验证码和手机号码在合法的情况下，验证码输入框文字变化的时候，触发绑定操作
            if (codeEdit.getText().toString().length() == 6
                    && mobileEdit.getText().toString().length() == 11
                    ) {
                submitBind();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * A progress dialog is shown from onStart until onFinish. Only an OK response is acted on
     * here: the session id is saved, and then login success is handled and broadcast.
     */
    private void loginWithMobile(String mobile, String verifyCode) {
        LiveApi.requestMobileLogin(mobile, verifyCode, new BaseApiCallback<App_do_loginActModel>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在登录");
                    }

                    @Override
                    protected void onSuccess(ApiResponse resp) {
                        if (actModel.isOk()) {
                            //保存SessionId
                            NetClient.getInstance().saveSessionId();
                            // Runs after the session id is saved, so the login handling can use
                            // the new session.
                            LiveMobileRegisterActivity.handleLoginSuccess(actModel, getActivity());
                            LiveMobileRegisterActivity.notifyLoginSuccess(actModel);
                        }
                    }

                    @Override
                    protected void onError(ApiResponse resp) {
                        super.onError(resp);
                    }

                    @Override
                    protected void onFinish(ApiResponse actResp) {
                        super.onFinish(actResp);
                        dismissProgressDialog();
                    }
                }
        );
    }

    @Override
    protected void onBindSucceeded(App_ProfitBindingActModel actModel) {
        // Closing this screen is the only work done on a successful bind; the main activity is
        // opened separately by bindWithCode.
        finish();
    }

    /**
     * Moves focus to the given field and puts the cursor after its existing text, so typing
     * continues at the end.
     */
    private void focusEditText(EditText editText) {
        editText.requestFocus();
        //将光标设置到最后
        editText.setSelection(editText.getText().length());
    }
}
