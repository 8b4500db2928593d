/*
 * Carries one LiveFilterModel in a public field, null until a caller sets it.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.LiveFilterModel;

public class LiveFilterBean {
    public LiveFilterModel filterModel;
}
