/*
 * Holds one text string in a public field, with no accessors or checks.
 */
package com.zenvabex.fan.bean;

public class ContentBean {
    public String text;
}
