package com.zenvabex.fan.model;

/**
 * The room a web page asks to join.
 */
public class JoinLiveData {

    private int roomId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
