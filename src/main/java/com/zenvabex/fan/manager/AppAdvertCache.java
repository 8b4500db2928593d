/*
 * Saves, loads and removes a single AppAdvertModel in the disk cache named "advert_date"; no copy
 * is kept in memory, so every read goes to that cache.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.AppAdvertModel;

/**
 * 广告数据缓存
 */
public class AppAdvertCache {

	public static boolean saveAppAdvert(AppAdvertModel model) {
		return DiskCache.open("advert_date").putObject(model);
	}

	public static AppAdvertModel getAppAdvert() {
		return DiskCache.open("advert_date").getObject(AppAdvertModel.class);
	}

	public static void clearAppAdvert() {
		DiskCache.open("advert_date").removeObject(AppAdvertModel.class);
	}
}
