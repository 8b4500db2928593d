/*
 * Wraps one Boolean, which unlike a primitive can also be null, in a public field.
 */
package com.zenvabex.fan.bean;

public class BooleanBean {
    public Boolean enabled;
}
