package com.zenvabex.fan.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvabex.fan.model.custommsg.CustomMsgActivationOverdue;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.model.custommsg.CustomMsgStopLive;
import com.zenvabex.fan.model.custommsg.CustomMsgWarning;
import com.zenvabex.fan.model.custommsg.LiveMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Room messages: stop, warning and activation expiry reach the room from any group; the other
 * types only from the current room's group or the broadcast group "2".
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    private final List<String> calls = new ArrayList<>();
    private MessageDispatcher dispatcher;

    @Before
    public void setUp() {
        dispatcher = new MessageDispatcher();
        dispatcher.setListener((MessageDispatcher.Listener) Proxy.newProxyInstance(
                MessageDispatcher.Listener.class.getClassLoader(),
                new Class<?>[]{MessageDispatcher.Listener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
    }

    @Test
    public void stopWarningAndExpiryPassForAnyGroup() {
        CustomMsgWarning warning = new CustomMsgWarning();
        warning.setDesc("警告");
        dispatcher.dispatchMessage(new LiveMessage(new CustomMsgStopLive(), "other"), "room1");
        dispatcher.dispatchMessage(new LiveMessage(warning, "other"), "room1");
        dispatcher.dispatchMessage(new LiveMessage(new CustomMsgActivationOverdue(), "other"), "room1");

        assertEquals(3, calls.size());
        assertTrue(calls.contains("onStopLive"));
        assertTrue(calls.contains("onWarning"));
        assertTrue(calls.contains("onActivationOverdue"));
    }

    @Test
    public void giftOnlyFromCurrentRoomOrBroadcastGroup() {
        dispatcher.dispatchMessage(new LiveMessage(new CustomMsgGift(), "other"), "room1");
        assertTrue(calls.isEmpty());

        dispatcher.dispatchMessage(new LiveMessage(new CustomMsgGift(), "room1"), "room1");
        assertTrue(calls.contains("onGift"));
        // a gift is also a chat line
        assertTrue(calls.contains("onLiveMessage"));

        calls.clear();
        dispatcher.dispatchMessage(new LiveMessage(new CustomMsgGift(), "2"), "room1");
        assertTrue(calls.contains("onGift"));
    }
}
