package com.zenvabex.fan.model;

/**
 * Image URLs pass through getLive_image, which returns a resized copy and keeps the stored value.
 */
public class RandomLiveRoomModel {
    private int room_id;
    private String live_image;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getLive_image(){
        if(live_image!=null){
            // Keeps the text before the last ",h_" and appends a fixed 500x500 size, e.g.
            // "a,w_80,h_60" becomes "a,w_80,h_500,w_500". Repeat calls give the same result.
            int sizeIndex=live_image.lastIndexOf(",h_");
            if(sizeIndex>=0){
                return live_image.substring(0,sizeIndex)+",h_500,w_500";
            }
        }
        return live_image;
    }

    public void setLive_image(String live_image) {
        this.live_image = live_image;
    }
}
