/*
 * Holds one int value in a public field; a new instance holds zero.
 */
package com.zenvabex.fan.bean;

public class CountBean {
    public int value;
}
