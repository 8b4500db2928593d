/*
 * Adds server-side robot viewers to a room a few at a time and refreshes the viewer count and list
 * afterwards. The constructor starts an asynchronous fetch of the robot pool, and until that fetch
 * succeeds addRandomRobots does nothing. Each later addRandomRobots call first runs the viewer
 * refresh left pending by the previous add. It then may draw a random batch from the pool, capped
 * by the server's maximum robot count, and send it.
 */
package com.zenvabex.fan.business;

import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import com.zenvabex.fan.model.App_fet_robot_list_Model;
import com.zenvabex.fan.model.App_get_viwer_list_Model;
import cn.galvator.lib.http.core.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 机器人管理器
 */
public class RobotController  {

    /**
     * The full list from the server; the size of its getRobot list is the total used to count how
     * many robots were already added.
     */
    private App_fet_robot_list_Model robotList;
    /**
     * Ids not yet added; drawn ids are removed from here, so the total minus this size is the
     * number already added.
     */
    private List<String> robotIds;
    private int roomId;
    private int robotDiff;
    private boolean viewerRefreshPending = false;
    private LiveMonitorPresenter viewerCallback;

    public RobotController(int roomId, LiveMonitorPresenter viewerCallback) {
        this.roomId = roomId;
        this.viewerCallback = viewerCallback;
        loadRobotList();
    }

    // 拉取机器人列表
    private void loadRobotList() {
        // A successful reply replaces both the model and the pool, so the pool starts again from
        // the full list.
        LiveApi.requestRobotList(roomId, new BaseApiCallback<App_fet_robot_list_Model>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    robotList = actModel;
                    robotIds = new ArrayList<>();
                    robotIds.addAll(actModel.getRobot());
                }
            }
        });
    }

    // 加机器人
    public void addRandomRobots() {

        if (robotList == null) {
            return;
        }
        // The refresh for a batch runs at the start of the next call, not right after the add
        // request.
        if (viewerRefreshPending) {
            viewerRefreshPending = false;
            refreshViewers();
        }
        // (int)(Math.random() * 3) is 0, 1 or 2, so about one call in three adds nothing.
        if ((int)(Math.random() * 3) == 1) {
            return;
        }

        robotDiff = robotList.getRobot().size() - robotIds.size();

        // 没有剩余机器人或已加入的机器人达到上限时不再添加
        if(robotIds.size() == 0 || robotDiff >= robotList.getMax_robot_num()) {
            return;
        }

        List<String> robots = new ArrayList<>();
        // The batch size is 0 to 4. For example, with 10 robots, 7 left in the pool and a maximum
        // of 5, 3 are already added, so the loop stops after 2.
        int new_num = (int)(Math.random() * 5);
        for (int i = 0; i < new_num; i++) {
            if (robotIds.size() == 0 || robotDiff + robots.size() >= robotList.getMax_robot_num()) {
                break;
            }
            String robot = robotIds.remove((int) (Math.random() * robotIds.size()));
            robots.add(robot);
        }

        // No callback is passed, so drawn ids stay out of the pool whatever the outcome; a batch
        // of 0 is still sent and still sets the pending refresh.
        LiveApi.requestAddRobots(roomId, robots, null);

        viewerRefreshPending = true;
    }

    private void refreshViewers() {

        LiveApi.requestViewerList(roomId, new BaseApiCallback<App_get_viwer_list_Model>() {

            @Override
            protected void onSuccess(ApiResponse response) {
                if (actModel.isOk()) {
                    viewerCallback.updateWatchNumber(actModel.getViewer().getWatch_number());
                    viewerCallback.updateViewerList(actModel.getViewer().getList());
                }
            }
        });
    }

    public void release() {
    }

}
