/*
 * Custom message with type code 45 and no fields of its own.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgActivationOverdue extends CustomMsg {

    public CustomMsgActivationOverdue(){
        setType(45);
    }

}
