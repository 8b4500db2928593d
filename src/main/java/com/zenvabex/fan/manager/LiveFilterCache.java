package com.zenvabex.fan.manager;

import cn.galvator.lib.c.i;

import com.zenvabex.fan.model.LiveFilterModel;

public class LiveFilterCache {

	/**
	 * Unlike the other caches, these calls pass no key string.
	 */
	public static boolean saveLiveFilter(LiveFilterModel model) {
		return i.g().a(model);
	}

	public static LiveFilterModel getLiveFilter() {
		return i.g().d(LiveFilterModel.class);
	}

	public static void clearLiveFilter() {
		i.g().c(LiveFilterModel.class);
	}

}
