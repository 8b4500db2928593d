/*
 * Gives page script in a DWebView a set of device calls: copy text to the clipboard, save a base64
 * image as a JPEG on external storage, read the battery level, close the activity, list cached
 * files still missing, show a toast, and report the network type as a small integer. Each call is
 * an independent JavascriptInterface method. They share only the activity and the application
 * context captured at construction. Closing the activity is posted to the UI thread; every other
 * call runs on the thread that invoked it.
 */
package com.zenvabex.fan.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zenvabex.fan.util.ClipboardHelper;

import app.ui.FileCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Des:App端与Web交互桥梁
 * eg.网络状态、web存压图片、剪贴板复制、退出
 */

public class WebAppBridge {
    private Activity activity;
    private DWebView webView;
    private Context appContext;
    static int defaultScale = 100;

    public WebAppBridge(Activity activity, DWebView webView) {
        this.activity = activity;
        this.webView = webView;
        // The application context serves the system services, cache lookups, media broadcasts and
        // toasts used below.
        appContext = activity.getApplicationContext();
    }

    @JavascriptInterface//复制信息到粘贴板
    public void copyString(Object msg) {
        ClipboardHelper.copyToClipboard(msg.toString());
    }

    @JavascriptInterface//保存h5的base64图片
    public Boolean saveWebImage(Object msg) {
        byte[] imageByte;
        //提取base64部分进行解析
        try {
            // Expects a data URL such as "data:image/png;base64,<payload>" and decodes only the
            // text between the first and second comma. Input with no comma throws
            // ArrayIndexOutOfBoundsException, which is caught below and reported as false.
            imageByte = Base64.decode(msg.toString().split(",")[1], 0);
            // Bytes that are not an image give a null bitmap; the exception saveBitmap then throws
            // is caught below and the call returns false.
            Bitmap bm = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            return saveBitmap(appContext, bm);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Method for saving a bitmap to a new JPG
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // Writes the bitmap as a JPEG at quality 60, named "<current milliseconds>.jpg", to the
        // root of external storage. Returns true only when compress reports success and no
        // IOException occurs.
        Boolean res = false;
        //Make sure the target directory exists
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String fName = "";
        File sdImageMainDirectory = new File(root);
        if (!sdImageMainDirectory.exists()) {
            // The result of mkdir is not checked; if the directory still does not exist, opening
            // the stream fails with an IOException and the method returns false.
            sdImageMainDirectory.mkdir();
        }

        //Add a new time stamp to the filen
        long n = System.currentTimeMillis();
        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        fName = n + ".jpg";

        //Create the file
        File file = new File(sdImageMainDirectory, fName);
        try {
            //Save the bitmap to the file as a jpg file
            FileOutputStream out = new FileOutputStream(file);
            try {
                res = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
                //Flush and close the file
                out.flush();
            } finally {
                // Runs even when compress throws, so the stream is always closed and a file that
                // was not fully written is removed.
                out.close();
                if (!res) {
                    file.delete();
                }
            }

            //Add the file to the media library
            Uri contentUri = Uri.fromFile(file);
            // Asks the media scanner to index the file so it appears in media listings.
            context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (res) {
            return true;
        } else {
            return false;
        }

    }

    @JavascriptInterface//获取电量
    public JSONObject getSystemBattery() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
        // registering anything.
        Intent batteryStatus = appContext.getApplicationContext().registerReceiver(null, batteryFilter);
        // level is out of scale, e.g. level 45 with scale 100 means 45%; the defaults 0 and 100
        // apply when an extra is absent.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", level);
            jsonObject.put("scale", scale);
        } catch (JSONException e) {
        }
        return jsonObject;
    }

    @JavascriptInterface//退出
    public void CallExit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    /**
     * 验证文件是否下载完成（是否存在）
     */
    @JavascriptInterface
    public Object CheckFileState(String _params) {
        JSONArray json = null;
        try {
            // Malformed JSON leaves json null, and the method returns an empty array.
            json = new JSONArray(_params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Collects, in input order, each URL whose cache file does not exist. For example, if only
        // the first of two URLs is cached, the result holds just the second.
        JSONArray fileJsonArr = new JSONArray();
        if (json != null) {
            int len = json.length();
            for (int i = 0; i < len; i++) {
                try {
                    // Non-string entries are turned into text by toString, e.g. the number 5
                    // becomes "5".
                    String fileHttpUrl = json.get(i).toString();
                    // A URL that URI.create rejects throws IllegalArgumentException, which this
                    // loop does not catch.
                    File cFile = FileCacheUtil.getCacheFile(appContext, URI.create(fileHttpUrl));
                    if (!cFile.exists()) {
                        fileJsonArr.put(fileHttpUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileJsonArr;
    }

    @JavascriptInterface
    public void jsCallShowToast(String msg){
        Toast.makeText(appContext,msg,Toast.LENGTH_LONG).show();
    }
    @JavascriptInterface
    public int getAPNType() {
        // Returns 0 with no active network, 1 for Wi-Fi, 4 for LTE, 3 for UMTS, HSDPA, HSPA or
        // HSUPA, and 2 for any other mobile subtype. Other connection types keep the initial 0.
        ConnectivityManager connectMgr = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        int netType = 0;
        if (networkInfo == null) {
            return 0;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA) {
                netType = 3; // 联通3G
            } else {
                netType = 2;
            }
        }
        return netType;
    }

}
