package com.zenvabex.fan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.galvator.lib.library.photo.PhotoPicker;

/**
 * 选择图片来源（拍照或相册）后交给 PhotoPicker
 */
public class ImagePickerHelper {

    /**
     * @param maxCount 最多选择的张数；PhotoPicker 每次只取一张
     */
    public static void showPicker(Activity activity, final PhotoPicker picker, int maxCount) {
        if (activity == null || picker == null || maxCount <= 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            picker.openCamera();
                        } else {
                            picker.openAlbum();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
