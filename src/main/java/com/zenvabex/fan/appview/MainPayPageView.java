/*
 * Shows the recharge options for one payment channel. setData keeps only the pay items whose pay
 * type matches payType, builds one tab per item and fills a three-column grid with the chosen
 * item's rules. Tapping a rule passes a one-second click lock and an optional mobile-binding
 * prompt. submitPay then re-fetches the server's recharge list, from the live or game endpoint
 * chosen by isGame, to confirm the chosen item and rule still match. A match goes to
 * openRechargePage, which either routes the item's client URL as a banner or starts the pay
 * request in startPlugin. The fields selectedRule, payItemId, selectedPayItem and isOtherMoney
 * carry the selection from one step to the next.
 */
package com.zenvabex.fan.appview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvator.lib.library.listener.OnItemClickListener;
import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.manager.SelectionManager;
import cn.galvator.lib.library.util.ResourceUtils;
import cn.galvator.lib.library.util.ToastUtils;
import cn.galvator.lib.library.util.ViewUtils;
import cn.galvator.lib.library.view.SDFullRecyclerView;
import cn.galvator.lib.library.view.select.TabSelector;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zenvabex.fan.R;
import com.zenvabex.fan.activity.LiveMobileBindActivity;
import com.zenvabex.fan.adapter.RechargeRuleGridAdapter;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.api.PaymentLauncher;
import com.zenvabex.fan.bean.SeatDriveRefreshEvent;
import com.zenvabex.fan.dialog.VerifyCodeDialog;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.pay.PayCallback;
import com.zenvabex.fan.manager.InitDataCache;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_payActModel;
import com.zenvabex.fan.model.App_rechargeActModel;
import com.zenvabex.fan.model.InitActModel;
import com.zenvabex.fan.model.LiveBannerModel;
import com.zenvabex.fan.model.PayItemModel;
import com.zenvabex.fan.model.RuleItemModel;
import com.zenvabex.fan.navigation.LiveBannerRouter;
import com.zenvabex.fan.view.TabImage;
import com.sunday.eventbus.SDEventManager;

import cf.ipig.app.AppApi;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainPayPageView extends BaseAppView {

	/** 充值项目列表 */
	private SDFullRecyclerView recyclerView;
	/** 标签列表 */
	private LinearLayout tabLayout;
	/** 滚动控件 */
	private ScrollView scrollView;
	/** 内容文本 */
	private TextView contentText;
	/** 描述布局 */
	private LinearLayout descLayout;
	
	/**
	 * Channel type as a numeric string; setData compares it with each item's pay type through
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException once any item is
	 * checked.
	 */
	private String payType;
	private RechargeRuleGridAdapter adapter;	
	/**
	 * Items of the current pay type in input order; tab index i and selectedIndex both refer to
	 * payItems.get(i).
	 */
	private List<PayItemModel> payItems = new LinkedList<>();
	/**
	 * Rule that submitPay validates and startPlugin pays for; selectItem resets it to null and
	 * then sets it to the first rule, and a grid tap replaces it with the tapped rule.
	 */
	private RuleItemModel selectedRule = null;
	/**
	 * When true, payment is by a custom amount read from getEventNumber; startPlugin then sends
	 * rule id 0 with that amount, otherwise it sends the rule id with amount 0.
	 */
	private boolean isOtherMoney = false;
	private List<RuleItemModel> ruleList = new LinkedList<>();
	private boolean needOtherMoney = false;
	/**
	 * Copied from the selected pay item in selectItem; submitPay rejects a custom amount outside
	 * this inclusive range.
	 */
	private double riskMoneyMax = 0.0;
	private double riskMoneyMin = 0.0;
	private boolean isGame = false;
	/**
	 * Kept across setData calls so the same tab stays selected; refreshTabs resets it to 0 when
	 * the new item list is too short.
	 */
	private int selectedIndex = 0;
	/**
	 * Id of the selected pay item; submitPay looks for it in the server list and startPlugin sends
	 * it with the pay request.
	 */
	private int payItemId;
	private PayItemModel selectedPayItem;
	
	/**
	 * Given to the synthetic custom-amount rule that selectItem adds when needOtherMoney is set.
	 */
	private int exchangeRates;

	/** 标签管理 */
	private TabSelector<TabImage> tabSelector = new TabSelector<TabImage>();
	/** 点击锁定 */
	private boolean clickLocked = false;

	public MainPayPageView(Context activity) {
		super(activity, null);
		initView();
	}

	/**
	 * Binds the views and configures the grid; the constructor runs it, so every view field is set
	 * before setData can be called.
	 */
	protected void initView() {
		setContentView(R.layout.view_pay_item);
		
		recyclerView = (SDFullRecyclerView) findViewById(R.id.rv_content);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tabs);
		scrollView = (ScrollView) findViewById(R.id.sv_scroll);
		contentText = (TextView) findViewById(R.id.tv_content);
		descLayout = (LinearLayout) findViewById(R.id.ll_desc);
		tabSelector.setListener(tabSelectListener);		
		
		recyclerView.setGridVertical(3);
		
		// Adds 6dp dividers in the mall background colour between grid cells.
		com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(recyclerView.getContext()).a().b(ViewUtils.dpToPx(6.0F)).a(ContextCompat.getColor(recyclerView.getContext(), R.color.res_bg_mall)).b().a(recyclerView);
	}

	/**
	 * Rebuilds tabs and grid for the given channel. Example: payType "3" with items of pay type 1,
	 * 3 and 3 keeps the last two and makes two tabs. When nothing matches, payItems is left empty
	 * and the method returns before any view is rebuilt.
	 */
	public void setData(String payType, List<PayItemModel> payItemModels, boolean needOtherMoney, int exchangeRates, boolean isGame) {
		payItems.clear();
		this.needOtherMoney = needOtherMoney;
		this.isGame = isGame;
		this.exchangeRates = exchangeRates;
		this.payType = payType;

		for (int i = 0; i < payItemModels.size(); i++) {
			if (payItemModels.get(i).getPay_type() == Integer.parseInt(payType)) {
				payItems.add(payItemModels.get(i));
			}
		}

		if (this.payType == null || payItems.size() == 0)
			return;
		
		// selectItem returns early while adapter is null, so setupAdapter has to run before the
		// explicit selectItem call below.
		refreshTabs();
		setupAdapter();
		
		// Clears the previous item's description; selectItem shows the panel again if the new item
		// has text.
		contentText.setText("");
		descLayout.setVisibility(View.GONE);

		selectItem(selectedIndex);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 提交充值
	 */
	private void submitPay()
	{
		// Validates the selection locally, then asks the server whether the chosen pay item and
		// rule still exist unchanged before any payment starts.
		if(selectedRule == null)
		{
			ToastUtils.show("请选择一个项目");
			return;
		}
		
		if(isOtherMoney)
		{
			// Builds the amount as text so it can be checked with string tests; a custom amount of
			// 0 becomes "0" and is rejected by the leading-zero check.
			String number = "" + selectedRule.getEventNumber();
			
			if(TextUtils.isEmpty(number))
			{
				ToastUtils.show("请先输入金额");
				return;
			}
			
			if(number.startsWith("0"))
			{
				ToastUtils.show("请输入大于零的金额");
				return;
			}
			
			int money_ = Integer.parseInt(number);
			
			// Example: with min 10 and max 5000, an amount of 5 is refused with a toast and 100
			// passes on.
			if(money_ < riskMoneyMin || money_ > riskMoneyMax)
			{
				ToastUtils.show("该支付方式只支持" + riskMoneyMin + "到" + riskMoneyMax + "之间的金额");
				return;
			}
			
			selectedRule.setEventNumber(money_);
		}
		
		// Both request callbacks close this dialog in onFinish, whatever the outcome.
		showProgressDialog("正在校验支付接口");
		
		if(!isGame) {
			LiveApi.requestRechargeInfo(new BaseApiCallback<App_rechargeActModel>() {
				@Override
				protected void onSuccess(ApiResponse response) {
					if(actModel.isOk())
					{
						// A custom amount counts as valid as soon as its pay item is still listed.
						// A fixed rule is valid only when the server rule with the same id has
						// equal money and equal diamonds; for example, rule 7 at money 6 becomes
						// invalid if the server now lists money 8.
						boolean isValid = false;
						List<PayItemModel> payItemModels = actModel.getPay_list();

						for(int i = 0; i < payItemModels.size(); i ++)
						{
							if(payItemModels.get(i).getId() == payItemId)
							{
								if(isOtherMoney)
								{
									isValid = true;
									break;
								}

								List<RuleItemModel> ruleItemModels = payItemModels.get(i).getRule_list();

								for(int j = 0; j < ruleItemModels.size(); j ++)
								{
									if(ruleItemModels.get(j).getId() == selectedRule.getId())
									{
										isValid = ruleItemModels.get(j).getMoney() == selectedRule.getMoney() && ruleItemModels.get(j).getDiamonds().equals(selectedRule.getDiamonds());
										break;
									}
								}
							}
						}

						if(isValid)
						{
							openRechargePage();
						}
						else
						{
							ToastUtils.show("此支付方式已过期，请重试");
							// On a mismatch, a SeatDriveRefreshEvent goes out on the event bus,
							// with a value that marks the live list (0) or the game list (1).
							SeatDriveRefreshEvent intBean = new SeatDriveRefreshEvent();
							
							// In this branch isGame is false, so value is 0.
							if(!isGame)
							{
								intBean.value = 0;
							}
							else
							{
								intBean.value = 1;
							}
							
				    		SDEventManager.post(intBean);
						}

						MainPayPageView.this.dismissProgressDialog();
					}
				}
				@Override
				protected void onError(ApiResponse response) {
					super.onError(response);
				}
				@Override
				protected void onFinish(ApiResponse response) {
					MainPayPageView.this.dismissProgressDialog();
					super.onFinish(response);
				}
			});
		}
		else
		{
			// Same check as the live branch, but against the game recharge endpoint, and a
			// mismatch posts value 1.
			LiveApi.requestGameRechargeInfo(new BaseApiCallback<App_rechargeActModel>() {
				@Override
				protected void onSuccess(ApiResponse response) {
					if(actModel.isOk())
					{
						boolean isValid = false;
						List<PayItemModel> payItemModels = actModel.getPay_list();

						for(int i = 0; i < payItemModels.size(); i ++)
						{
							if(payItemModels.get(i).getId() == payItemId)
							{
								if(isOtherMoney)
								{
									isValid = true;
									break;
								}

								List<RuleItemModel> ruleItemModels = payItemModels.get(i).getRule_list();

								for(int j = 0; j < ruleItemModels.size(); j ++)
								{
									if(ruleItemModels.get(j).getId() == selectedRule.getId())
									{
										isValid = ruleItemModels.get(j).getMoney() == selectedRule.getMoney() && ruleItemModels.get(j).getDiamonds().equals(selectedRule.getDiamonds());
										break;
									}
								}
							}
						}

						if(isValid)
						{
							openRechargePage();
						}
						else
						{
							ToastUtils.show("此支付方式已过期，请重试");
							SeatDriveRefreshEvent intBean = new SeatDriveRefreshEvent();
							
							// In this branch isGame is true, so value is 1.
							if(isGame)
							{
								intBean.value = 1;
							}
							else
							{
								intBean.value = 0;
							}
							
				    		SDEventManager.post(intBean);
						}

						MainPayPageView.this.dismissProgressDialog();
					}
				}
				@Override
				protected void onError(ApiResponse response) {
					super.onError(response);
				}
				@Override
				protected void onFinish(ApiResponse response) {
					MainPayPageView.this.dismissProgressDialog();
					super.onFinish(response);
				}
			});
		}
	}
	
	/**
	 * Chooses how to pay: a non-empty client URL opens a banner page, otherwise startPlugin runs,
	 * behind a verification-code dialog when the init data has pay_verify_open set to 1.
	 */
	private void openRechargePage()
	{
		String url = selectedPayItem.getConfig_client();
		InitActModel initAct = InitDataCache.getInitData();

		if(url != null && !url.equals("")) {
			LiveBannerModel banner = new LiveBannerModel();

			banner.setMoney("" + selectedRule.getMoney());

			// For the two customer-service prefixes the banner is type 23. CS_HAPPY gets the user
			// id and the bare amount, and the other prefix gets a multi-line text block.
			if ((url.startsWith("CS_MYCHAT") || url.startsWith("CS_HAPPY"))) {
				banner.setUrl(url);
				banner.setIs_service_recharge(true);
				banner.setIs_game(isGame);

				if (url.startsWith("CS_HAPPY")) {
					banner.setType(23);
					String money = "" + selectedRule.getMoney();// 用户充值金额
					String user_id;

					if (!isGame) {
						user_id = UserInfoCache.getUserInfo().getUser_id();
					} else {
						// In game mode the game user must be known; without it a toast is shown
						// and no banner opens.
						if (AppApi.getInstance().getGameUser() == null) {
							ToastUtils.show("获取个人信息失败，请重试..");
							return;
						} else {
							user_id = AppApi.getInstance().getGameUser().getId() + "";
						}
					}

					banner.setUser_id(user_id);
					banner.setRechage_content(money);

				} else {

					banner.setType(23);
					String pay_content;

					String textA;

					if (!isGame) {
						textA = "***我要充值钻石***\n";
					} else {
						textA = "***我要充值筹码***\n";
					}

					String user_id;

					if (!isGame) {
						user_id = "账号ID:" + UserInfoCache.getUserInfo().getUser_id() + "\n";
					} else {
						if (AppApi.getInstance().getGameUser() == null) {
							ToastUtils.show("获取个人信息失败，请重试..");
							return;
						} else {
							user_id = "账号ID:" + AppApi.getInstance().getGameUser().getId() + "\n";
						}
					}

					// The nickname comes from the live user cache in both modes. The content
					// reads, for example, "***我要充值钻石***\n账号ID:123\n昵称:<nick>\n充值金额:6".
					String nickname = "昵称:" + UserInfoCache.getUserInfo().getNick_name() + "\n";// 用户昵称
					String money = "充值金额:" + selectedRule.getMoney();// 用户充值金额

					if (!isGame) {
						pay_content = (textA + user_id + nickname + money);
					} else {
						pay_content = (textA + user_id + nickname + money);
					}

					banner.setRechage_content(pay_content);
				}
			}
			else
			{
				// Any other non-empty client URL opens as a type 1 banner, which carries only the
				// money.
				banner.setType(1);
			}
			LiveBannerRouter.openBanner(banner, getActivity());
		}
		else if(initAct.getPay_verify_open() == 1)
		{
			VerifyCodeDialog verifyCodeDialog = new VerifyCodeDialog(getActivity());
			// startPlugin runs only after the dialog reports a verified code; closing it without
			// verifying starts nothing.
			verifyCodeDialog.setListener(new VerifyCodeDialog.OnCodeVerifiedListener() {
				@Override
				public void onVerified() {
					startPlugin();
				}
			});
			verifyCodeDialog.show();
		}
		else
		{
			startPlugin();
		}
	}
	
	/**
	 * Keeps selectedIndex in step with the tapped tab and refills the grid for it.
	 */
	private SelectionManager.OnTabSelectListener tabSelectListener = new SelectionManager.OnTabSelectListener() {

		@Override
		public void onItemDeselected(int index, Object data) {
		}

		@Override
		public void onItemSelected(int index, Object data) {
			selectedIndex = index;
			selectItem(index);
			// 让选中的标签保持在可见区域
			int height = ViewUtils.dpToPx(35.0F) * (index - 1);

			if (height >= 0) {
				scrollView.scrollTo(0, height);
			}
		}
	};

	/**
	 * Makes a new adapter on every setData, in mode 0 for live diamonds or mode 2 for game chips.
	 */
	private void setupAdapter()
	{			
		if(!isGame){
			adapter = new RechargeRuleGridAdapter(getActivity(), 0);
		}else{
			adapter = new RechargeRuleGridAdapter(getActivity(), 2);
		}

		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int pos, Object itemData, View convertView) {				
				// An item whose adapter price is 0 is treated as a fixed rule; any other price
				// marks a custom amount.
				if(adapter.getItemPrice(pos) == 0)
				{
					isOtherMoney = false;
				}
				else
				{
					isOtherMoney = true;
				}

				selectedRule = (RuleItemModel) itemData;

				checkMobileAndPay();
			}
		});
	}

	/**
	 * Guards against double taps: a second tap within 1000ms of the first is ignored, because the
	 * Timer thread clears clickLocked only after that delay.
	 */
	private void checkMobileAndPay() {

		if (!clickLocked) {

			clickLocked = true;
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					clickLocked = false;
					timer.cancel();
				}
			}, 1000);


			// An empty or null mobile number brings up a prompt. Confirming opens the binding
			// screen without paying, while cancelling continues with submitPay.
			String pwd = UserInfoCache.getUserInfo().getMobile();
			boolean isEmpty = false;

			if (pwd == null || pwd.equals("")) {
				isEmpty = true;
			}

			if (isEmpty) {
				SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
				pDialog.setTitleText("提示")
					.setContentText("为了您的账号安全，建议请先绑定手机号，以免账号丢失")
					.setConfirmText("绑定手机")
					.setCancelText("继续充值")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
								Intent intent = new Intent(MainPayPageView.this.getContext(), LiveMobileBindActivity.class);
								MainPayPageView.this.getActivity().startActivity(intent);
								sweetAlertDialog.dismissWithAnimation();
						}
					}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						submitPay();
						sweetAlertDialog.dismissWithAnimation();
					}
				}).show();
			} else {
				submitPay();
			}
		}
	}

	/**
	 * Fills the grid for the pay item at nowIndex. It resets the selection, shows that item's
	 * description, keeps only rules with gift_vip 0, may append a custom-amount rule, and
	 * preselects the first rule.
	 */
	private void selectItem(int nowIndex) {
		
		if(adapter == null)
			return;
		
		selectedRule = null;
		ruleList.clear();
		
		// An index past the end hides the grid and leaves selectedRule null, so submitPay will ask
		// the user to choose.
		if(nowIndex >= payItems.size()) {
			recyclerView.setVisibility(View.GONE);
			return;
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
		
		payItemId = payItems.get(nowIndex).getId();
		selectedPayItem = payItems.get(nowIndex);
		String content = payItems.get(nowIndex).getDescription();
		
		// An empty description hides the panel; otherwise its text is shown.
		if(content.equals("")) {
			descLayout.setVisibility(View.GONE);
		} else {
			descLayout.setVisibility(View.VISIBLE);
			contentText.setText(content);
		}
		
		List<RuleItemModel> models = payItems.get(nowIndex).getRule_list();

		for(int i = 0; i < models.size(); i ++) {
			if(models.get(i).getGift_vip() == 0) {
				ruleList.add(models.get(i));
			}
		}

		// The custom-amount entry is appended at the end, and only when no kept rule is already a
		// custom-amount rule, so a list never has two.
		if(needOtherMoney) {
			boolean mh = false;

			for(int i = 0; i < ruleList.size(); i ++) {
				if(ruleList.get(i).is_other_money()) {
					mh = true;
				}
			}

			if(!mh) {
				RuleItemModel otherModel = new RuleItemModel();
				otherModel.setIs_other_money(true);
				otherModel.setExchangeRates(exchangeRates);

				ruleList.add(otherModel);
			}
		}

		// With no rules the grid is hidden and the risk bounds keep their previous values.
		if(ruleList.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			return;
		} else {
			recyclerView.setVisibility(View.VISIBLE);
		}
		
		riskMoneyMax = payItems.get(nowIndex).getRisk_money_max();
		riskMoneyMin = payItems.get(nowIndex).getRisk_money_min();
		
		adapter.updateItems(ruleList);
		// The first rule is marked checked and becomes the selection; for example, a list holding
		// only the synthetic entry starts with isOtherMoney true.
		ruleList.get(0).setChecked(true);
		
		if(ruleList.get(0).is_other_money()) {
			isOtherMoney = true;
		} else {
			isOtherMoney = false;
		}
		
		selectedRule = ruleList.get(0);
		
		adapter.updateItemAt(0, ruleList.get(0));
	}

	/**
	 * Replaces all tab views, storing each pay item as its tab's tag, then reselects
	 * selectedIndex, falling back to 0 when the list shrank below it.
	 */
	private synchronized void refreshTabs() {
		tabLayout.removeAllViews();
		List<TabImage> imageTabHosts = new ArrayList<TabImage>();

		for (int i = 0; i < payItems.size(); i++) {
			TabImage host = createTab(payItems.get(i).getName(), payItems.get(i).getLogo());
			host.setTag(payItems.get(i));
			imageTabHosts.add(host);
			tabLayout.addView(host);
		}

		tabSelector.setItems(imageTabHosts);
		
		if(selectedIndex >= payItems.size()) {
			selectedIndex = 0;
		}
		
		tabSelector.setSelected(selectedIndex, true);
	}

	/**
	 * Builds a tab with equal layout weight. Its underline is 0dp wide in both states, and its
	 * title size and colour do not change when selected, so only the background shows the
	 * selection.
	 */
	private TabImage createTab(String text, String logo) {
		TabImage tab = new TabImage(getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		tab.setLayoutParams(param);
		tab.getTextViewTitle().setText(text);
		tab.configureTitle().setTextSizeNormal(ResourceUtils.getDimensionSize(R.dimen.res_text_m)).setTextSizeSelected(ResourceUtils.getDimensionSize(R.dimen.res_text_m));
		tab.configureUnderline().setWidthNormal(ViewUtils.dpToPx(0.0F)).setWidthSelected(ViewUtils.dpToPx(0.0F)).setColorSelectedResId(R.color.res_main_color_press);
		tab.configureTab().setBackgroundNormalResId(R.drawable.harf_mall_tab_color).setBackgroundSelectedResId(R.drawable.harf_mall_tab_color_selected);
		tab.configureTitle().setTextColorNormalResId(R.color._333333).setTextColorSelectedResId(R.color._333333);
		tab.setIcon("");

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = ViewUtils.dpToPx(3.0F);
		params.topMargin = ViewUtils.dpToPx(15.0F);
		params.bottomMargin = ViewUtils.dpToPx(15.0F);
		params.gravity = Gravity.LEFT;
			
		tab.setContentParams(params);
		
		return tab;
	}

	/**
	 * Receives the result from PaymentLauncher; every handler is empty, so this view takes no
	 * action on any outcome.
	 */
	private PayCallback payCallback = new PayCallback() {

		@Override
		public void onSuccess() {
		}

		@Override
		public void onDealing() {
		}

		@Override
		public void onFail() {
		}

		@Override
		public void onCancel() {
		}

		@Override
		public void onNetworkError() {
		}

		@Override
		public void onOther() {
		}
	};
	
	/**
	 * Sends the pay request for the current selection. A custom amount sends rule id 0 with the
	 * amount, and a fixed rule sends its id with amount 0.
	 */
	private void startPlugin() {
		
		showProgressDialog("正在启动插件");
		
		int rule_id_temp = 0;
		double money_temp = 0;
		
		if(isOtherMoney) {
			money_temp = selectedRule.getEventNumber();
		} else {
			rule_id_temp = selectedRule.getId();
		}
		
		if(!isGame) {
			/*真实钻石*/
			LiveApi.requestPay(UserInfoCache.getUserInfo().getUser_id(), payItemId, rule_id_temp, money_temp, new BaseApiCallback<App_payActModel>() {
				@Override
				protected void onStart() {
					super.onStart();
					MainPayPageView.this.showProgressDialog("正在启动插件");
				}
				@Override
				protected void onFinish(ApiResponse response) {
					super.onFinish(response);
					MainPayPageView.this.dismissProgressDialog();
				}
				@Override
				protected void onSuccess(ApiResponse response) {
					if(actModel.isOk()) {
						// A pay URL containing CS_MYCHAT with is_without 0 opens as a type 23
						// customer-service banner. Every other successful reply goes to
						// PaymentLauncher with payCallback.
						if(actModel.getPay().getIs_without() == 0 && actModel.getPay().getUrl() != null) {
							
							if(actModel.getPay().getUrl().contains("CS_MYCHAT")){
								LiveBannerModel banner = new LiveBannerModel();
								banner.setMoney(selectedRule.getMoney() + "");
								banner.setIs_game(false);
								banner.setUrl(actModel.getPay().getUrl());
								banner.setIs_service_recharge(true);
								banner.setType(23);
								LiveBannerRouter.openBanner(banner, getActivity());
							}else{
								PaymentLauncher.startPay(actModel, getActivity(), payCallback);
							}
						} else {
							PaymentLauncher.startPay(actModel, getActivity(), payCallback);
						}
					}
				}
			});
		} else {
			/*游戏筹码*/
			
			if(AppApi.getInstance().getGameUser() == null)
			{
				// No request is sent on this path, so the dialog opened at the start has to be
				// closed here.
				dismissProgressDialog();
				ToastUtils.show("获取个人信息失败，请重试..");
				return;
			}
			
			// Game-chip payment uses the game user's id as a string, and its reply is handled the
			// same way as the live branch except for the is_game flag.
			LiveApi.requestGamePay(AppApi.getInstance().getGameUser().getId() + "", payItemId, rule_id_temp, money_temp, new BaseApiCallback<App_payActModel>() {
				@Override
				protected void onStart() {
					super.onStart();
					MainPayPageView.this.showProgressDialog("正在启动插件");
				}
				@Override
				protected void onFinish(ApiResponse response) {
					super.onFinish(response);
					MainPayPageView.this.dismissProgressDialog();
				}
				@Override
				protected void onSuccess(ApiResponse response) {
					if(actModel.isOk()) {
						if(actModel.getPay().getIs_without() == 0 && actModel.getPay().getUrl() != null) {
							if(actModel.getPay().getUrl().contains("CS_MYCHAT")){
								LiveBannerModel banner = new LiveBannerModel();
								banner.setMoney(selectedRule.getMoney() + "");
								banner.setIs_game(true);
								banner.setUrl(actModel.getPay().getUrl());
								banner.setIs_service_recharge(true);
								banner.setType(23);
								LiveBannerRouter.openBanner(banner, getActivity());
							}else{
								PaymentLauncher.startPay(actModel, getActivity(), payCallback);
							}
						} else {
							PaymentLauncher.startPay(actModel, getActivity(), payCallback);
						}
					}
				}
			});
		}
	}
}
