package com.zenvabex.fan.api;

import cn.galvator.lib.core.EventHandler;

/**
 * 交给基础库的事件处理者
 */
public class LiveEventHandler implements EventHandler {
}
