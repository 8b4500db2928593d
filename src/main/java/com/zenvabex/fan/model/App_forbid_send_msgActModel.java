/*
 * Extends BaseActModel with two int flags, is_forbid and is_nospeaking, each 0 until set. A
 * serialVersionUID of 1 keeps the serialized form stable.
 */
package com.zenvabex.fan.model;

/**
 * 禁言
 * 
 */

public class App_forbid_send_msgActModel extends BaseActModel {

    private static final long serialVersionUID = 1L;

    private int is_forbid;
    private int is_nospeaking;

    public int getIs_nospeaking() {
        return is_nospeaking;
    }

    public void setIs_nospeaking(int is_nospeaking) {
        this.is_nospeaking = is_nospeaking;
    }

    public int getIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(int is_forbid) {
        this.is_forbid = is_forbid;
    }
}
