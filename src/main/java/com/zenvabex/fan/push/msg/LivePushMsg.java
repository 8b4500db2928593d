package com.zenvabex.fan.push.msg;

/**
 * 直播间推送（type 0）
 */
public class LivePushMsg extends PushMsg {

    private int room_id;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }
}
