package com.zenvabex.fan.api;

import cn.galvator.lib.core.ConfigHandler;

/**
 * 交给基础库的配置处理者
 */
public class LiveConfigHandler implements ConfigHandler {
}
