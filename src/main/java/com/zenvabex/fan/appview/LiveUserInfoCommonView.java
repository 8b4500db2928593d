/*
 * Shows the profile header for a user and sends taps on its parts to other screens or a dialog.
 * The constructors inflate the layout, look up the child views and register this view as click
 * listener for seven of them. setData stores the server reply, its share model and QR code, then
 * hands the nested user to setUserData, which fills the avatar, badges, texts and counters.
 * setUserActivation separately reads the activation state into activateType, which openActivation
 * later reads. onClick first asks the throttle, then picks the action by comparing the tapped view
 * with the bound fields.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvator.lib.utils.ClickThrottle;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.CircleImageView;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveAccountActivationActivity;
import com.zenvabex.fan.activity.LiveFollowActivity;
import com.zenvabex.fan.activity.LiveMyFocusActivity;
import com.zenvabex.fan.activity.LiveUserEditActivity;
import com.zenvabex.fan.activity.LiveUserHomeReplayActivity;
import com.zenvabex.fan.activity.LiveUserHeadImageActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.dialog.InviteRechargeDialog;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.AppUserInfoActModel;
import com.zenvabex.fan.model.RoomShareModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.util.DisplayFormatter;
import com.zenvabex.fan.util.ImageLoader;

// 个人主页用户信息
public class LiveUserInfoCommonView extends BaseAppView {

    /**
     * Last user shown by setUserData; openHeadPhoto reads its avatar and id from here and does
     * nothing while it is null.
     */
    protected UserModel userModel;
    /**
     * Last reply passed to setData, protected so subclasses can read it.
     */
    protected AppUserInfoActModel appUserInfo;
    private RoomShareModel shareModel;
    /**
     * QR code value taken from setData; the share icon opens the QR dialog only when this is
     * non-empty.
     */
    private String qrCode;

    private LinearLayout activationLayout;
    private LinearLayout activationLayout2;
    private TextView activatedStateView;
    private ImageView shareView;
    private FrameLayout headLayout;
    private CircleImageView headView;
    private CircleImageView levelView;
    private TextView nickNameView;
    private ImageView vipView;
    private ImageView globalMaleView;
    private ImageView rankView;
    private TextView introduceView;
    private LinearLayout userIdLayout;
    private TextView userIdView;
    private LinearLayout vExplainLayout;
    private TextView vExplainView;
    private TextView videoNumView;
    private TextView focusCountView;
    private TextView fansCountView;
    private ImageView remarkView;

    /**
     * Created with a 500 ms window and asked once per tap in onClick, shared by all seven click
     * targets.
     */
    private ClickThrottle clickThrottle = new ClickThrottle(500L);



    public LiveUserInfoCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LiveUserInfoCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveUserInfoCommonView(Context context) {
        super(context);
        initView();
    }

    /**
     * Order matters: bindViews looks views up in the content set just before, and bindListeners
     * uses the fields bindViews fills.
     */
    protected void initView() {
        setContentView(R.layout.include_tab_me_info_black1);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        activationLayout = (LinearLayout) findViewById(R.id.ll_user_activation);
        activationLayout2 = (LinearLayout) findViewById(R.id.ll_user_activation2);
        activatedStateView = (TextView) findViewById(R.id.tv_activated_state);
        shareView = (ImageView) findViewById(R.id.iv_share);
        headLayout = (FrameLayout) findViewById(R.id.fl_head);
        headView = (CircleImageView) findViewById(R.id.iv_head);
        levelView = (CircleImageView) findViewById(R.id.iv_level);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        vipView = (ImageView) findViewById(R.id.iv_vip);
        globalMaleView = (ImageView) findViewById(R.id.iv_global_male);
        rankView = (ImageView) findViewById(R.id.iv_rank);
        remarkView = (ImageView) findViewById(R.id.iv_remark);
        introduceView = (TextView) findViewById(R.id.tv_introduce);
        userIdLayout = (LinearLayout) findViewById(R.id.ll_user_id);
        userIdView = (TextView) findViewById(R.id.tv_user_id);
        vExplainLayout = (LinearLayout) findViewById(R.id.ll_v_explain);
        vExplainView = (TextView) findViewById(R.id.tv_v_explain);
        videoNumView = (TextView) findViewById(R.id.tv_video_num);
        focusCountView = (TextView) findViewById(R.id.tv_focus_count);
        fansCountView = (TextView) findViewById(R.id.tv_fans_count);

    }

    /**
     * activationLayout2 and userIdLayout get no listener, so only these seven views reach onClick.
     * The edit icon starts out visible.
     */
    private void bindListeners() {
        activationLayout.setOnClickListener(this);
        shareView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        remarkView.setOnClickListener(this);
        videoNumView .setOnClickListener(this);
        focusCountView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        setReMarkVisible(true);

    }

    /**
     * Null input is ignored and the previous user stays on screen. Each optional badge is shown or
     * hidden on every call, so a reused view never keeps a badge from an earlier user.
     */
    public void setUserData(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        this.userModel = userModel;
        ImageLoader.loadHeadImage(userModel.getHead_image()).into(headView);
        if(!TextUtils.isEmpty(userModel.getV_icon())){
            ImageLoader.load(userModel.getV_icon()).into(levelView);
            ViewUtils.show(levelView);
        }else {
            ViewUtils.makeGone(levelView);
        }
        TextViewUtils.setTextOrEmpty(nickNameView, userModel.getNick_name());
        // Only the value 1 counts as VIP; any other value hides the icon.
        if (userModel.getIs_vip() == 1) {
            ViewUtils.show(vipView);
        } else {
            ViewUtils.makeGone(vipView);
        }
        // A resource id of 0 or below means no sex icon, so the view is hidden rather than given
        // that id.
        if (userModel.getSexResId() > 0) {
            ViewUtils.show(globalMaleView);
            globalMaleView.setImageResource(userModel.getSexResId());
        } else {
            ViewUtils.makeGone(globalMaleView);
        }
        rankView.setImageResource(userModel.getLevelImageResId());

        // An empty signature falls back to a fixed placeholder line.
        TextViewUtils.setTextOrDefault(introduceView, userModel.getSignature(), "TA好像忘记写签名了");
        TextViewUtils.setTextOrEmpty(userIdView, userModel.getShowId());
        if (!TextUtils.isEmpty(userModel.getV_explain())) {
            ViewUtils.show(vExplainLayout);
            TextViewUtils.setTextOrEmpty(vExplainView, userModel.getV_explain());
        } else {
            ViewUtils.makeGone(vExplainLayout);
        }
        // Each counter is the number followed by a label; only the fan count goes through
        // DisplayFormatter.formatCountWan, so the video and follow counts show the raw number.
        TextViewUtils.setTextOrEmpty(videoNumView, userModel.getVideo_count() +"回播");
        TextViewUtils.setTextOrEmpty(focusCountView, userModel.getFocus_count()+"关注");
        TextViewUtils.setTextOrEmpty(fansCountView, DisplayFormatter.formatCountWan(userModel.getFans_count())+"粉丝");
    }

    /**
     * Acts only when the activation switch in AppConfig equals 1: both activation rows show and
     * the type is stored for openActivation. Type 0 shows not activated, 1 or 2 shows the
     * remaining time text from the model, 3 shows expired, and any other value leaves the label as
     * it was. With the switch off both rows hide and activateType keeps its old value.
     */
    public void setUserActivation(UserModel userModel){
        if (AppConfig.getActivateSwitch()==1){
            ViewUtils.show(activationLayout);
            ViewUtils.show(activationLayout2);
            activateType = userModel.getActivate_type();
            // The same type is mirrored into AppConfig alongside the local field.
            AppConfig.setActivateType(activateType);
            if (activateType == 0) {
                activatedStateView.setText("账户未激活");
            } else if (activateType == 1 || activateType == 2) {
                activatedStateView.setText(userModel.getActivate_surplus_time());
            } else if (activateType == 3) {
                activatedStateView.setText("账户激活已过期");
            }

        }else {
            ViewUtils.makeGone(activationLayout);
            ViewUtils.makeGone(activationLayout2);
        }
    }



    /**
     * Null input is ignored. The share model and QR code are replaced from the new reply, and the
     * nested user is drawn through setUserData.
     */
    public void setData(AppUserInfoActModel appUserInfo) {
        if(appUserInfo == null) {
            return;
        }
        this.appUserInfo = appUserInfo;
        this.shareModel = appUserInfo.getShare();
        this.qrCode = appUserInfo.getQr_code();
        if (appUserInfo.getDistribution_btn() ==1) {
            ViewUtils.makeGone(shareView);
        }else {
            ViewUtils.makeGone(shareView);
        }
        setUserData(appUserInfo.getUser());
    }

    public void setShareVisible(boolean show) {
        if (show) {
            ViewUtils.show(shareView);
        } else {
            ViewUtils.makeGone(shareView);
        }
    }

    public void setReMarkVisible(boolean show) {
        if (show) {
            ViewUtils.show(remarkView);
        } else {
            ViewUtils.makeGone(remarkView);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the throttle check, so it sees every tap, including
        // throttled ones.
        super.onClick(v);
        if (clickThrottle.isThrottled()) {
            return;
        }
        // Targets are matched by identity against the bound fields. The fans counter opens
        // LiveMyFocusActivity and the follow counter opens LiveFollowActivity.
        if (v == shareView) {
            shareQrCode();
        } else if (v == headLayout) {
            openHeadPhoto();
        } else if (v == remarkView) {
            openEdit();
        }else if (v == activationLayout){
            openActivation();
        }else if (v == videoNumView){
            openHomeReplay();
        }else if (v == fansCountView){
            openMyFocus();
        }else if (v == focusCountView){
            openFollow();
        }
    }

    /**
     * Without a QR code the tap does nothing.
     */
    private void shareQrCode() {
        if (!TextUtils.isEmpty(qrCode)) {
            showQrDialog();
        }
    }

    /**
     * 打开头像大图
     */
    protected void openHeadPhoto(){
        // Sends the avatar URL and user id under fixed extra keys.
        if (userModel == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LiveUserHeadImageActivity.class);
        intent.putExtra("extra_user_img_url", userModel.getHead_image());
        intent.putExtra("extra_user_id", userModel.getUser_id());
        getActivity().startActivity(intent);
    }

    private void openEdit() {
        Intent intent = new Intent(getActivity(), LiveUserEditActivity.class);
        getActivity().startActivity(intent);
    }

    private void openActivation() {
       // Only type 1 shows a toast; any other value, including the starting -1 before
       // setUserActivation has run, opens the activation screen.
       if (activateType==1){
           ToastUtils.show("已激活");
       }else {
           Intent intent = new Intent(getActivity(), LiveAccountActivationActivity.class);
           getActivity().startActivity(intent);
       }

    }

    /**
     * A new dialog is built for each tap and loaded with the stored QR code before it is shown.
     */
    private void showQrDialog() {
        InviteRechargeDialog dialog = new InviteRechargeDialog(getActivity());
        dialog.loadQrCode(qrCode);
        dialog.setListener(new InviteRechargeDialog.InviteRechargeListener() {
            @Override
            public void onShare() {
                onDialogDismiss();
            }
        });
        dialog.show();
    }

    private void onDialogDismiss() {

    }


    /**
     * Overload that toggles only the first activation row; the second row and activateType stay as
     * they were.
     */
    public void setUserActivation(boolean visible) {
        if (visible) {
            ViewUtils.show(activationLayout);
        } else {
            ViewUtils.makeGone(activationLayout);
        }
    }

    /**
     * Starts at -1 and changes only when setUserActivation(UserModel) runs with the switch on.
     */
    private int activateType=-1;


    /**
     * 打开关注
     */
    protected void openFollow() {
        // Uses the cached user from UserInfoCache, not the displayed userModel, so the id passed
        // is always the cached user's; with no cached user the tap does nothing.
        UserModel userModel = UserInfoCache.getUserInfo();
        if (userModel == null) {
            return;
        }
        String userId = userModel.getUser_id();
        Intent intent = new Intent(getActivity(), LiveFollowActivity.class);
        intent.putExtra("extra_user_id", userId);
        getActivity().startActivity(intent);
    }
    /**
     * 打开关注
     */
    protected void openMyFocus() {
        // Starts the screen with no extras, unlike openFollow.
        Intent intent = new Intent(getActivity(), LiveMyFocusActivity.class);
        getActivity().startActivity(intent);
    }
    /**
     * 打开回播
     */
    private void openHomeReplay() {
        Intent intent = new Intent(getActivity(), LiveUserHomeReplayActivity.class);
        getActivity().startActivity(intent);
    }


}
