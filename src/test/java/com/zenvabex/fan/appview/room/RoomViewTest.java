package com.zenvabex.fan.appview.room;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import cn.galvator.lib.library.util.AppContext;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.bean.LiveMessageBean;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.custommsg.CustomMsgGift;
import com.zenvabex.fan.model.custommsg.LiveMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomViewTest {

    public static class RoomActivity extends Activity implements AppEnv {
        @Override
        public int getRoomId() {
            return 7;
        }

        @Override
        public String getGroupId() {
            return "group7";
        }

        @Override
        public String getCreatorId() {
            return "creator";
        }

        @Override
        public App_get_videoActModel getRoomInfo() {
            return null;
        }

        @Override
        public void openSendMsg(String text) {
        }
    }

    static class ProbeView extends RoomView {
        int inits;
        final List<String> calls = new ArrayList<>();

        ProbeView(Activity activity) {
            super(activity);
        }

        @Override
        protected void initViews() {
            super.initViews();
            inits++;
        }

        @Override
        public void onMsgGift(CustomMsgGift msg) {
            calls.add("gift");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    private static void post(String groupId) {
        LiveMessageBean bean = new LiveMessageBean();
        bean.liveMessage = new LiveMessage(new CustomMsgGift(), groupId);
        SDEventManager.post(bean);
    }

    @Test
    public void roomViewGetsInitRoomMessagesAndDestroy() {
        ActivityController<RoomActivity> controller = Robolectric.buildActivity(RoomActivity.class).setup();
        ProbeView view = new ProbeView(controller.get());
        controller.get().setContentView(view);

        assertEquals(1, view.inits);
        assertEquals(7, view.getLiveActivity().getRoomId());

        post("group8");
        post("group7");
        assertEquals("[gift]", view.calls.toString());

        controller.pause().stop().destroy();
        assertEquals("[gift, destroy]", view.calls.toString());
    }
}
