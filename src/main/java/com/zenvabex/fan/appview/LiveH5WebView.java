/*
 * Embeds a WebView-based page in an app view and connects it to native features. It exposes two JS
 * bridge objects to the page. HTML file inputs are routed through a two-option popup to the system
 * camera, a beauty camera, the system gallery or an album picker. Every picker reports back
 * through onActivityResult, which answers the pending ValueCallback. Fullscreen video is moved
 * into a FrameFullVideoLayout overlay that is shared through the activity's content view. The
 * pending callbacks, cameraFilePath and photos are shared between the chooser launch and its
 * result, so only one file request can be in flight at a time.
 */
package com.zenvabex.fan.appview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.OptionPopup;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.webview.CustomWebView;
import cn.galvator.lib.library.webview.WebChromeClientBase;
import cn.galvator.lib.library.webview.WebViewClientBase;

import com.faceunity.fulivedemo.activity.FUBeautyActivity;
import com.zenvabex.fan.R;
import com.zenvabex.fan.bean.WebReloadEvent;
import com.zenvabex.fan.bridge.JsBridge;
import com.zenvabex.fan.bridge.LiveWebBridge;
import com.zenvabex.fan.bridge.WebAppBridge;
import com.zenvabex.fan.gif.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class LiveH5WebView extends BaseAppView {
    private String url;
    private CustomWebView webView;
    private View customView;

    public JsBridge jsBridge;

    /**
     * Set by openCamera to the absolute path of the capture file and read again in the
     * REQUEST_CAMERA branch to build the URI given to the page, so the two must stay in step.
     */
    String cameraFilePath = "";

    /**
     * These request codes are matched in onActivityResult. REQUEST_GALLERY also covers
     * album-picker results, and REQUEST_PERMISSION is only passed to requestPermissions in
     * showChooser.
     */
    final int REQUEST_GALLERY = 1000;
    final int REQUEST_CAMERA = 1001;
    final int REQUEST_BEAUTY_CAMERA = 1002;
    final int REQUEST_PERMISSION = 2000;

    /**
     * Set by onShowFileChooser and set back to null by each path that answers it, so at most one
     * array callback is pending.
     */
    ValueCallback<Uri[]> filesCallback;
    ValueCallback<Uri> fileCallback;

    private boolean pageFinished = false;

    private boolean enableFUBeautyCamera = false;
    private boolean enableEasyPhotos = false;

    /**
     * Makes destroyWebView idempotent, so an explicit call followed by onActivityDestroyed does
     * not stop or destroy the WebView a second time.
     */
    private boolean destroyed = false;

    /**
     * When false, onShowCustomView returns right after super and the overlay stays hidden.
     */
    private boolean allowVideoFullScreen = true;

    private final String errorPageUrl = "file:///android_asset/error_network.html";

    public boolean isEnableFUBeautyCamera() {
        return enableFUBeautyCamera;
    }

    public void setEnableFUBeautyCamera(boolean enableFUBeautyCamera) {
        this.enableFUBeautyCamera = enableFUBeautyCamera;
    }

    public boolean isEnableEasyPhotos() {
        return enableEasyPhotos;
    }

    public void setEnableEasyPhotos(boolean enableEasyPhotos) {
        this.enableEasyPhotos = enableEasyPhotos;
    }

    public void setAllowVideoFullSecen(boolean allowVideoFullScreen) {
        this.allowVideoFullScreen = allowVideoFullScreen;
    }

    /**
     * Becomes true in onPageFinished and goes back to false in loadUrl, so it reflects only the
     * latest loadUrl call.
     */
    public boolean isPageFinished() {
        return pageFinished;
    }

    public LiveH5WebView(Context context) {
        super(context);
        initView();
    }

    public LiveH5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public LiveH5WebView(Context context, AttributeSet attributeSet, int resDefId) {
        super(context, attributeSet, resDefId);
        initView();
    }

    /**
     * The layout must be set before findViewById, and initWebView needs the found webView. Content
     * debugging is switched on only for debuggable builds.
     */
    protected void initView() {
        CustomWebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setContentView(R.layout.view_h5_app_view_web);
        webView = (CustomWebView) findViewById(R.id.view_web);
        initWebView();
    }

    /**
     * The target is stored so that onEventMainThread can reload the same address later.
     */
    public void loadUrl(String target) {
        pageFinished = false;
        url = target;
        webView.loadPage(target);
    }

    public void destroyWebView() {
        if (destroyed) return;
        destroyed = true;
        webView.stopLoading();
        webView.destroy();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        destroyWebView();
        super.onActivityDestroyed(activity);
    }

    public void goBack() {
        webView.goBack();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * jsBridge is kept in a field because openBeautyCamera and checkVideoDuration read the video
     * length limit from it. Both therefore rely on this method, the last step of initWebView,
     * having run.
     */
    protected void addJsBridges() {
        webView.addJsInterface(new WebAppBridge(getActivity(), webView), "system");
        jsBridge = new JsBridge(getActivity(), webView);
        webView.addJsInterface(jsBridge, "app");
    }

    /**
     * Answers whichever callback is pending with a one-URI value built from an empty path, then
     * clears it. The array callback takes precedence, so only one of the two is answered per call.
     */
    private void resetFileCallbacks() {
        Uri defaultValue = Uri.fromFile(new File(""));

        if (filesCallback != null) {
            Uri[] fileUrisValue = new Uri[1];
            fileUrisValue[0] = defaultValue;
            filesCallback.onReceiveValue(fileUrisValue);
            filesCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(defaultValue);
            fileCallback = null;
        }
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED. openCamera and the camera
     * result branch both depend on this check.
     */
    boolean isSdCardMounted() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    /**
     * The result comes back as REQUEST_GALLERY. With an array callback pending,
     * handleChooserResult reads it from the data string or the clip data.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        getActivity().startActivityForResult(Intent.createChooser(intent, ""), REQUEST_GALLERY);
    }

    /**
     * Returns without launching anything if CAMERA is not granted, because a granted result is 0.
     */
    private void openCamera() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != 0) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is only attached when storage is mounted. For example, a timestamp of
        // 1234 gives "<external files>/img/camera_1234.jpg".
        if (isSdCardMounted()) {
            cameraFilePath = "camera_" + new Date().getTime() + ".jpg";

            String d = getContext().getExternalFilesDir("img").getAbsolutePath();

            File file = Environment.getExternalStoragePublicDirectory(d);
            if (!file.exists() || !file.isDirectory()) {
                file.mkdirs();
            }
            cameraFilePath = d + "/" + cameraFilePath;

            file = new File(cameraFilePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Context appContext = getActivity().getApplicationContext();
                uri = FileProvider.getUriForFile(appContext,
                        appContext.getPackageName() + ".fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Like openCamera, this does nothing without CAMERA permission. It passes its own request code
     * and the page's video length limit to the activity, and the result is handled alongside
     * gallery results.
     */
    private void openBeautyCamera() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != 0) {
            return;
        }

        Intent intent = new Intent(getActivity(), FUBeautyActivity.class);
        intent.putExtra("requestCode", REQUEST_BEAUTY_CAMERA);
        intent.putExtra("video_max_seconds", jsBridge.getVideoMaxSeconds());
        getActivity().startActivityForResult(intent, REQUEST_BEAUTY_CAMERA);
    }

    /**
     * Non-null only while the album picker's callback runs onActivityResult. During that time it
     * forces gallery routing and supplies the file paths that handleChooserResult converts.
     */
    ArrayList<Photo> photos;

    /**
     * The picker's callback fakes an OK gallery result with an empty Intent. With no data string,
     * handleChooserResult falls through to the photos list. photos is cleared afterwards so later
     * results route normally.
     */
    private void selectPhotos(String[] types) {
        photos = new ArrayList<>();

        FragmentActivity fAtivity = (FragmentActivity) getActivity();
        com.huantansheng.easyphotos.a_2.a(fAtivity, false, GlideEngine.getInstance())
                .a(types)
                .b(4)
                .c(1)
                .a(true)
                .a(new com.huantansheng.easyphotos.b.c_2() {
                    @Override
                    public void a(ArrayList<Photo> resultPhotos, ArrayList<String> selectedOriginalPhotos, boolean selectedOriginal) {
                        photos = resultPhotos;
                        onActivityResult(getActivity(), REQUEST_GALLERY, Activity.RESULT_OK, new Intent());
                        photos = null;
                    }
                });
    }

    /**
     * Asks for CAMERA permission if it is missing, but shows the popup at once without waiting for
     * the answer. Index 0 opens a camera, 1 opens a gallery, and -1 answers the pending callback.
     */
    private void showChooser(String[] types) {
        // a selection left by an album pick that was cancelled must not reroute this choice's result
        photos = null;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != 0) {
            android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }

        String text0 = "";
        String text1 = "";

        if (isEnableFUBeautyCamera()) {
            text0 = "";
        }

        if (isEnableEasyPhotos()) {
            text1 = "";
        }

        OptionPopup optionPopup = new OptionPopup(getContext());
        optionPopup.setOptions(text0, text1);
        optionPopup.show();

        optionPopup.setOnOptionClickListener(new OptionPopup.OnOptionClickListener() {
            @Override
            public void onOptionSelected(int index) {
                if (index == 0) {
                    if (isEnableFUBeautyCamera()) {
                        openBeautyCamera();
                    } else {
                        openCamera();
                    }
                } else if (index == 1) {
                    if (isEnableEasyPhotos()) {
                        selectPhotos(types);
                    } else {
                        openGallery();
                    }
                } else if (index == -1) {
                    resetFileCallbacks();
                }
            }
        });
    }

    /**
     * Called after the internal pageFinished flag is set, so the listener already sees
     * isPageFinished() as true.
     */
    WebPageListener pageFinishedListener;

    /**
     * The order matters. The clients are installed first, then the shared fullscreen overlay is
     * located or created, and the bridges are added last.
     */
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setJsHandler(new LiveWebBridge(getActivity()));
        webView.setWebViewClient(new WebViewClientBase() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error page is loaded into the same WebView. A reload through
                // onEventMainThread still uses the stored url rather than this page.
                webView.loadUrl(errorPageUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                super.onPageFinished(view, url);

                if (pageFinishedListener != null) {
                    pageFinishedListener.onPageFinished(view, url);
                }
            }
        });

        // Turns on hardware acceleration for the whole host window, not just this view.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        FrameLayout vParent = (FrameLayout) getActivity().findViewById(android.R.id.content);
        // An overlay already added to the activity's content view is reused, so several of these
        // views in one activity share a single fullscreen layer.
        for (int i = 0; i < vParent.getChildCount(); i++) {
            View child = vParent.getChildAt(i);
            if (child instanceof FrameFullVideoLayout) {
                fullVideoLayout = (FrameFullVideoLayout) child;
                break;
            }
        }

        // If no overlay exists, one is created hidden and full-size and attached to the activity.
        // This needs getActivity() to be available during construction.
        if (fullVideoLayout == null) {
            fullVideoLayout = new FrameFullVideoLayout(getContext());
            fullVideoLayout.setVisibility(GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            getActivity().addContentView(fullVideoLayout, layoutParams);
        }

        webView.setWebChromeClient(new WebChromeClientBase() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                resetFileCallbacks();
                filesCallback = filePathCallback;

                ArrayList<String> selectTypes = new ArrayList();
                String[] types = fileChooserParams.getAcceptTypes();
                for (int i = 0; i < types.length; i++) {
                    String type = types[i];
                    if (type.indexOf("image") >= 0 && !selectTypes.contains("image")) {
                        selectTypes.add("image");
                    }
                    if (type.indexOf("video") >= 0 && !selectTypes.contains("video")) {
                        selectTypes.add("video");
                    }
                }
                if (selectTypes.size() == 0) {
                    showChooser(com.huantansheng.easyphotos.c.a_2.a());
                } else {
                    String[] acceptTypes = new String[selectTypes.size()];
                    selectTypes.toArray(acceptTypes);
                    showChooser(acceptTypes);
                }
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (!allowVideoFullScreen) return;

                customView = view;

                fullVideoLayout.setVisibility(View.VISIBLE);
                // Clears views left in the overlay by an earlier fullscreen session before the new
                // video view is added.
                fullVideoLayout.removeAllViews();
                fullVideoLayout.addView(customView);

                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setFillAfter(true);
                animation.setDuration(500);
                fullVideoLayout.startAnimation(animation);

                {
                    final ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);
                    fullVideoLayout.addView(imageView);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadJs("document.webkitExitFullscreen();");
                        }
                    });
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setFillAfter(true);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (customView != null) {
                            fullVideoLayout.setVisibility(View.GONE);
                            fullVideoLayout.removeAllViews();
                            customView = null;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                fullVideoLayout.startAnimation(animation);
            }
        });

        addJsBridges();
    }

    FrameFullVideoLayout fullVideoLayout;

    public void setOnPageFinishedListener(WebPageListener listener) {
        this.pageFinishedListener = listener;
    }

    /**
     * Reloads the url last given to loadUrl and shows a progress dialog. Unlike loadUrl, it does
     * not reset pageFinished.
     */
    public void onEventMainThread(WebReloadEvent event) {
        showProgressDialog("");
        String target = url;
        webView.loadPage(target);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // results delivered from the album picker are handled like gallery results
        if (photos != null) requestCode = REQUEST_GALLERY;
        switch (requestCode) {
            case REQUEST_CAMERA: {
                // Camera results are handled only when storage is mounted, matching openCamera,
                // which only sets an output file in that case.
                if (!isSdCardMounted()) return;
                if (resultCode != Activity.RESULT_OK) {
                    resetFileCallbacks();
                    break;
                }
                // The URI is rebuilt from cameraFilePath with the same FileProvider authority
                // openCamera used, so the page gets the file the camera wrote.
                File file = new File(cameraFilePath);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getContext(),
                            getActivity().getApplicationContext().getPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                if (filesCallback != null) {
                    Uri[] fileUris = new Uri[1];
                    fileUris[0] = uri;
                    filesCallback.onReceiveValue(fileUris);
                    filesCallback = null;
                } else if (fileCallback != null) {
                    fileCallback.onReceiveValue(uri);
                    fileCallback = null;
                }
                break;
            }
            case REQUEST_GALLERY:
            // For the single-URI callback, the returned data URI is used only on RESULT_OK.
            // Otherwise the URI built from an empty path is sent.
            case REQUEST_BEAUTY_CAMERA: {
                if (filesCallback != null) {
                    handleChooserResult(requestCode, resultCode, data);
                } else if (fileCallback != null) {
                    Uri uri = null;
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        uri = data.getData();
                    }
                    if (uri == null) uri = Uri.fromFile(new File(""));
                    fileCallback.onReceiveValue(uri);
                    fileCallback = null;
                }
                break;
            }
        }
    }

    /**
     * Duration comes from a prepared MediaPlayer in milliseconds, integer-divided by 1000. With a
     * 15-second limit, 15999 ms gives 15 and passes, while 16000 ms gives 16 and fails with a
     * toast. An IOException leaves the result true.
     */
    private boolean checkVideoDuration(String videoPath) {
        boolean ok = true;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(videoPath);
            mp.prepare();

            if (mp.getDuration() / 1000 > jsBridge.getVideoMaxSeconds()) {
                ok = false;
                ToastUtils.show("您选择的视频文件长度超过" + jsBridge.getVideoMaxSeconds() + "秒，无法上传！");
            }
        } catch (IOException e) {

        }
        mp.release();
        return ok;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {

        if (filesCallback == null) return;
        if (requestCode != REQUEST_GALLERY &&
                requestCode != REQUEST_BEAUTY_CAMERA && photos != null) return;


        Uri[] fileUris = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getDataString() != null) {

                Uri dataUri = Uri.parse(data.getDataString());

                fileUris = new Uri[1];
                fileUris[0] = dataUri;
            } else {
                if (photos != null && photos.size() > 0) {
                    Uri[] uris = new Uri[photos.size()];
                    for (int i = 0; i < photos.size(); i++) {
                        String uriPath = photos.get(i).path;
                        // a video over the length limit discards the whole selection
                        if (!checkVideoDuration(uriPath)) {
                            uris = null;
                            break;
                        }
                        uris[i] = Uri.fromFile(new File(uriPath));
                    }
                    fileUris = uris;
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        ArrayList<Uri> arrayFileUris = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri dataUri = clipData.getItemAt(i).getUri();

                            arrayFileUris.add(dataUri);
                        }
                        if (arrayFileUris.size() > 0) {
                            fileUris = new Uri[arrayFileUris.size()];
                            arrayFileUris.toArray(fileUris);
                        }
                    }
                }
            }
        }
        if (fileUris == null) {
            Uri defaultValue = Uri.fromFile(new File(""));
            fileUris = new Uri[1];
            fileUris[0] = defaultValue;
        }
        filesCallback.onReceiveValue(fileUris);
        filesCallback = null;
    }
}
