/*
 * Saves, loads and removes one LiveFilterModel in the default disk cache, looked up by its class;
 * nothing is held in memory, so each call reaches the cache.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.LiveFilterModel;

public class LiveFilterCache {

	public static boolean saveLiveFilter(LiveFilterModel model) {
		return DiskCache.openDefault().putObject(model);
	}

	public static LiveFilterModel getLiveFilter() {
		return DiskCache.openDefault().getObject(LiveFilterModel.class);
	}

	public static void clearLiveFilter() {
		DiskCache.openDefault().removeObject(LiveFilterModel.class);
	}

}
