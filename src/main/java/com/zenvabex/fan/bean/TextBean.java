/*
 * Wraps a single text string in a public field with no accessors.
 */
package com.zenvabex.fan.bean;

public class TextBean {
    public String text;
}
