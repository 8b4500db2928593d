package com.zenvabex.fan.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.bean.ThreeStringBean;
import com.zenvabex.fan.http.ApiResult;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.http.NetClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 直播封面：先用系统裁剪（没有可用的裁剪程序时跳过），再上传，
 * 成功后发出 ThreeStringBean（first 本地图片，second 上传后的地址）。
 */
public class ImageHelper {

    public static final int REQUEST_CROP = 0x3101;

    private static File cropFile;

    /** @return true while a crop screen was started for the result, false when done already */
    public static boolean handleImage(Activity activity, String localPath) {
        if (activity == null || TextUtils.isEmpty(localPath)) {
            return false;
        }
        File source = new File(localPath);
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cropFile = new File(dir, "cover_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("output", Uri.fromFile(cropFile));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, REQUEST_CROP);
            return true;
        }
        cropFile = null;
        upload(source);
        return false;
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CROP) {
            return;
        }
        File file = cropFile;
        cropFile = null;
        if (resultCode == Activity.RESULT_OK && file != null && file.exists() && file.length() > 0) {
            upload(file);
        }
    }

    /**
     * 上传图片：ctl=app, act=upload_image，字段 image 为图片的Base64，返回 url
     */
    private static void upload(final File file) {
        String content = readBase64(file);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("读取图片失败");
            return;
        }
        ApiResult request = new ApiResult("app", "upload_image").put("image", content);
        NetClient.getInstance().enqueue(request, new BaseApiCallback<JSONObject>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                String url = actModel.getString("url");
                if (actModel.getIntValue("status") == 1 && !TextUtils.isEmpty(url)) {
                    ThreeStringBean bean = new ThreeStringBean();
                    bean.first = file.getAbsolutePath();
                    bean.second = url;
                    SDEventManager.post(bean);
                } else {
                    ToastUtils.show("上传图片失败");
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                ToastUtils.show("上传图片失败");
            }
        });
    }

    private static String readBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
