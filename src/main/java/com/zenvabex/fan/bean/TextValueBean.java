/*
 * Holds one text string in a public field, null until assigned.
 */
package com.zenvabex.fan.bean;

public class TextValueBean {
    public String text;
}
