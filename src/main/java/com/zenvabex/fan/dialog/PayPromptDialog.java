package com.zenvabex.fan.dialog;

import android.app.Activity;

import com.zenvabex.fan.R;
import com.zenvabex.fan.dialog.option.AppDialog;

/**
 * Fee prompt of a paid room. The cancel button enters the room and pays, the confirm button
 * leaves; the owner decides both through the callback.
 */
public class PayPromptDialog extends AppDialog {

    public PayPromptDialog(Activity activity) {
        super(activity);
        setTextTitle(activity.getString(R.string.room_pay_prompt_title));
        setTextCancel(activity.getString(R.string.room_pay_prompt_enter));
        setTextConfirm(activity.getString(R.string.room_pay_prompt_leave));
        // Only the buttons close it, so the choice cannot be skipped with the back key.
        setCancelable(false);
    }

    /**
     * @param liveFee diamonds charged
     * @param payType 0 per minute (room pay), 1 per scene (scene switch)
     */
    public void setLiveFee(int liveFee, int payType) {
        int format = payType == 1 ? R.string.room_pay_prompt_per_scene : R.string.room_pay_prompt_per_minute;
        setTextContent(getContext().getString(format, liveFee));
    }
}
