/*
 * Extends BaseActModel with a single int, p_user_id, which is 0 until set.
 */
package com.zenvabex.fan.model;

public class App_get_p_user_idActModel extends BaseActModel {
    private int p_user_id;

    public int getP_user_id() {
        return p_user_id;
    }

    public void setP_user_id(int p_user_id) {
        this.p_user_id = p_user_id;
    }
}
