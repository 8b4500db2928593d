/*
 * Custom message with type code 6 and no fields of its own.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgViewerQuit extends CustomMsg {

     public  CustomMsgViewerQuit(){
        setType(6);
    }
}
