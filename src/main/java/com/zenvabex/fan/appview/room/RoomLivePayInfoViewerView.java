package com.zenvabex.fan.appview.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvator.lib.library.util.ViewUtils;

import com.zenvabex.fan.R;
import com.zenvabex.fan.model.App_live_live_pay_deductActModel;

import java.util.Locale;

/**
 * 付费直播（观众）：收费标准和距下次扣费的倒计时
 */
public class RoomLivePayInfoViewerView extends RoomView {

    private TextView liveFeeView;
    private TextView countDownView;

    public RoomLivePayInfoViewerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoomLivePayInfoViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomLivePayInfoViewerView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.view_room_live_pay_info_viewer);
        liveFeeView = (TextView) findViewById(R.id.tv_live_fee);
        countDownView = (TextView) findViewById(R.id.tv_count_down);
    }

    /**
     * live_pay_type 1 charges per scene, otherwise per minute.
     */
    public void setDeductModel(App_live_live_pay_deductActModel model) {
        if (model == null) {
            return;
        }
        int format = model.getLive_pay_type() == 1 ? R.string.room_pay_fee_per_scene : R.string.room_pay_fee_per_minute;
        liveFeeView.setText(getContext().getString(format, model.getLive_fee()));
    }

    /**
     * @param millis time left until the next deduction; 0 or less hides the countdown
     */
    public void updateTime(long millis) {
        if (millis <= 0) {
            ViewUtils.makeGone(countDownView);
            return;
        }
        long seconds = (millis + 999) / 1000;
        countDownView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        ViewUtils.show(countDownView);
    }
}
