/*
 * Holds one activation record: an integer type and three times kept as unparsed strings, each set
 * and read through plain accessors.
 */
package com.zenvabex.fan.model;

public class UserActivateModel {
    /**
     * Starts at -1 rather than 0, so a record whose type was never set is distinct from type 0.
     */
    private int activate_type = -1;
    private String activate_time;
    private String activate_end_time;
    private String activate_surplus_time;

    public int getActivate_type() {
        return activate_type;
    }

    public void setActivate_type(int activate_type) {
        this.activate_type = activate_type;
    }

    public String getActivate_time() {
        return activate_time;
    }

    public void setActivate_time(String activate_time) {
        this.activate_time = activate_time;
    }

    public String getActivate_end_time() {
        return activate_end_time;
    }

    public void setActivate_end_time(String activate_end_time) {
        this.activate_end_time = activate_end_time;
    }

    public String getActivate_surplus_time() {
        return activate_surplus_time;
    }

    public void setActivate_surplus_time(String activate_surplus_time) {
        this.activate_surplus_time = activate_surplus_time;
    }
}
