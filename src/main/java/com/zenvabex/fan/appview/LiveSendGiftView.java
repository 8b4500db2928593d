package com.zenvabex.fan.appview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.galvator.lib.http.core.response.ApiResponse;
import cn.galvator.lib.library.util.TextViewUtils;
import cn.galvator.lib.library.util.ToastUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.App_propActModel;
import com.zenvabex.fan.model.LiveGiftModel;
import com.zenvabex.fan.model.PropGiftListModel;
import com.zenvabex.fan.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板（旧版）：所有礼物一个网格，每次送一个；余额不足时不送出
 */
public class LiveSendGiftView extends BaseAppView implements View.OnClickListener {

    private LiveSendPropGiftSubcView giftGridView;
    private TextView diamondsText;
    private TextView sendText;
    private LiveGiftModel selectedGift;
    private Callback callback;

    public LiveSendGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LiveSendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveSendGiftView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setContentView(R.layout.view_live_send_gift);
        giftGridView = (LiveSendPropGiftSubcView) findViewById(R.id.view_gift_grid);
        diamondsText = (TextView) findViewById(R.id.tv_diamonds);
        sendText = (TextView) findViewById(R.id.tv_send);
        sendText.setOnClickListener(this);
        giftGridView.setSubcCallback(new LiveSendPropGiftSubcView.OnGiftSelectedListener() {
            @Override
            public void onGiftSelected(LiveGiftModel gift) {
                selectedGift = gift;
            }
        });
        showDiamonds(UserInfoCache.getUserInfo());
        loadGifts();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void loadGifts() {
        LiveApi.requestPropList(new BaseApiCallback<App_propActModel>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk() && actModel.getList() != null) {
                    List<LiveGiftModel> gifts = new ArrayList<>();
                    for (PropGiftListModel group : actModel.getList()) {
                        if (group.getList() != null) {
                            gifts.addAll(group.getList());
                        }
                    }
                    giftGridView.setDataGift(gifts);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == sendText) {
            send();
        }
    }

    private void send() {
        if (selectedGift == null) {
            ToastUtils.show(getContext().getString(R.string.room_send_gift_choose));
            return;
        }
        if (!UserInfoCache.canDiamondsPay(selectedGift.getDiamonds())) {
            ToastUtils.show(getContext().getString(R.string.room_send_gift_short));
            return;
        }
        if (callback != null) {
            callback.onSend(selectedGift, 1);
        }
    }

    /**
     * The server took the gift's price: the cached balance goes down by it.
     */
    public void onSendSuccess(LiveGiftModel gift) {
        if (gift != null) {
            showDiamonds(UserInfoCache.payDiamonds(gift.getDiamonds()));
        }
    }

    private void showDiamonds(UserModel user) {
        if (user != null) {
            TextViewUtils.setTextOrEmpty(diamondsText, String.valueOf(user.getDiamonds()));
        }
    }

    public interface Callback {
        void onSend(LiveGiftModel gift, int count);
    }
}
