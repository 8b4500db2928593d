/*
 * Tracks, in memory only, the ids of users the current user follows. syncMyFollow asks the server
 * for the follow list and, on success, setFollowUserIds replaces the ids; toggleFollow flips a
 * single id locally without calling the server.
 */
package com.zenvabex.fan.manager;

import com.zenvabex.fan.model.App_my_follow_ActModel;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.api.LiveApi;
import com.zenvabex.fan.http.BaseApiCallback;
import cn.galvator.lib.http.core.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理关注用户
 */
public class MyFollowCache {

	private static ArrayList<String> followedUserIds = new ArrayList<String>();

	/**
	 * 同步我关注的用户列表
	 */
	public static void syncMyFollow() {
		LiveApi.requestMyFollow(new BaseApiCallback<App_my_follow_ActModel>() {
			@Override
			protected void onSuccess(ApiResponse response) {
				if (actModel.isOk()) {
					setFollowUserIds(actModel.getList());
				}
			}
		});
	}

	public static void setFollowUserIds(List<UserModel> list) {
		followedUserIds.clear();

		for (int i = 0; i < list.size(); i++) {
			UserModel user = list.get(i);
			followedUserIds.add(user.getUser_id());
		}
	}

	public static ArrayList<String> getFollowUserIds() {
		return followedUserIds;
	}

	/**
	 * Returns 1 when the id is added and 0 when it is removed; remove(Object) drops only the first
	 * matching entry.
	 */
	public static int toggleFollow(String userId) {
		if (followedUserIds.contains(userId)) {
			followedUserIds.remove(userId);
			return 0;
		} else {
			followedUserIds.add(userId);
			return 1;
		}
	}
}
