/*
 * Runs the screen shown before a broadcast: a GLSurfaceView preview whose frame callback passes
 * image bytes to the shared FaceBeautyManager, plus controls for privacy, location, cover image,
 * topic and beauty settings. Pressing start goes through checkActivation, which may ask the server
 * for the account's activation state. It then reaches startLive, which calls createLiveRoom at
 * once for private rooms and otherwise first asks for a category through chooseCategory.
 * createLiveRoom sends the collected state and hands the returned room id and SDK type to
 * AppConfig.createLive, while the submitting flag blocks duplicate requests. The onEventMainThread
 * handlers receive the uploaded cover, the tracking state, activation changes, a reset and a close
 * signal.
 */
package com.zenvabex.fan.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.photo.PhotoPicker;
import cn.galvator.lib.utils.ClickThrottle;
import cn.galvator.lib.library.util.CollectionUtils;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ViewUtils;

import com.faceunity.fulivedemo.b.a_2;
import com.faceunity.fulivedemo.ui.control.BeautyControlView;
import com.zenvabex.fan.R;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.api.ImageHelper;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.ActivateChangedEvent;
import com.zenvabex.fan.bean.CloseCreateRoomEvent;
import com.zenvabex.fan.bean.CreateLiveResetEvent;
import com.zenvabex.fan.bean.TrackingStatusEvent;
import com.zenvabex.fan.bean.ThreeStringBean;
import com.zenvabex.fan.dialog.AccountStatusDialog;
import com.zenvabex.fan.dialog.BeautyDialog;
import com.zenvabex.fan.dialog.CategoryPicker;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.location.LocationHelper;
import com.zenvabex.fan.model.AppMonitorAttestationModel;
import com.zenvabex.fan.model.AppUserActivateActModel;
import com.zenvabex.fan.model.CreateLiveData;
import com.zenvabex.fan.model.HomeTabTitleModel;
import com.zenvabex.fan.model.HomeTabTuiModel;
import com.zenvabex.fan.model.Video_add_videoActModel;
import com.zenvabex.fan.navigation.FaceBeautyManager;
import com.zenvabex.fan.util.ImageLoader;
import com.zenvabex.fan.util.ImagePickerHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

import java.io.File;
import java.util.List;

/**
 * 创建直播房间
 */
public class LiveCreateRoomActivity extends BaseActivity implements a_2.a_3, TencentLocationListener {

    private GLSurfaceView surfaceView;
    private ConstraintLayout titleLayout;
    private RelativeLayout closeLayout;
    private TextView cityText;
    private ImageView locationIcon;
    private TextView privateStateText;
    private ImageView privateIcon;
    private CardView coverCard;
    private ImageView coverImage;
    private EditText topicInput;
    private ConstraintLayout beautyLayout;
    private Button startButton;
    private TextView trackingText;
    private TextView effectText;
    /**
     * 是否私密
     * 0为否、1为是
     */
    private int privateMode = 0;
    /**
     * 1 means location is on and 0 means off; while it is 0, getCachedCity and getCachedDistrict
     * return "" and onLocationChanged leaves the label alone.
     */
    private int locationMode = 1;
    /**
     * Set only by the ThreeStringBean handler from its second field; it stays null if no cover was
     * picked and is sent unchanged to requestCreateLive.
     */
    private String coverUrl;
    /**
     * Set before each create request and cleared on a non-ok response, on onError or on
     * CreateLiveResetEvent; a successful response leaves it true.
     */
    private boolean submitting = false;
    private PhotoPicker photoPicker;
    private AccountStatusDialog activateDialog;
    private int liveType;
    private List<HomeTabTitleModel> categories;
    private List<HomeTabTuiModel> subCategories;
    private boolean categoryChosen;
    /**
     * Both ids stay 0 for private rooms and when no category list exists, because createLiveRoom
     * then runs without chooseCategory, so 0 is what the request carries.
     */
    private int categoryId = 0;
    private int subCategoryId = 0;
    private CategoryPicker categoryPicker;
    private a_2 renderer;
    /**
     * A 500 ms window; onClick drops any click the throttle reports as throttled, so a quick
     * double tap cannot toggle a setting twice or start two flows.
     */
    private ClickThrottle clickGuard = new ClickThrottle(500L);
    private BeautyDialog beautyPanel;
    /**
     * Posted by showTip to clear and hide the effect text after a delay; kept as a field so a
     * newer tip can cancel the pending hide with removeCallbacks.
     */
    private final Runnable hideEffectTask = new Runnable() {
        @Override
        public void run() {
            effectText.setText("");
            effectText.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Relies on renderer having been created in initControllers before the first resume; onPause
     * makes the matching c() and d() calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        renderer.a();
        renderer.b();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderer.c();
        renderer.d();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.act_live_create_room_new);
        surfaceView = (GLSurfaceView) findViewById(R.id.view_surface);
        titleLayout = (ConstraintLayout) findViewById(R.id.cl_title);
        closeLayout = (RelativeLayout) findViewById(R.id.rl_close_live_create);
        cityText = (TextView) findViewById(R.id.tv_city);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        privateStateText = (TextView) findViewById(R.id.tv_private_state);
        privateIcon = (ImageView) findViewById(R.id.iv_private_lock);
        coverCard = (CardView) findViewById(R.id.cv_cover);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        topicInput = (EditText) findViewById(R.id.et_content_topic);
        beautyLayout = (ConstraintLayout) findViewById(R.id.cl_set_beauty);
        startButton = (Button) findViewById(R.id.btn_live_start);
        effectText = (TextView) findViewById(R.id.fu_base_effect_description);
        trackingText = (TextView) findViewById(R.id.fu_base_is_tracking_text);
        initControllers();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        qiu.niorgai.StatusBarCompat.translucentStatusBar(this);
        ViewUtils.setTopMargin(titleLayout, ViewUtils.getStatusBarHeight());
    }

    /**
     * The activity serves as the renderer's callback and as the click listener for all eight
     * controls, so every tap is routed through onClick.
     */
    private void initControllers() {
        surfaceView.setEGLContextClientVersion(2);
        renderer = new a_2(this, surfaceView, this);
        surfaceView.setRenderer(renderer);
        // With RENDERMODE_WHEN_DIRTY the surface redraws only when a render is requested, not in a
        // continuous loop.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        photoPicker = new PhotoPicker(this);
        photoPicker.setListener(new PhotoPicker.PhotoResultListener() {
            @Override
            public void onAlbumResult(File file) {
                handleImageFile(file);
            }

            @Override
            public void onCameraResult(File file) {
                handleImageFile(file);
            }

            @Override
            public void onError(String msg) {
            }
        });

        // Read once here; later config changes are not seen by this screen, and the CategoryPicker
        // is built from these lists when it is first needed.
        categories = AppConfig.getCategories();
        subCategories = AppConfig.getSubCategories();
        liveType = AppConfig.getLiveType();

        // Fills the city label at startup, either from cached location values or by starting a
        // location request.
        refreshLocation();

        closeLayout.setOnClickListener(this);
        privateIcon.setOnClickListener(this);
        privateStateText.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        cityText.setOnClickListener(this);
        coverCard.setOnClickListener(this);
        startButton.setOnClickListener(this);
        beautyLayout.setOnClickListener(this);
    }

    /**
     * Album and camera results both arrive here. With cover upload type 1, ImageHelper handles the
     * path directly; any other value opens LiveUploadImageActivity with the path as
     * EXTRA_IMAGE_URL. The resulting URL comes back later through the ThreeStringBean handler.
     */
    private void handleImageFile(File file) {
        if (AppConfig.getCoverUploadType() == 1) {
            ImageHelper.handleImage(this, file.getAbsolutePath());
        } else {
            Intent intent = new Intent(this, LiveUploadImageActivity.class);
            intent.putExtra("EXTRA_IMAGE_URL", file.getAbsolutePath());
            startActivity(intent);
        }
    }

    /**
     * Every result goes to both the photo picker and ImageHelper, so each of them must ignore
     * request codes it does not own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
        ImageHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Writes the label only while location is on; a code other than ERROR_OK or a null location
     * shows the failure text instead of a city.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (locationMode == 1) {
            if (i == TencentLocation.ERROR_OK && tencentLocation != null) {
                cityText.setText(tencentLocation.getCity());
            } else {
                cityText.setText("定位失败");
            }
        }
    }

    /**
     * Renderer callback that resumes the shared FaceBeautyManager.
     */
    @Override
    public void d() {
        getStreamer().resume();
    }

    /**
     * Per-frame callback: passes the image buffer, its size and its format to the beauty manager
     * and returns that result to the renderer; the landmark array and the token are not used.
     */
    @Override
    public int a(byte[] image, int w, int h, int format, float[] faceLandmark, long token) {
        return getStreamer().processFrame(image, w, h, format);
    }

    @Override
    public void b(int i, int i1) {
    }

    @Override
    public void c(int i, int i1) {
    }

    /**
     * Pauses the shared FaceBeautyManager, the counterpart of d().
     */
    @Override
    public void h_() {
        getStreamer().pause();
    }

    /**
     * Looked up on each call through the application-context singleton, so the activity keeps no
     * reference of its own.
     */
    private FaceBeautyManager getStreamer() {
        return FaceBeautyManager.getInstance(getApplicationContext());
    }

    /**
     * Posts to the UI thread before touching the view. The hint hides when value is greater than 0
     * and shows for 0 or a negative value; for example, value 1 hides it.
     */
    public void onEventMainThread(final TrackingStatusEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                trackingText.setVisibility(event.value > 0 ? View.INVISIBLE: View.VISIBLE);
            }
        });
    }

    /**
     * The base onClick runs before the throttle check, so the base handling sees even clicks that
     * are dropped here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (clickGuard.isThrottled()) {
            return;
        }
        if (v == closeLayout) {
            // 关闭
            finish();
        } else if (v == privateIcon || v == privateStateText) {
            // 是否私密
            togglePrivate();
        } else if (v == locationIcon || v == cityText) {
            // 开启/关闭位置
            toggleLocation();
        } else if (v == coverCard) {
            // 封面
            ImagePickerHelper.showPicker(this, photoPicker, 1);
        } else if (v == startButton) {
            // 开启直播
            checkActivation();
        } else if (v == beautyLayout) {
            // Hides the start and beauty controls while the panel is open; they come back only
            // through the panel's stop listener.
            disableStartButtons();
            showBeautyPanel();
        }
    }

    /**
     * The dialog is created once and reused, so its stop and description listeners are registered
     * only on the first show.
     */
    private void showBeautyPanel() {
        if (beautyPanel == null) {
            beautyPanel = new BeautyDialog(this);
            beautyPanel.setStopListener(new BeautyDialog.BeautyStopListener() {
                @Override
                public void onBeautyStop() {
                    enableStartButtons();
                }
            });
            beautyPanel.setDescriptionListener(new BeautyControlView.OnDescriptionShowListener() {
                @Override
                public void a(int code) {
                    showTip(code, 1000);
                }
            });
        }
        beautyPanel.showBottom();
    }

    /**
     * id is a string resource; 0 means there is no description and is ignored. Cancelling the
     * pending hide first matters: with two tips 300 ms apart, the second still stays up for its
     * full time (1000 ms from the beauty panel).
     */
    protected void showTip(int id, int time) {
        if (id == 0) {
            return;
        }
        effectText.removeCallbacks(hideEffectTask);
        effectText.setVisibility(View.VISIBLE);
        effectText.setText(id);
        effectText.postDelayed(hideEffectTask, time);
    }

    private void enableStartButtons() {
        ViewUtils.setVisible(startButton, true);
        ViewUtils.setVisible(beautyLayout, true);
    }

    private void disableStartButtons() {
        ViewUtils.setVisible(startButton, false);
        ViewUtils.setVisible(beautyLayout, false);
    }

    /**
     * 切换私密模式
     */
    private void togglePrivate() {
        // Going from 0 to 1 shows the lock_off icon with the private label, and going from 1 to 0
        // shows lock_on with the public label. startLive reads the value to decide whether the
        // category step is skipped.
        if (privateMode == 0) {
            privateMode = 1;
            privateIcon.setImageResource(R.drawable.ic_create_room_lock_off);
            TextViewUtils.setTextOrEmpty(privateStateText, getString(R.string.live_create_private));
        } else {
            privateMode = 0;
            privateIcon.setImageResource(R.drawable.ic_create_room_lock_on);
            TextViewUtils.setTextOrEmpty(privateStateText, "公开");
        }
    }

    /**
     * 切换开启位置模式
     */
    private void toggleLocation() {
        // Turning location off stops location updates and shows an enable prompt. Turning it on
        // sets the mode first, so the cached getters in refreshLocation return real values rather
        // than "".
        if (locationMode == 1) {
            locationMode = 0;
            locationIcon.setImageResource(R.drawable.ic_create_room_position_open);
            cityText.setText("开启定位");
            cityText.setTextColor(ResourceUtils.getColor(R.color.white));
            LocationHelper.getInstance().stopLocationUpdates();
        } else {
            locationMode = 1;
            locationIcon.setImageResource(R.drawable.ic_create_room_position_open);
            cityText.setTextColor(ResourceUtils.getColor(R.color.white));
            refreshLocation();
        }
    }

    /**
     * Uses the cached values when either city or province is present and starts locating only when
     * both are empty. For example, an empty city with a known province shows an empty label and
     * sends no new request.
     */
    private void refreshLocation() {
        String city = getCachedCity();
        String district = getCachedDistrict();
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
            startLocating();
        } else {
            cityText.setText(city);
        }
    }

    private void startLocating() {
        cityText.setText("正在定位");
        LocationHelper.getInstance().addPersistentListener(false, this);
    }

    /**
     * Returns "" instead of null or an empty value, so createLiveRoom never sends null here, and
     * returns "" while location is off, which keeps the city out of the request.
     */
    private String getCachedCity() {
        if (locationMode == 1) {
            String city = LocationHelper.getInstance().getCity();
            return TextUtils.isEmpty(city) ? "" : city;
        } else {
            return "";
        }
    }

    /**
     * Reads the province from LocationHelper and follows the same empty and location-off rules as
     * getCachedCity.
     */
    private String getCachedDistrict() {
        if (locationMode == 1) {
            String district = LocationHelper.getInstance().getProvince();
            return TextUtils.isEmpty(district) ? "" : district;
        } else {
            return "";
        }
    }

    /**
     * Trimmed input; an empty topic is allowed and sent as "".
     */
    private String getTopic() {
        return topicInput.getText().toString().trim();
    }

    /**
     * Checks only when the config requires activation. A cached activate type of 1 skips the
     * server call; any other value asks the server, and handleActivationResult decides what
     * follows. A non-ok response ends the flow with no message.
     */
    private void checkActivation() {
        if (AppConfig.getNeedActivate() == 1) {
            if (AppConfig.getActivateType() != 1) {
                LiveApi.requestUserActivate(new BaseApiCallback<AppUserActivateActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        if (actModel.isOk()) {
                            handleActivationResult(actModel.getUser().getActivate_type());
                        }
                    }
                });
            } else {
                startLive();
            }
        } else {
            startLive();
        }
    }

    /**
     * Caches the server's type so the next check skips the request when it is 1. Types 0 and 3
     * show the dialog and a toast and stop there; any other value continues to startLive.
     */
    private void handleActivationResult(int i) {
        AppConfig.setActivateType(i);
        // 0未激活 3已过期
        if (i == 0) {
            showActivateDialog(i);
            ToastUtils.show("账号未激活");
            return;
        }

        if (i == 3) {
            showActivateDialog(i);
            ToastUtils.show("账号已过期");
            return;
        }

        startLive();
    }

    /**
     * Private rooms (privateMode 1) skip category selection entirely.
     */
    private void startLive() {
        if (privateMode == 1) {
            createLiveRoom();
        } else {
            chooseCategory();
        }
    }

    /**
     * One dialog is reused and its status is updated on each call; dismissDialogs sets it to null,
     * so the next call builds a fresh one.
     */
    private void showActivateDialog(int i) {
        if (activateDialog == null) {
            activateDialog = new AccountStatusDialog(getActivity());
        }
        activateDialog.setStatus(i);
        activateDialog.showDialog();
    }

    /**
     * With no categories, the room is created directly with both ids left at 0; otherwise the
     * picker is built once and reused on later presses.
     */
    private void chooseCategory() {
        if (!CollectionUtils.isEmpty(categories)) {
            if (categoryPicker == null) {
                categoryPicker = new CategoryPicker(this);
                // ds is true only when liveType is 1; both 0 and every other value give false.
                boolean ds;
                if (liveType == 0) {
                    ds = false;
                } else {
                    ds = liveType == 1;
                }
                categoryPicker.setData(categories, subCategories, ds);
                categoryPicker.setCategorySelectListener(new CategoryPicker.CategorySelectListener() {
                    @Override
                    public void onCategorySelected(HomeTabTitleModel category) {
                        // categoryId comes from the tapped category. subCategoryId is reset to 0
                        // first and then takes the id of the first subcategory flagged as
                        // selected, so an id from an earlier pick does not carry over when none is
                        // selected.
                        categoryChosen = true;
                        categoryId = category.getClassified_id();
                        int size = subCategories.size();
                        subCategoryId = 0;
                        for (int i = 0; i < size; i++) {
                            HomeTabTuiModel subcategory = subCategories.get(i);
                            // 分类Id
                            if (subcategory.isSelected()) {
                                subCategoryId = subcategory.getId();
                                break;
                            }
                        }
                        createLiveRoom();
                    }
                });
            }
            categoryPicker.showBottom();
        } else {
            createLiveRoom();
        }
    }

    /**
     * Returns at once while a request is in flight, so repeated presses send at most one create
     * request.
     */
    private void createLiveRoom() {
        if (submitting) {
            return;
        }
        submitting = true;
        showProgressDialog("");
        LiveApi.requestCreateLive(coverUrl,
                getTopic(),
                categoryId,
                subCategoryId,
                getCachedCity(),
                getCachedDistrict(),
                "",
                locationMode,
                privateMode, new BaseApiCallback<Video_add_videoActModel>() {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        if (actModel.isOk()) {
                            // The attestation tip is shown only when its type is positive and its
                            // text is non-empty.
                            AppMonitorAttestationModel appAttestation = actModel.getAttestation();
                            if (appAttestation != null) {
                                int tipsType = appAttestation.getIs_attestation_tips();
                                String tipsText = appAttestation.getAttestation_tips();
                                if (tipsType > 0 && !TextUtils.isEmpty(tipsText)) {
                                    ToastUtils.show(tipsText);
                                }
                            }
                            CreateLiveData createData = new CreateLiveData();
                            createData.setRoomId(actModel.getRoom_id());
                            createData.setSdkType(actModel.getSdk_type());
                            // submitting stays true after the hand-off, so another create is
                            // blocked until a CreateLiveResetEvent arrives.
                            AppConfig.createLive(createData, LiveCreateRoomActivity.this);
                        } else {
                            submitting = false;
                        }
                    }

                    // Clears the flag so the user can press start again after a failed request.
                    @Override
                    protected void onError(ApiResponse response) {
                        submitting = false;
                        ToastUtils.show("请求房间id失败");
                        super.onError(response);
                    }

                    // Dismisses the progress dialog whatever the outcome, matching
                    // showProgressDialog in createLiveRoom.
                    @Override
                    protected void onFinish(ApiResponse response) {
                        dismissProgressDialog();
                        super.onFinish(response);
                    }
                });
    }

    /**
     * first is the image shown in the cover view and second is the URL kept for the request; an
     * event with an empty first is ignored, so coverUrl stays unchanged.
     */
    public void onEventMainThread(final ThreeStringBean data) {
        if (TextUtils.isEmpty(data.first)) {
            return;
        }
        coverUrl = data.second;
        ImageLoader.load(data.first).into(coverImage);
    }

    public void onEventMainThread(CloseCreateRoomEvent event) {
        finish();
    }

    /**
     * Clears the submitting flag that a successful create left set, so createLiveRoom can send
     * again.
     */
    public void onEventMainThread(CreateLiveResetEvent event) {
        submitting = false;
    }

    /**
     * Closes any open activation dialog and runs the check again, which may go on to start the
     * live flow.
     */
    public void onEventMainThread(ActivateChangedEvent event) {
        if (event != null) {
            dismissDialogs();
            checkActivation();
        }
    }

    private void dismissDialogs() {
        if (activateDialog != null) {
            activateDialog.dismiss();
            activateDialog = null;
        }
    }

    /**
     * Dismisses the activation dialog and the category picker and clears both references before
     * the base teardown.
     */
    @Override
    protected void onDestroy() {
        dismissDialogs();
        if (categoryPicker != null) {
            categoryPicker.dismiss();
            categoryPicker = null;
        }
        super.onDestroy();
    }

    /**
     * Status updates from the location listener are ignored; only onLocationChanged updates the
     * screen.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
}
