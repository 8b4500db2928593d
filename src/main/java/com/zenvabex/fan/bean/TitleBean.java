/*
 * Holds one title string in a public field, null until assigned.
 */
package com.zenvabex.fan.bean;

public class TitleBean {
    public String title;
}
