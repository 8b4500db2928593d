package com.zenvabex.fan.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenvabex.fan.api.ImageHelper;

/**
 * 上传直播封面：裁剪 EXTRA_IMAGE_URL 指向的图片后上传，完成后关闭
 */
public class LiveUploadImageActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URL = "EXTRA_IMAGE_URL";

    @Override
    protected void init(Bundle savedInstanceState) {
        if (!ImageHelper.handleImage(this, getIntent().getStringExtra(EXTRA_IMAGE_URL))) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImageHelper.onActivityResult(this, requestCode, resultCode, data);
        finish();
    }
}
