/*
 * Keeps an in-memory list of live ids that are currently broadcasting, refreshed from the server
 * at most once every five seconds. syncFromRemote applies the throttle and sends the request; a
 * successful reply goes to saveAllLivein, which replaces the list and posts it as an event, and
 * the contains methods answer lookups against that list.
 */
package com.zenvabex.fan.manager;

import android.util.Log;

import com.zenvabex.fan.model.App_all_livein_ActModel;
import com.sunday.eventbus.SDEventManager;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.bean.StringListBean;
import com.zenvabex.fan.http.BaseApiCallback;
import cn.galvator.lib.http.core.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有正在直播的live_id列表本地缓存管理
 */
public class AllLiveinCache {

	private static List<String> allLiveinIds = new ArrayList<String>(); // 所有正直播者live_id列表

	/**
	 * 调用5秒内，则从本地获取数据。 至少5秒间隔，再从服务器加载
	 */
	private static long lastSyncTime = 0;

	/**
	 * 从远程服务端同步全部正直播的live_id.
	 */
	public static void syncFromRemote() {
		long now = System.currentTimeMillis();
		long offet = now - AllLiveinCache.lastSyncTime;
		// A call within 5000 ms of the last accepted sync is dropped: with the last sync at 10000
		// and now at 13000, offet is 3000 and the method returns.
		if (offet < 5000L) {
			Log.d("AllLiveinDao", "syncFromRemote: 时间还没到不需重新加载.");
			return;
		}
		long sec = offet / 1000L;
		Log.d("AllLiveinDao", "syncFromRemote: 重新加载上一次更新时间:" + sec + "秒");
		// The timestamp is set before the request is sent, so a request that fails still blocks
		// new requests for five seconds.
		AllLiveinCache.lastSyncTime = System.currentTimeMillis();

		LiveApi.requestAllLivein(new BaseApiCallback<App_all_livein_ActModel>() {
			@Override
			protected void onSuccess(ApiResponse response) {
				if (actModel.isOk()) {
					saveAllLivein(actModel.getList());
				}
			}
		});
	}

	/**
	 * 保存数据
	 */
	public static void saveAllLivein(List<String> liveIds) {
		// Clearing and refilling keeps the same list object that getAllLivein hands out, so
		// callers holding it see the new contents.
		allLiveinIds.clear();
		allLiveinIds.addAll(liveIds);

		StringListBean event1 = new StringListBean();
		event1.values = liveIds;
		SDEventManager.post(event1);
	}

	/**
	 * 获取数据
	 */
	public static List<String> getAllLivein() {
		return allLiveinIds;
	}

	/**
	 * allLiveinDao中是否包含该liveId
	 */
	public static boolean containsLivein(String liveId) {
		if (allLiveinIds == null) return false;
		
		return allLiveinIds.contains(liveId);
	}

	/**
	 * allLiveinDao中是否包含该liveId
	 */
	public static boolean containsLivein(int liveId) {
		return containsLivein(String.valueOf(liveId));
	}
}
