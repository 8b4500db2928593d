package com.zenvabex.fan;

import com.zenvabex.fan.media.LivePusher;
import com.zenvabex.fan.model.App_get_videoActModel;
import com.zenvabex.fan.model.App_user_adminModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前所在直播间的状态：房间号（没有房间时为0）、主播、群组、管理员列表、房间信息，
 * 以及聊天中链接是否可点（type 为 0 时总可点，否则只在不受限时可点）。
 * 由直播间页面进入时写入，离开时 clear()。
 */
public class AppContext {

    private static AppContext instance;

    private int roomId;
    private String creatorId;
    private String groupId;
    private int type;
    private boolean restricted;
    private App_get_videoActModel videoModel;
    private List<App_user_adminModel> adminList = new ArrayList<>();

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * 共用的推流器
     */
    public static LivePusher getLivePusher() {
        return LivePusher.getInstance();
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public App_get_videoActModel getVideoModel() {
        return videoModel;
    }

    /**
     * 进入房间后的房间信息，同时更新房间号、主播和群组
     */
    public void setVideoModel(App_get_videoActModel videoModel) {
        this.videoModel = videoModel;
        if (videoModel != null) {
            roomId = videoModel.getRoom_id();
            groupId = videoModel.getGroup_id();
            if (videoModel.getPodcast() != null && videoModel.getPodcast().getUser() != null) {
                creatorId = videoModel.getPodcast().getUser().getUser_id();
            }
        }
    }

    public List<App_user_adminModel> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<App_user_adminModel> adminList) {
        this.adminList = adminList == null ? new ArrayList<App_user_adminModel>() : adminList;
    }

    /**
     * 离开房间
     */
    public void clear() {
        roomId = 0;
        creatorId = null;
        groupId = null;
        type = 0;
        restricted = false;
        videoModel = null;
        adminList = new ArrayList<>();
    }
}
