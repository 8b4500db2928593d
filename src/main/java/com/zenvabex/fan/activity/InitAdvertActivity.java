package com.zenvabex.fan.activity;

import android.os.Bundle;

import com.zenvabex.fan.R;
import com.zenvabex.fan.appview.LiveAdvertView;
import com.zenvabex.fan.business.SplashPresenter;
import com.zenvabex.fan.model.AdvertModel;

/**
 * 启动广告页：显示缓存的启动广告（extra_advert_model、extra_advert_path），跳过或倒计时结束后继续登录检查。
 */
public class InitAdvertActivity extends BaseActivity {

    private LiveAdvertView advertView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.act_init_advert;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        exitOnBack = true;
        advertView = (LiveAdvertView) findViewById(R.id.view_advert);

        AdvertModel advert = (AdvertModel) getIntent().getSerializableExtra("extra_advert_model");
        String path = getIntent().getStringExtra("extra_advert_path");
        if (advert == null || path == null) {
            SplashPresenter.checkLoginState(this);
            return;
        }
        advertView.setCallBack(new LiveAdvertView.AdvertCallback() {
            @Override
            public void onSkip() {
                // 广告结束：与启动页无广告时相同，检查登录状态后进入主页、手势密码或登录页
                SplashPresenter.checkLoginState(InitAdvertActivity.this);
            }
        });
        advertView.showAdvert(advert, path);
    }
}
