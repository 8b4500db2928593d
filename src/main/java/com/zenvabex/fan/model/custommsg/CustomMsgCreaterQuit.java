/*
 * Custom message with type code 3 and no fields of its own.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgCreaterQuit extends CustomMsg {

     public  CustomMsgCreaterQuit(){
        setType(3);
    }
}
