package com.zenvabex.fan.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import cn.galvator.lib.library.util.AppContext;

/**
 * 剪贴板
 */
public class ClipboardHelper {

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
