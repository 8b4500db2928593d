package com.zenvabex.fan.model.custommsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zenvabex.fan.model.App_viewerActModel;

import cn.galvator.lib.library.LibraryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed IM message is read twice: once for its type, then into the class CustomMsgRegistry names for it. */
@RunWith(RobolectricTestRunner.class)
public class CustomMsgRegistryTest {

    private static final String SENDER = "\"sender\":{\"user_id\":\"8\",\"nick_name\":\"小红\",\"luck_num\":\"\"}";

    @Before
    public void setUp() {
        LibraryManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static LiveMessage push(String body) {
        return new LiveMessage("{" + body + "," + SENDER + "}", "2");
    }

    @Test
    public void eachTypeIsReadIntoItsOwnClass() {
        Object[][] table = {
                {0, CustomMsgText.class}, {1, CustomMsgGift.class}, {2, CustomMsgPopMsg.class},
                {3, CustomMsgCreaterQuit.class}, {4, CustomMsgForbidSendMsg.class}, {5, CustomMsgViewerJoin.class},
                {6, CustomMsgViewerQuit.class}, {7, CustomMsgEndVideo.class}, {8, CustomMsgRedEnvelope.class},
                {9, CustomMsgLiveMsg.class}, {10, CustomMsgCreaterLeave.class}, {11, CustomMsgCreaterComeback.class},
                {12, CustomMsgLight.class}, {17, CustomMsgStopLive.class}, {18, CustomMsgLiveStopped.class},
                {32, CustomMsgStartPayMode.class}, {40, CustomMsgStartScenePayMode.class}, {41, CustomMsgWarning.class},
                {42, CustomMsgData.class}, {45, CustomMsgActivationOverdue.class}, {50, CustomMsgLargeGift.class},
                {65, CustomMsgSeatDriveViewerAnim.class}, {66, CustomMsgIsForceLogin.class},
                {100, CustomMsgBroadCast.class}, {300, CustomMsgLiveWebViewMsg.class},
        };
        for (Object[] row : table) {
            LiveMessage msg = push("\"type\":" + row[0]);
            assertNotNull("type " + row[0], msg.getCustomMsg());
            assertSame("type " + row[0], row[1], msg.getCustomMsg().getClass());
            assertEquals((int) (Integer) row[0], msg.getCustomMsgType());
        }
        assertNull(push("\"type\":999").getCustomMsg());
    }

    @Test
    public void typedFieldsAreKeptAndSentMessagesReadBack() {
        CustomMsgGift gift = push("\"type\":1,\"prop_id\":7,\"num\":3,\"is_animated\":5,\"desc\":\"送出玫瑰\"").getCustomMsgGift();
        assertEquals(7, gift.getProp_id());
        assertTrue(gift.isSticker());
        assertEquals(3, gift.getShowNum());
        assertTrue(gift.canPlay());
        assertEquals(gift, push("\"type\":1,\"prop_id\":7,\"num\":1").getCustomMsgGift());
        assertFalse(gift.equals(push("\"type\":1,\"prop_id\":9").getCustomMsgGift()));
        assertEquals(push("\"type\":5").getCustomMsgViewerJoin(),
                push("\"type\":5,\"text\":\"来了\"").getCustomMsgViewerJoin());

        CustomMsgLiveMsg notice = new CustomMsgLiveMsg();
        notice.setDesc("关注了主播");
        LiveMessage echoed = new LiveMessage(notice.toJSON(), "2");
        assertEquals("关注了主播", ((CustomMsgLiveMsg) echoed.getCustomMsg()).getDesc());
        assertEquals(5, echoed.getMsgViewHolderType());
    }

    @Test
    public void dataMessageCarriesTheViewerList() {
        CustomMsgData data = push("\"type\":42,\"data_type\":0,\"data\":{\"watch_number\":12,"
                + "\"list\":[{\"user_id\":\"1\",\"sort_num\":1},{\"user_id\":\"2\",\"sort_num\":5}]}").getCustomMsgData();
        App_viewerActModel viewers = data.parseData(App_viewerActModel.class);
        viewers.parseData();
        assertEquals(12, viewers.getWatch_number());
        assertEquals("2", viewers.getList().get(0).getUser_id());
        assertNull(push("\"type\":42,\"data_type\":0").getCustomMsgData().parseData(App_viewerActModel.class));
        assertNull(JSON.parseObject("{\"type\":42,\"data\":\"not json\"}", CustomMsgData.class).parseData(App_viewerActModel.class));
    }
}
