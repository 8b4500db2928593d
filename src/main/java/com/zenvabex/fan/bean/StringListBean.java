/*
 * Holds a list of strings; no list is created here, so it starts null.
 */
package com.zenvabex.fan.bean;

import java.util.List;

public class StringListBean {
    public List<String> values;
}
