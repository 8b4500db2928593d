/*
 * Pairs an int code with a message string in two public, mutable fields.
 */
package com.zenvabex.fan.bean;

public class CodeMessageBean {
    public int code;
    public String message;
}
