/*
 * Extends the live-room viewer with paid-viewing flows. After room info loads, it either shows a
 * cached pre-roll ad or goes straight to loading pay data. Loading pay data passes the video model
 * to two lazily created presenters: LivePayBusiness for the room's own fee and
 * ScenePayDeductBusiness for scene-switch fees. Both presenters call back through their listener
 * interfaces to show fee prompts, deduct dialogs, a countdown pay view and a black background that
 * can host a timed preview. Live messages are forwarded to both presenters, and releaseAll tears
 * down both flows, their views and dialogs, the preview and the ad handler.
 */
package com.zenvabex.fan.activity.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.galvator.lib.dialog.IConfirmDialog;
import cn.galvator.lib.dialog.base.LibDialog;
import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveRechargeDiamondsActivity;
import com.zenvabex.fan.api.AppConfig;
import com.zenvabex.fan.appview.LiveAdvertView;
import com.zenvabex.fan.appview.LivePayBlackBgView;
import com.zenvabex.fan.appview.room.RoomLivePayInfoViewerView;
import com.zenvabex.fan.appview.room.RoomLiveScenePayInfoView;
import com.zenvabex.fan.bean.PlayResumeEvent;
import com.zenvabex.fan.business.pay.LivePayBusiness;
import com.zenvabex.fan.business.pay.ScenePayDeductBusiness;
import com.zenvabex.fan.dialog.LivePayDialog;
import com.zenvabex.fan.dialog.PayPromptDialog;
import com.zenvabex.fan.dialog.RechargeDialog;
import com.zenvabex.fan.manager.AppAdvertCache;
import com.zenvabex.fan.model.AdvertModel;
import com.zenvabex.fan.model.AppAdvertModel;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;
import com.zenvabex.fan.model.custommsg.CustomMsgRedEnvelope;
import com.zenvabex.fan.model.custommsg.LiveMessage;
import com.zenvabex.fan.util.FileDirs;

import java.io.File;

public class LiveLayoutViewerExtendActivity extends
		LiveLayoutViewerActivity implements ScenePayDeductBusiness.Listener, LivePayBusiness.Listener {

	/**
	 * 支付信息视图（计时）
	 */
	protected RoomLivePayInfoViewerView payInfoView;
	/**
	 * 支付数据获取
	 */
	protected LivePayBusiness payPresenter;
	/**
	 * 场次切换支付数据获取
	 */
	private ScenePayDeductBusiness scenePayPresenter;
	/**
	 * 支付背景（黑色背景）
	 */
	private LinearLayout payBgLayout;
	/**
	 * 支付提示框
	 */
	private PayPromptDialog payPromptDialog;
	/**
	 * 直播支付框（直播扣费）
	 */
	private LivePayDialog payDeductDialog;
	/**
	 * 充值框
	 */
	private RechargeDialog payInfoDialog;
	/**
	 * Holds the LiveAdvertView built by showAdView; uiHandler removes this container from its
	 * parent once the ad is skipped.
	 */
	private FrameLayout advertContainer;

	/**
	 * 预览播放背景
	 */
	private LivePayBlackBgView blackBgView;
	/**
	 * Set by updateFullScreenLayout and cleared by hidePayBlackBg or releaseAll; while true,
	 * red-envelope messages are not passed to the parent, and hidePayBlackBg only acts when it is
	 * true.
	 */
	private boolean payMode;

	/**
	 * 场次切换支付视图
	 */
	private RoomLiveScenePayInfoView scenePayInfoView;
	/**
	 * 场次切换支付信息提示框
	 */
	private PayPromptDialog scenePayPromptDialog;
	/**
	 * 场次切换支付框
	 */
	private LivePayDialog sceneDeductDialog;
	/**
	 * 是否由钻石扣费框进入充值
	 */
	private boolean rechargeFromDeduct;
	/**
	 * Last model from onRoomInfoLoaded; loadPayData and both fee-prompt methods read it, so they
	 * rely on room info having loaded first.
	 */
	private App_get_videoActModel videoModel;

	/**
	 * Cache folders where playAdvert looks for an ad file named by ad id: .mp4 in the video
	 * folder, .jpg or .gif in the image and gif folders.
	 */
	private File liveImgDir;
	private File liveGifDir;
	private File liveVideoDir;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// playAdvert dereferences these folders, so it relies on initViews having run before it.
		super.initViews(savedInstanceState);
		payBgLayout = (LinearLayout) findViewById(R.id.ll_pay_bg_black);
		advertContainer = (FrameLayout) this.findViewById(R.id.fl_advert);
		liveImgDir = FileDirs.getDir(getApplicationContext(),
				"liveImg");
		liveGifDir = FileDirs.getDir(getApplicationContext(),
				"liveGif");
		liveVideoDir = FileDirs.getDir(getApplicationContext(),
				"liveVideo");
	}

	/**
	 * Creates the pay presenter on first use and registers this activity as its listener;
	 * releaseCurrentPayView nulls the field so the next call builds a fresh one.
	 */
	public LivePayBusiness getPayPresenter() {
		if(payPresenter == null) {
			payPresenter = new LivePayBusiness(this);
			payPresenter.setListener(this);
		}
		return payPresenter;
	}

	/**
	 * Lazily creates and returns the scene-switch pay presenter with this activity as listener;
	 * releaseScenePayView nulls the field so a later call makes a new one.
	 */
	public ScenePayDeductBusiness onRoomSwitched() {
		if(scenePayPresenter == null) {
			scenePayPresenter = new ScenePayDeductBusiness(this);
			scenePayPresenter.setListener(this);
		}
		return scenePayPresenter;
	}

	/**
	 * While the user scrolls to a neighbouring room, any running pay preview is stopped and the
	 * black pay background hidden; payMode is left unchanged.
	 */
	@Override
	protected void loadScrollPreview(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		super.loadScrollPreview(e1, e2, distanceX, distanceY);
		//滚动监听
		if(blackBgView != null) blackBgView.stopPreview();
		ViewUtils.makeGone(payBgLayout);
	}


	@Override
	public void onRoomInfoLoaded(App_get_videoActModel model) {
		super.onRoomInfoLoaded(model);
		videoModel=model;
		// A live_in value of 3 always hides the scroll tip; any other value shows it unless
		// AppConfig reports it was already shown.
		if(videoModel.getLive_in() != 3) {
			if(AppConfig.isScrollTipShown()) {
				ViewUtils.makeGone(scrollTipLayout);
			} else {
				ViewUtils.show(scrollTipLayout);
			}
		} else {
			ViewUtils.makeGone(scrollTipLayout);
		}
		// Paid rooms are playable only when a play URL exists; free rooms are playable only when
		// live_in is 1, and only that case also enables the play control. E.g. a free room with
		// live_in 2 gets setPlayable(false).
		if(videoModel.getIs_live_pay()==1) {
			if (TextUtils.isEmpty(model.getPlay_url())) {
				// 没有播放地址，不能播放
				setPlayable(false);
			} else {
				setPlayable(true);
			}
		}else {
				if (model.getLive_in() != 1) {
					setPlayable(false);
				} else {
					setPlayable(true);
					getPlayControl().setPlayEnabled(true);
				}
			}
			// On first entry the ad check runs and decides when pay data loads; during a room
			// switch the ad is skipped and pay data loads at once.
			if(!switchingRoom) {
				playAdvert(model.getIs_vip(), model.getIs_live_pay());
			} else {
				loadPayData();
			}
		if(topBanner != null) {
			topBanner.setBannerData(model.getBanner());
		}
		if(bottomBanner != null) {
			bottomBanner.setBannerData(model.getBanner2());
		}
	}

	/**
	 * 是否显示广告
	 * @param isVip
	 * @param isLivePay
     */
	protected void playAdvert(int isVip, int isLivePay) {
		// Every branch that shows no ad calls loadPayData right away, so pay data always loads;
		// when an ad is shown, loading waits until the ad is skipped.
		if(isVip != 1) {
			// A paid room (isLivePay 1) never gets the ad, so only a non-VIP user in a free room
			// can see it.
			if (isLivePay != 1) {
				final AppAdvertModel advertModels = AppAdvertCache.getAppAdvert();
				if(advertModels != null) {
					AdvertModel ad2 = advertModels.getAd2();
					if(ad2 != null) {
						if(!TextUtils.isEmpty(ad2.getAd_file_url())) {
							String localPath = "";
							String tempFileName = ad2.getAd_id();
							// Ad type 1 is looked up as <ad_id>.mp4; any other type is tried as
							// <ad_id>.jpg, then <ad_id>.gif. E.g. ad id 7, type 2, with only 7.gif
							// on disk: the gif path is shown.
							if (ad2.getAd_type() == 1) {
								localPath = liveVideoDir.getAbsolutePath() + File.separator + tempFileName + ".mp4";
								if(new File(localPath).exists()){
									ad2.setPlace_id(2);
									showAdView(ad2, localPath);
								} else {
									loadPayData();
								}
							} else {
								localPath = liveImgDir.getAbsolutePath() + File.separator + tempFileName + ".jpg";
								String gifLocalPath = liveGifDir.getAbsolutePath() + File.separator + tempFileName + ".gif";
								if(new File(localPath).exists()) {
									ad2.setPlace_id(2);
									showAdView(ad2, localPath);
								} else if (new File(gifLocalPath).exists()) {
									ad2.setPlace_id(2);
									showAdView(ad2, gifLocalPath);
								} else {
									loadPayData();
								}
							}
						} else {
							loadPayData();
						}
					} else {
						loadPayData();
					}
				} else {
					loadPayData();
				}
			} else {
				loadPayData();
			}
		} else {
			loadPayData();
		}

	}


	/**
	 * Loads pay and deduct data for videoModel.
	 */
	protected void loadPayData() {
		// 获取支付、扣费数据
		loadPresenters(videoModel);
	}

	/**
	 * Builds a fresh ad view, places it in advertContainer through ViewUtils.replaceChild, and
	 * defers pay loading until the skip callback posts to uiHandler.
	 */
	private void showAdView(AdvertModel ad2 , String localPath) {
		LiveAdvertView view = new LiveAdvertView(LiveLayoutViewerExtendActivity.this);
		view.showAdvert(ad2,localPath);
		ViewUtils.replaceChild(advertContainer,view);
		view.setCallBack(new LiveAdvertView.AdvertCallback() {
			@Override
			public void onSkip() {
				// The null check matters after releaseAll, which sets uiHandler to null.
				if(uiHandler != null) uiHandler.sendEmptyMessage(0);  //移除广告
			}
		});

	}

	/**
	 * Feeds the same model to both presenters, creating them if needed; each then answers through
	 * the listener callbacks below.
	 */
	public void loadPresenters(App_get_videoActModel model) {
		// 获取支付、扣费数据
		  getPayPresenter().onVideoInfo(model);
		  onRoomSwitched().onVideoInfo(model);
	}

	/**
	 * A refreshed model re-runs both presenters without touching the ad flow or the videoModel
	 * field.
	 */
	@Override
	public void onVideoModelRefresh(App_get_videoActModel model) {
		super.onVideoModelRefresh(model);
		loadPresenters(model);
	}

	@Override
	public void onRedEnvelope(CustomMsgRedEnvelope data) {
		if(!payMode) {//扣费的情况下，屏蔽红包提示信息
			super.onRedEnvelope(data);
		}
	}

	/**
	 * 显示支付黑色背景界面
	 */
	protected void updateFullScreenLayout() {
		ViewUtils.show(payBgLayout);
		ViewUtils.show(bottomMenu);
		payMode = true;
		hideRoomControls();
		dismissRoomPopups();
		// The black background view is created and inserted into payBgLayout only once; repeated
		// calls just reshow the layout and menu and close room controls and popups.
		if(blackBgView == null) {
			blackBgView = new LivePayBlackBgView(this);
			// When the black view reports its video destroyed, the pay presenter is told the
			// preview is no longer available.
			blackBgView.setDestroyVideoListener(new LivePayBlackBgView.DestroyVideoListener() {
				@Override
				public void onDestroyVideo() {
					getPayPresenter().setPreviewAvailable(false);
				}
			});
			replaceView(payBgLayout, blackBgView);
		}
	}

	/**
	 * 隐藏整个支付背景（黑色）
	 */
	protected void hidePayBlackBg() {
		// Both deduct dialogs are dismissed but kept, so showDeductDialog and
		// showSceneDeductDialog reuse the same instances later.
		if(payMode) {
			dismissSceneDeductDialog();
			dismissDeductDialog();
			payMode = false;
			ViewUtils.makeGone(payBgLayout);
			ViewUtils.makeGone(bottomMenu);
		}
	}

	@Override
	public void onLiveMessage(LiveMessage msg) {
		super.onLiveMessage(msg);
		// Every live message reaches the parent first, then the per-room presenter, then the scene
		// presenter.
		getPayPresenter().dispatchPayMessage(msg);
		onRoomSwitched().dispatchPayMessage(msg);
	}

	/**
	 * 显示支付信息视图
	 */
	private void showPayInfoView() {
		// Created once and placed in payContainer; until then onDeductUpdate and onCountdownTick
		// skip it.
		if(payInfoView == null) {
			payInfoView = new RoomLivePayInfoViewerView(this);
			replaceView(payContainer, payInfoView);
		}
	}

	@Override
	public void onDeductUpdate(App_live_live_pay_deductActModel data) {
		if(payInfoView != null) payInfoView.setDeductModel(data);
		// Unlike the pay view, the ticket view is updated from data.getTicket() with no null check
		// on the view.
		getTicketView().setTicket(data.getTicket());
	}

	@Override
	public void setPayEnabled(boolean locked) {
		// true raises the black background and covers videoView, false hides it;
		// updateFullScreenLayout must run first because it creates blackBgView.
		if(locked) {
			updateFullScreenLayout();
			blackBgView.showCover(videoView);
		} else {
			hidePayBlackBg();
		}
	}

	/**
	 * 展示钻石扣费对话框
	 */
	@Override
	public void onDiamondsLow(App_live_live_pay_deductActModel data) {
		showDeductDialog(data);
	}

	/**
	 * 展示钻石扣费对话框
	 * @param data
	 */
	@Override
	public void onRechargeRequired(App_live_live_pay_deductActModel data) {
		showDeductDialog(data);
	}

	/**
	 * 初始化展示钻石扣费框
	 * @param data
	 */
	private void showDeductDialog(App_live_live_pay_deductActModel data) {
		// One dialog instance is reused; if it is already visible, it is dismissed and reshown
		// with the new data.
		if(payDeductDialog == null) {
			payDeductDialog = new LivePayDialog(this);
			payDeductDialog.setCallback(new IConfirmDialog.Callback() {
				@Override
				public void onClickConfirm(View v, LibDialog dialog) {
					// Confirm exits the room only when the dialog's recharge flag is 1; otherwise
					// this callback does nothing.
					if(payDeductDialog.getIsRecharge() == 1) {
						getPlayControl().exitRoom(true);
					}
				}

				@Override
				public void onClickCancel(View v, LibDialog dialog) {
					// Cancel records that recharge started from this dialog and opens the recharge
					// screen.
					rechargeFromDeduct = true;
					goToRecharge();
				}
			});
		}
		if(payDeductDialog.isShowing()) payDeductDialog.dismiss();
		payDeductDialog.setDeductModel(data);
		payDeductDialog.show();
	}

	/**
	 * 跳转至充值页
	 */
	private void goToRecharge() {
		Intent intent = new Intent(getActivity(), LiveRechargeDiamondsActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 收费提示
	 * @param liveFee
	 */
	@Override
	public void onLiveFee(int liveFee) {
		showPayPromptDialog(liveFee);
	}

	/**
	 * 按扣费数据的费用展示收费提示
	 * @param data
	 */
	@Override
	public void onPayRequired(App_live_live_pay_deductActModel data) {
		showPayPromptDialog(data.getLive_fee());
	}

	/**
	 * 收费提示框，只在新建时展示
	 * @param liveFee
	 */
	private void showPayPromptDialog(int liveFee) {
		// 非收费直播并且liveFee <= 0 时，关闭已有的收费提示
		if(videoModel.getIs_live_pay()!=1  && liveFee <=0 && payPromptDialog != null) {
			payPromptDialog.dismiss();
			return;
		}
		// A prompt is built and shown only when none exists; while one is held, later calls change
		// nothing, and dismissPayPrompt nulls the field so the next call can create one.
		if(payPromptDialog == null) {
			payPromptDialog = new PayPromptDialog(this);
			payPromptDialog.setCallback(new IConfirmDialog.Callback() {

				@Override
				public void onClickConfirm(View v, LibDialog dialog) {
					onPayPromptConfirmed();
				}

				@Override
				public void onClickCancel(View v, LibDialog dialog) {
					// Declining stops any preview and tells the pay presenter to start waiting.
					if(blackBgView != null) blackBgView.stopPreview();
					getPayPresenter().startWaiting();
				}
			});
			if(payPromptDialog.isShowing()) payPromptDialog.dismiss();
			payPromptDialog.setLiveFee(liveFee, 0);
			payPromptDialog.show();
		}
	}

	/**
	 * 收费提示框的确认事件
	 */
	private void onPayPromptConfirmed() {
		// Playback is enabled only when room info exists and both previous and next podcasts carry
		// non-zero room ids; every other case stops waiting and exits the room, and the prompt is
		// cleared either way.
		if(getRoomInfo() != null){
			if(getRoomInfo().getPodcast_previous() != null && getRoomInfo().getPodcast_next() != null){
				if(getRoomInfo().getPodcast_previous().getRoom_id() != 0 && getRoomInfo().getPodcast_next().getRoom_id() != 0){
					setPlayable(true);
					getPlayControl().setPlayEnabled(true);
				}else{
					getPayPresenter().stopWaiting();
					getPlayControl().exitRoom(true);
				}
			}else{
				getPayPresenter().stopWaiting();
				getPlayControl().exitRoom(true);
			}
		}else{
			getPayPresenter().stopWaiting();
			getPlayControl().exitRoom(true);
		}
		dismissPayPrompt();
	}

	@Override
	public void onDeductBegin(App_live_live_pay_deductActModel data) {
		showPayInfoView();
	}

	@Override
	public void onCountdownTick(long millis) {
		if(payInfoView != null) payInfoView.updateTime(millis);
	}

	@Override
	public void setPayUiVisible(boolean visible) {
		// The flag goes straight to the play control; on true the preview stops and playback is
		// unpaused.
		getPlayControl().setPlayEnabled(visible);
		if (visible) {
			if (blackBgView != null) blackBgView.stopPreview();
			getPlayControl().setPaused(false);
		}
	}

	@Override
	public void onPreviewPlay(String url, int time, int isOnlyPlayVoice) {
		// updateFullScreenLayout runs first so blackBgView exists; time is multiplied by 1000
		// before being set, e.g. 30 becomes 30000.
		updateFullScreenLayout();
		blackBgView.setIsOnlyPlayVoice(isOnlyPlayVoice);
		blackBgView.setPreviewPlayTime(time * 1000);
		blackBgView.startPreview(url, videoView);
	}

	/**
	 * Tears down the per-room flow: the prompt and deduct dialogs are closed and the pay view and
	 * presenter nulled, so the lazy getter and showPayInfoView rebuild them on next use.
	 */
	private void releaseCurrentPayView() {
		dismissPayPrompt();
		dismissDeductDialog();
		removeView(payInfoView);
		payInfoView = null;
		if(payPresenter != null) {
			payPresenter.release();
			payPresenter = null;
		}
		if(payInfoDialog != null) payInfoDialog.dismiss();
	}

	/**
	 * Nulling after dismiss lets the matching show method build and show a new prompt next time.
	 */
	private void dismissPayPrompt() {
		if(payPromptDialog != null) {
			payPromptDialog.dismiss();
			payPromptDialog = null;
		}
	}
	private void dismissScenePayPrompt() {
		if(scenePayPromptDialog != null) {
			scenePayPromptDialog.dismiss();
			scenePayPromptDialog = null;
		}
	}

	private void dismissDeductDialog() {
		if(payDeductDialog != null) payDeductDialog.dismiss();
	}

	@Override
	public void onPayDialogChanged(boolean show) {
		// Same handling as setPayEnabled: true raises the black background with the cover, false
		// hides it.
		if(show) {
			updateFullScreenLayout();
			blackBgView.showCover(videoView);
		} else {
			hidePayBlackBg();
		}
	}

	/**
	 * 展示场次切换扣费框
	 * @param data
     */
	@Override
	public void onRecharge(App_live_live_pay_deductActModel data) {
		showSceneDeductDialog(data);
	}

	/**
	 * 切换场次收费展示数据
	 * @param data
	 */
	@Override
	public void onDeduct(App_live_live_pay_deductActModel data) {
		// Only the fee is taken from the data and shown in the scene pay view.
		showScenePayInfoView(data.getLive_fee());
	}

	/**
	 * 切换场次收费提示
	 * @param liveFee
	 */
	@Override
	public void onLiveFee2(int liveFee) {
		showScenePayPrompt(liveFee);
	}

	/**
	 * @param locked
     */
	@Override
	public void onPayLockChanged(boolean locked) {
		// Mirrors setPayUiVisible: the flag goes to the play control, and true also stops the
		// preview and unpauses.
		getPlayControl().setPlayEnabled(locked);
		if (locked) {
			if (blackBgView != null)
				blackBgView.stopPreview();
			getPlayControl().setPaused(false);
		}
	}

	/**
	 * 场次切换，展示预览数据
	 * @param url
	 * @param time
	 * @param isOnlyPlayVoice
     */
	@Override
	public void onPreviewPlay2(String url, int time, int isOnlyPlayVoice) {
		// Same as onPreviewPlay except that the black view is given pay type 1 before the preview
		// starts.
		updateFullScreenLayout();
		blackBgView.setPayType(1);//1代表场次切换
		blackBgView.setIsOnlyPlayVoice(isOnlyPlayVoice);
		blackBgView.setPreviewPlayTime(time * 1000);
		blackBgView.startPreview(url, videoView);
	}



	/**
	 * 展示场次切换支付视图
	 * @param liveFee
	 */
	private void showScenePayInfoView(int liveFee) {
		// Shares payContainer with the per-room pay view; whichever view is created later is
		// placed there via replaceView.
		if(scenePayInfoView == null) {
			scenePayInfoView = new RoomLiveScenePayInfoView(this);
			replaceView(payContainer, scenePayInfoView);
		}
		scenePayInfoView.setMoney(liveFee);
	}

	/**
	 * 切换场次--扣费框
	 * @param data
     */
	private void showSceneDeductDialog(App_live_live_pay_deductActModel data) {
		if(sceneDeductDialog == null) {
			sceneDeductDialog = new LivePayDialog(this);
			sceneDeductDialog.setCallback(new IConfirmDialog.Callback() {
				@Override
				public void onClickConfirm(View v, LibDialog dialog) {
					// Unlike the per-room deduct dialog, confirm always exits the room, and cancel
					// clears rechargeFromDeduct before opening recharge.
					getPlayControl().exitRoom(true);
				}

				@Override
				public void onClickCancel(View v, LibDialog dialog) {
					rechargeFromDeduct = false;
					goToRecharge();
				}
			});
		}
		if(sceneDeductDialog.isShowing()) sceneDeductDialog.dismiss();
		sceneDeductDialog.setDeductModel(data);
		sceneDeductDialog.show();
	}

	/**
	 * 场次切换--提示信息框，只在新建时展示
	 * @param liveFee
     */
	private void showScenePayPrompt(int liveFee) {
		// 非收费直播并且liveFee <= 0 时，关闭已有的收费提示
		if(videoModel.getIs_live_pay()!=1 && liveFee <=0 && scenePayPromptDialog != null) {
			scenePayPromptDialog.dismiss();
			return;
		}
		// Built and shown only when no scene prompt is held, with type 1 passed to setLiveFee;
		// dismissScenePayPrompt nulls the field for reuse.
		if(scenePayPromptDialog == null) {
			scenePayPromptDialog = new PayPromptDialog(this);
			scenePayPromptDialog.setCallback(new IConfirmDialog.Callback() {

				@Override
				public void onClickConfirm(View v, LibDialog dialog) {
					onSceneDeductConfirmed();
				}

				@Override
				public void onClickCancel(View v, LibDialog dialog) {
					// Declining stops the preview and asks the scene presenter to retry the
					// deduct.
					if(blackBgView != null) blackBgView.stopPreview();
					onRoomSwitched().retryDeduct();
				}
			});
			if(scenePayPromptDialog.isShowing()) scenePayPromptDialog.dismiss();
			scenePayPromptDialog.setLiveFee(liveFee, 1);
			scenePayPromptDialog.show();
		}
	}

	/**
	 * 场次切换收费提示框的确认事件
	 */
	private void onSceneDeductConfirmed() {
		// Same neighbour-room check as onPayPromptConfirmed, but each failing case clears the
		// scene presenter's pay-over state before exiting.
		if(getRoomInfo() != null){
			if(getRoomInfo().getPodcast_previous() != null && getRoomInfo().getPodcast_next() != null){
				if(getRoomInfo().getPodcast_previous().getRoom_id() != 0 && getRoomInfo().getPodcast_next().getRoom_id() != 0){
					setPlayable(true);
					getPlayControl().setPlayEnabled(true);
				}else{
					onRoomSwitched().clearPayOver();
					getPlayControl().exitRoom(true);
				}
			}else{
				onRoomSwitched().clearPayOver();
				getPlayControl().exitRoom(true);
			}
		}else{
			onRoomSwitched().clearPayOver();
			getPlayControl().exitRoom(true);
		}
		dismissScenePayPrompt();
	}

	/**
	 * Counterpart of releaseCurrentPayView for the scene-switch flow; the scene deduct dialog is
	 * dismissed but kept.
	 */
	private void releaseScenePayView() {
		dismissScenePayPrompt();
		dismissSceneDeductDialog();
		removeView(scenePayInfoView);
		scenePayInfoView = null;
		if(scenePayPresenter != null) {
			scenePayPresenter.release();
			scenePayPresenter = null;
		}
	}

	private void dismissSceneDeductDialog() {
		if(sceneDeductDialog != null) sceneDeductDialog.dismiss();
	}

	/**
	 * 隐藏支付背景并恢复播放
	 * @param data
     */
	public void onEventMainThread(PlayResumeEvent data) {
		// Handler for PlayResumeEvent: stops the preview, hides the black background and marks the
		// room playable before the onLayoutReady hook; payMode is not cleared here.
		if(blackBgView != null) blackBgView.stopPreview();
		ViewUtils.makeGone(payBgLayout);
		setPlayable(true);
		onLayoutReady();
	}

	/**
	 * 子类可覆盖
	 */
	protected void onLayoutReady() {
	}

	@Override
	public void releaseAll(boolean full) {
		// The parent releases first; then flags reset, both pay flows and the preview are
		// released, and pending skip messages are dropped before uiHandler is nulled, so a later
		// skip posts nothing.
		super.releaseAll(full);
		payMode = false;
		rechargeFromDeduct = false;
		releaseCurrentPayView();
		releaseScenePayView();
		if(blackBgView != null) {
			blackBgView.stopPreview();
			blackBgView = null;
		}
		if(uiHandler != null) {
			uiHandler.removeMessages(0);
			uiHandler = null;
		}
	}

	/**
	 * Any message removes the ad container and loads pay data; returning false lets the Handler's
	 * own handleMessage also run.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ViewUtils.removeFromParent(advertContainer);
			loadPayData();
			return false;
		}
	});


}
