/*
 * Custom message of type 18 that carries a video_id beyond the base fields.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgLiveStopped extends CustomMsg {

    private int video_id;


    public CustomMsgLiveStopped(){
        setType(18);
    }
    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

}
