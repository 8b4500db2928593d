package com.zenvabex.fan.util;

import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器打开地址
 */
public class BrowserIntents {

    public static Intent createIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
