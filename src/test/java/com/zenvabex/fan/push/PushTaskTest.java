package com.zenvabex.fan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.umeng.message.entity.UMessage;
import com.zenvabex.fan.push.msg.LivePushMsg;
import com.zenvabex.fan.push.msg.PushMsg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A push's extra fields arrive as strings; the type and room id are read from them as numbers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTaskTest {

    private static PushTask task(String extra) throws Exception {
        JSONObject json = new JSONObject("{\"body\":{\"title\":\"开播了\"}" + (extra == null ? "" : ",\"extra\":" + extra) + "}");
        return new PushTask(RuntimeEnvironment.getApplication(), new UMessage(json));
    }

    @Test
    public void liveRoomPushCarriesTypeAndRoomId() throws Exception {
        PushTask task = task("{\"type\":\"0\",\"room_id\":\"123\"}");

        assertEquals(0, task.parseExtra(PushMsg.class).getType());
        LivePushMsg live = task.parseExtra(LivePushMsg.class);
        assertEquals(0, live.getType());
        assertEquals(123, live.getRoom_id());
        assertEquals(4, task("{\"type\":\"4\",\"url\":\"http://127.0.0.1/\"}").parseExtra(PushMsg.class).getType());
    }

    @Test
    public void pushWithoutExtraGivesNothing() throws Exception {
        assertNull(task(null).parseExtra(PushMsg.class));
    }
}
