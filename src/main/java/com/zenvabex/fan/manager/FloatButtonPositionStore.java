/*
 * Remembers a floating button position for each video url in a map and stores the whole object in
 * the default disk cache. getInstance loads the cached copy or creates and stores an empty one;
 * savePosition replaces any entry for the same url and rewrites the store, and getPosition reads
 * the map, returning null for an unknown url.
 */
package com.zenvabex.fan.manager;

import android.text.TextUtils;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.FloatButtonPositionModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FloatButtonPositionStore implements Serializable {

	private FloatButtonPositionStore() {
	};

	private Map<String, FloatButtonPositionModel> positions = new HashMap<String, FloatButtonPositionModel>();

	public static FloatButtonPositionStore getInstance() {
		FloatButtonPositionStore ob = DiskCache.openDefault().getObject(FloatButtonPositionStore.class);
		if (ob == null) {
			ob = new FloatButtonPositionStore();
			ob.persist();
		}
		return ob;
	}

	private void persist() {
		DiskCache.openDefault().putObject(this);
	}

	public void savePosition(FloatButtonPositionModel position) {
		String vedio_url = position.getVideoUrl();
		if (TextUtils.isEmpty(vedio_url)) {
			return;
		}
		this.positions.put(vedio_url, position);
		this.persist();
	}

	public FloatButtonPositionModel getPosition(String vedio_url) {
		return this.positions.get(vedio_url);
	}
}
