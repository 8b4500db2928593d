package com.zenvabex.fan.activity;

import android.os.Bundle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.business.SplashPresenter;

/**
 * 启动页（launcher）：运行启动流程，流程走到广告、登录、手势密码或主页时由 SplashPresenter 关闭本页。
 */
public class InitActivity extends BaseActivity {

    private SplashPresenter presenter;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.act_init;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        exitOnBack = true;
        presenter = new SplashPresenter();
        presenter.start(this);
    }

    @Override
    protected void onDestroy() {
        // 取消启动流程中未完成的请求
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }
}
