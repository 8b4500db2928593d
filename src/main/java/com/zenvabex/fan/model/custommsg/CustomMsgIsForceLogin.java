/*
 * Custom message of type 66 that carries only a desc string beyond the base fields.
 */
package com.zenvabex.fan.model.custommsg;

public class CustomMsgIsForceLogin extends CustomMsg {

    private String desc;

    public CustomMsgIsForceLogin() {
        setType(66);
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
