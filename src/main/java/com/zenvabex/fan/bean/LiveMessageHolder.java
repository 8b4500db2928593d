/*
 * Wraps one LiveMessage in a public field, the same shape as LiveMessageBean.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.custommsg.LiveMessage;

public class LiveMessageHolder {
    public LiveMessage liveMessage;
}
