package com.zenvabex.fan.model.custommsg;

/**
 * A red envelope was sent in the room (type 8).
 */
public class CustomMsgRedEnvelope extends CustomMsg {

    public CustomMsgRedEnvelope() {
        setType(8);
    }
}
