package com.zenvabex.fan.manager;

import cn.galvator.lib.c.i;

import com.zenvabex.fan.model.AppAdvertModel;

/**
 * 广告数据缓存
 */
public class AppAdvertCache {

	/**
	 * All three methods must use the same "advert_date" key to reach one entry.
	 */
	public static boolean saveAppAdvert(AppAdvertModel model) {
		return i.d("advert_date").a((Object) model);
	}

	public static AppAdvertModel getAppAdvert() {
		return i.d("advert_date").b(AppAdvertModel.class);
	}

	public static void clearAppAdvert() {
		i.d("advert_date").a(AppAdvertModel.class);
	}
}
