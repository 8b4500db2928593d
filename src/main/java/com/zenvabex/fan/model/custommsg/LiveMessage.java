/*
 * Wraps one live-room group message, built from JSON text or from a ready CustomMsg. It decodes
 * the text in two passes: first as the base CustomMsg to read its type and sender, then as the
 * subclass that CustomMsgRegistry.typeClasses maps that type to. It then picks a view-holder type
 * from the type code. The typed getters return the held message cast to the subclass the caller
 * names, and the predicates classify it by type code.
 */
package com.zenvabex.fan.model.custommsg;

import android.util.Log;

import cn.galvator.lib.library.util.JsonUtils;

import com.zenvabex.fan.CustomMsgRegistry;
import com.zenvabex.fan.manager.UserInfoCache;
import com.zenvabex.fan.model.UserModel;

/**
 * 直播消息模型
 */
public class LiveMessage {

    /**
     * Defaults to 0, the holder type 0 also gets, so any type setCustomMsg does not map keeps
     * holder 0.
     */
    private int msgViewHolderType = 0;

    private String content;
    //群ID
    private String group_id;

    /**
     * Keeps the raw JSON in content for init to decode; customMsg stays null if decoding fails or
     * the type has no registered class.
     */
    public LiveMessage(String content, String group_id) {
        this.content = content;
        this.group_id = group_id;
        init();
    }

    /**
     * Sets the message and its holder type at once. content stays null here, yet init still runs
     * on it, and the given message is replaced only if that pass yields a registered type.
     */
    public LiveMessage(CustomMsg customMsg, String group_id) {
        setCustomMsg(customMsg);
        this.group_id = group_id;
        init();
    }

    /**
     * Returns -1 when no message is held, the same value CustomMsg starts with, so an unset type
     * and no message look alike.
     */
    public int getCustomMsgType() {
        return customMsg != null ? customMsg.getType() : -1;
    }

    private CustomMsg customMsg;

    /**
     * Replaces a null group id with an empty string and stores it, so this getter never returns
     * null.
     */
    public String getGroup_id(){
        if (group_id == null){
            group_id = "";
        }
        return group_id;
    }

    public int getMsgViewHolderType() {
        return msgViewHolderType;
    }

    public void setMsgViewHolderType(int msgViewHolderType) {
        this.msgViewHolderType = msgViewHolderType;
    }

    public CustomMsg getCustomMsg() {
        return customMsg;
    }

    /**
     * Maps type to holder: 0 to 0, 1 to 2 or 3, 2 to 10, 4 to 4, 5 to 1 or 11, 9 to 5, 10 to 7, 11
     * to 8, 12 to 9 and 300 to 12. For example, a CustomMsgCreaterLeave, type 10, gets holder 7. A
     * null message or any other type leaves the holder unchanged.
     */
    private void setCustomMsg(CustomMsg customMsg) {
        this.customMsg = customMsg;
        if (customMsg == null) {
            return;
        }
        switch (customMsg.getType()) {
            case 0:
                setMsgViewHolderType(0);
                break;
            // The message must be a CustomMsgGift here. Holder 3 is used only when to_user_id
            // equals the cached user's id; a null recipient or no cached user gives holder 2.
            case 1:
                //是否自己收礼物
                CustomMsgGift customMsgGift = getCustomMsgReal();
                UserModel userModel = UserInfoCache.getUserInfo();
                if (customMsgGift.getTo_user_id() != null) {
                    if (userModel != null && customMsgGift.getTo_user_id().equals(userModel.getUser_id())) {
                        setMsgViewHolderType(3);
                    } else {
                        setMsgViewHolderType(2);
                    }
                } else {
                    setMsgViewHolderType(2);
                }
                break;
            case 2:
                setMsgViewHolderType(10);
                break;
            case 4:
                setMsgViewHolderType(4);
                break;
            case 5:
                // Pro users get holder 11 and everyone else, including a join message with no
                // sender, gets holder 1.
                if (((CustomMsgViewerJoin) getCustomMsgReal()).getSender() != null
                        && ((CustomMsgViewerJoin) getCustomMsgReal()).getSender().isProUser()) {
                    setMsgViewHolderType(11);
                } else {
                    setMsgViewHolderType(1);
                }
                break;
            case 9:
                setMsgViewHolderType(5);
                break;
            case 10:
                setMsgViewHolderType(7);
                break;
            case 11:
                setMsgViewHolderType(8);
                break;
            case 12:
                setMsgViewHolderType(9);
                break;

            case 300:
                setMsgViewHolderType(12);
                break;
        }

    }


    /**
     * Both passes decode the same content. The first reads only type and sender and updates the
     * cached user level from that sender; the second builds the registered subclass. If the first
     * pass fails or the type is not registered, this returns before setCustomMsg, so a message set
     * by the constructor stays.
     */
    private void init() {
        CustomMsg customMsgBase = parseToCustomMsg(CustomMsg.class);
        if(customMsgBase == null){return;}
        UserInfoCache.updateUserLevel(customMsgBase.getSender());
        Class clazz = CustomMsgRegistry.typeClasses.get(customMsgBase.getType());
        if(clazz==null){return;}
        CustomMsg customMsg = parseToCustomMsg(clazz);
        setCustomMsg(customMsg);
    }

    /**
     * Returns null instead of throwing when decoding fails, and logs the raw content under the
     * LiveMessage tag.
     */
    private <T extends CustomMsg> T parseToCustomMsg(Class<T> clazz) {

        T customMsg = null;
        try {
            customMsg = JsonUtils.fromJson(content, clazz);
        } catch (Exception e) {
            Log.e("LiveMessage", "parseToCustomMsg: "+content);
        }

        return customMsg;
    }

    /**
     * Accepts only types 0, 1, 2, 4 and 300, all of which isLiveChatMsg also accepts.
     */
    public boolean isLiveHistoryChatMsg() {
        int type = getCustomMsgType();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 300:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否显示消息列表
     */
    public boolean isLiveChatMsg() {

        int type = getCustomMsgType();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 300:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是付费消息
     */
    public boolean isPayModeMsg() {
        return getCustomMsgType() == 32
                || getCustomMsgType() == 40;
    }

    /**
     * Like each typed getter below, this checks no type code, so call it only after
     * getCustomMsgType shows the matching type.
     */
    public CustomMsgData getCustomMsgData(){
        return getCustomMsgReal();
    }

    public CustomMsgWarning getCustomMsgWarning() {
        return getCustomMsgReal();
    }

    public CustomMsgStartScenePayMode getCustomMsgStartScenePayMode() {
        return getCustomMsgReal();
    }

    public CustomMsgStartPayMode getCustomMsgStartPayMode() {
        return getCustomMsgReal();
    }

    public CustomMsgLiveStopped getCustomMsgLiveStopped() {
        return getCustomMsgReal();
    }

    public CustomMsgGift getCustomMsgGift() {
        return getCustomMsgReal();
    }

    public CustomMsgViewerJoin getCustomMsgViewerJoin() {
        return getCustomMsgReal();
    }

    public CustomMsgViewerQuit getCustomMsgViewerQuit() {
        return getCustomMsgReal();
    }

    public CustomMsgSeatDriveViewerAnim getCustomMsgSeatDriveViewerJoin() {
        return getCustomMsgReal();
    }

    public CustomMsgActivationOverdue getCustomMsgActivationOverdue() {
        return getCustomMsgReal();
    }

    public CustomMsgPopMsg getCustomMsgPopMsg() {
        return getCustomMsgReal();
    }

    public CustomMsgEndVideo getCustomMsgEndVideo() {
        return getCustomMsgReal();
    }

    public CustomMsgRedEnvelope getCustomMsgRedEnvelope() {
        return getCustomMsgReal();
    }

    public CustomMsgCreaterLeave getCustomMsgCreaterLeave() {
        return getCustomMsgReal();
    }

    public CustomMsgCreaterComeback getCustomMsgCreaterComeback() {
        return getCustomMsgReal();
    }

    public CustomMsgLight getCustomMsgLight() {
        return getCustomMsgReal();
    }

    public CustomMsgStopLive getCustomMsgStopLive() {
        return getCustomMsgReal();
    }

    public CustomMsgLargeGift getCustomMsgLargeGift() {
        return getCustomMsgReal();
    }

    public CustomMsgIsForceLogin getCustomMsgIsForceLogin() {
        return getCustomMsgReal();
    }

    public CustomMsgBroadCast getCustomMsgBroadCast() {
        return getCustomMsgReal();
    }

    public CustomMsgForbidSendMsg getCustomMsgForbidSendMsg() {
        return getCustomMsgReal();
    }

    public CustomMsgLiveWebViewMsg getCustomMsgLiveWebViewMsg() {
        return getCustomMsgReal();
    }

    /**
     * The cast to T is unchecked, so a stored message of another subclass is not caught here; it
     * fails with ClassCastException where the caller uses the result as T. A null message comes
     * back as null.
     */
    @SuppressWarnings("unchecked")
    public <T extends CustomMsg> T getCustomMsgReal() {
        try {
            return (T) getCustomMsg();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
