package com.zenvabex.fan.model;

/**
 * What the create-room answer hands to the room that opens.
 */
public class CreateLiveData {

    private int roomId;
    private int sdkType;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getSdkType() {
        return sdkType;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }
}
