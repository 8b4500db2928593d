/*
 * Groups three independent strings in public fields, all null on a new instance.
 */
package com.zenvabex.fan.bean;

public class ThreeStringBean {
    public String first;
    public String second;
    public String third;
}
