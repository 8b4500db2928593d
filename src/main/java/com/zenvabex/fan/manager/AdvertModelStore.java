/*
 * Holds advert models in a map keyed by advert id and stores the whole object in the default disk
 * cache. getInstance loads the cached copy, or creates and stores an empty one when none is found,
 * and saveAdvert rewrites the entire store after each insert.
 */
package com.zenvabex.fan.manager;

import android.text.TextUtils;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.AdvertModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdvertModelStore implements Serializable {

	private AdvertModelStore() {
	};

	/**
	 * 以广告id为key存储的广告
	 */
	private Map<String, AdvertModel> adverts = new HashMap<String, AdvertModel>();

	public static AdvertModelStore getInstance() {
		AdvertModelStore ob = DiskCache.openDefault().getObject(AdvertModelStore.class);
		if (ob == null) {
			ob = new AdvertModelStore();
			ob.persist();
		}
		return ob;
	}

	private void persist() {
		DiskCache.openDefault().putObject(this);
	}

	public void saveAdvert(AdvertModel advert) {
		String ad_id = advert.getAd_id();
		if (TextUtils.isEmpty(ad_id)) {
			return;
		}
		this.adverts.put(ad_id, advert);
		this.persist();
	}

}
