package com.zenvabex.fan;

import com.zenvabex.fan.model.custommsg.CustomMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgActivationOverdue;
import com.zenvabex.fan.model.custommsg.CustomMsgBroadCast;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterComeback;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterLeave;
import com.zenvabex.fan.model.custommsg.CustomMsgCreaterQuit;
import com.zenvabex.fan.model.custommsg.CustomMsgData;
import com.zenvabex.fan.model.custommsg.CustomMsgEndVideo;
import com.zenvabex.fan.model.custommsg.CustomMsgForbidSendMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.model.custommsg.CustomMsgIsForceLogin;
import com.zenvabex.fan.model.custommsg.CustomMsgLargeGift;
import com.zenvabex.fan.model.custommsg.CustomMsgLight;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveStopped;
import com.zenvabex.fan.model.custommsg.CustomMsgLiveWebViewMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgPopMsg;
import com.zenvabex.fan.model.custommsg.CustomMsgRedEnvelope;
import com.zenvabex.fan.model.custommsg.CustomMsgSeatDriveViewerAnim;
import com.zenvabex.fan.model.custommsg.CustomMsgStartPayMode;
import com.zenvabex.fan.model.custommsg.CustomMsgStartScenePayMode;
import com.zenvabex.fan.model.custommsg.CustomMsgStopLive;
import com.zenvabex.fan.model.custommsg.CustomMsgText;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerJoin;
import com.zenvabex.fan.model.custommsg.CustomMsgViewerQuit;
import com.zenvabex.fan.model.custommsg.CustomMsgWarning;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom IM message type number → the class its JSON is read into (LiveMessage). Types not listed
 * stay plain CustomMsg.
 */
public final class CustomMsgRegistry {

    public static final Map<Integer, Class<? extends CustomMsg>> typeClasses;

    static {
        Map<Integer, Class<? extends CustomMsg>> map = new HashMap<>();
        map.put(0, CustomMsgText.class);
        map.put(1, CustomMsgGift.class);
        map.put(2, CustomMsgPopMsg.class);
        map.put(3, CustomMsgCreaterQuit.class);
        map.put(4, CustomMsgForbidSendMsg.class);
        map.put(5, CustomMsgViewerJoin.class);
        map.put(6, CustomMsgViewerQuit.class);
        map.put(7, CustomMsgEndVideo.class);
        map.put(8, CustomMsgRedEnvelope.class);
        map.put(9, CustomMsgLiveMsg.class);
        map.put(10, CustomMsgCreaterLeave.class);
        map.put(11, CustomMsgCreaterComeback.class);
        map.put(12, CustomMsgLight.class);
        map.put(17, CustomMsgStopLive.class);
        map.put(18, CustomMsgLiveStopped.class);
        map.put(32, CustomMsgStartPayMode.class);
        map.put(40, CustomMsgStartScenePayMode.class);
        map.put(41, CustomMsgWarning.class);
        map.put(42, CustomMsgData.class);
        map.put(45, CustomMsgActivationOverdue.class);
        map.put(50, CustomMsgLargeGift.class);
        map.put(65, CustomMsgSeatDriveViewerAnim.class);
        map.put(66, CustomMsgIsForceLogin.class);
        map.put(100, CustomMsgBroadCast.class);
        map.put(300, CustomMsgLiveWebViewMsg.class);
        typeClasses = Collections.unmodifiableMap(map);
    }

    private CustomMsgRegistry() {
    }
}
