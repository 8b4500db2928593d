/*
 * Declares a taken flag, a canPlay check, a show count and the sending UserSenderModel.
 */
package com.zenvabex.fan.model.custommsg;

import com.zenvabex.fan.model.UserSenderModel;

public interface ILiveGiftMsg {

    void setTaked(boolean takeMsg);

    boolean isTaked();

    boolean canPlay();

    void setShowNum(int num);

    int getShowNum();

    UserSenderModel getMsgSender();
}
