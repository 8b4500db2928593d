package com.zenvabex.fan.business;

import static org.junit.Assert.assertEquals;

import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.AppEnv;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The room answer reaches the presenters of that room only: the first good answer loads the room
 * (onGetVideo once), later ones refresh it, a failed one goes to the view as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLivePresenterTest {

    private final List<String> calls = new ArrayList<>();
    private TestPresenter presenter;

    private class TestPresenter extends BaseLivePresenter {
        TestPresenter(AppEnv host) {
            super(host);
        }

        @Override
        protected void onGetVideo(App_get_videoActModel model) {
            super.onGetVideo(model);
            calls.add("onGetVideo");
        }

        @Override
        protected void onVideoInfo(App_get_videoActModel model) {
            super.onVideoInfo(model);
            calls.add("onVideoInfo");
        }
    }

    @Before
    public void setUp() {
        presenter = new TestPresenter(new AppEnv() {
            public int getRoomId() {
                return 5;
            }

            public String getGroupId() {
                return "g5";
            }

            public String getCreatorId() {
                return "1";
            }

            public App_get_videoActModel getRoomInfo() {
                return null;
            }

            public void openSendMsg(String text) {
            }
        });
        presenter.setLiveView(new LiveView() {
            public void onLiveInfoLoaded(App_get_videoActModel model) {
                calls.add("loaded");
            }

            public void onLiveInfoRefreshed(App_get_videoActModel model) {
                calls.add("refreshed");
            }

            public void onLiveInfoError(String error) {
                calls.add("error:" + error);
            }

            public void onWatchNumberChanged(int watchNumber) {
            }

            public void onViewerListChanged(List<UserModel> viewers) {
            }

            public void showMessage(String msg) {
            }

            public void hideProgress() {
            }
        });
    }

    @After
    public void tearDown() {
        SDEventManager.unregister(presenter);
    }

    private static App_get_videoActModel answer(int roomId, int status) {
        App_get_videoActModel model = new App_get_videoActModel();
        model.setRoom_id(roomId);
        model.setStatus(status);
        model.setError("房间不存在");
        return model;
    }

    @Test
    public void answerForAnotherRoomIsIgnored() {
        SDEventManager.post(answer(6, 1));
        assertEquals(0, calls.size());
    }

    @Test
    public void firstAnswerLoadsLaterAnswersRefresh() {
        SDEventManager.post(answer(5, 1));
        SDEventManager.post(answer(5, 1));
        assertEquals(List.of("loaded", "onGetVideo", "onVideoInfo", "refreshed", "onVideoInfo"), calls);
    }

    @Test
    public void failedAnswerGoesToViewAsError() {
        SDEventManager.post(answer(5, 0));
        assertEquals(List.of("error:房间不存在"), calls);
    }
}
