/*
 * Extends BaseActModel with one integer has_black flag, read and written through plain accessors.
 */
package com.zenvabex.fan.model;

public class User_set_blackActModel extends BaseActModel {
        private int has_black;

    public int getHas_black() {
        return has_black;
    }

    public void setHas_black(int has_black) {
        this.has_black = has_black;
    }
}
