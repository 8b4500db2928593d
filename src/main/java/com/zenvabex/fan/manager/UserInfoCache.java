/*
 * Caches one UserModel in a static field and in the "user_info" disk cache, and posts a UserBean
 * event each time a model is saved. The diamond, coin and level helpers load the model through
 * getUserInfo, change that same object and write it back through saveUserInfo, so each change
 * reaches the disk and is announced. When no user is cached, the helpers return null, false or an
 * empty string.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.bean.UserBean;
import com.zenvabex.fan.model.UserModel;
import com.zenvabex.fan.model.UserSenderModel;
import com.sunday.eventbus.SDEventManager;

public class UserInfoCache {

	private static UserModel userInfo;

	/**
	 * A null model returns false before anything is cached, saved or posted.
	 */
	public static boolean saveUserInfo(UserModel model) {
		if(model==null){
			return false;
		}
		userInfo = model;
		System.currentTimeMillis();
		boolean iSave = DiskCache.open("user_info").putObject(model);
		// 发送事件通知用户信息变化
		UserBean skip = new UserBean();
		skip.user = model;
		// The event is posted whether or not the disk write succeeded.
		SDEventManager.post(skip);

		return iSave;
	}

	public static UserModel getUserInfo() {
		if(userInfo != null) {
			return userInfo;
		}
		System.currentTimeMillis();
		return userInfo = DiskCache.open("user_info").getObject(UserModel.class);
	}

	public static void clearUserInfo() {
		userInfo = null;
		DiskCache.open("user_info").removeObject(UserModel.class);
	}

	public static UserModel payDiamonds(long change) {
		UserModel user = getUserInfo();
		if (user == null)
			return null;
		user.payDiamonds(change);
		saveUserInfo(user);
		return user;
	}

	public static UserModel setDiamonds(long diamonds) {
		UserModel user = getUserInfo();
		if (user == null)
			return null;
		user.setDiamonds(diamonds);
		saveUserInfo(user);
		return user;
	}

	public static UserModel setDiamondsAndCoin(long diamonds, long coin) {
		UserModel user = getUserInfo();
		if (user == null)
			return null;
		user.setDiamonds(diamonds);
		user.setCoin(coin);
		saveUserInfo(user);
		return user;
	}

	public static boolean canDiamondsPay(long amount) {
		UserModel user = getUserInfo();
		if (user != null) {
			return user.canDiamondsPay(amount);
		}

		return false;
	}

	/**
	 * 更新用户等级
	 */
	public static UserModel updateUserLevel(UserSenderModel broadcaster) {
		UserModel model = getUserInfo();
		if (model == null)
			return null;
		if (broadcaster == null)
			return model;
		String user_id = broadcaster.getUser_id();
		if (user_id == null)
			return model;
		if (!user_id.equals(model.getUser_id()))
			return model;

		int current_level = broadcaster.getUser_level();
		// The level only rises: a broadcast level of 5 against a stored 7 keeps 7 and skips the
		// save, while a level of 9 replaces it and saves.
		if (current_level > model.getUser_level()) {
			model.setUser_level(current_level);
			saveUserInfo(model);
		}
		return model;

	}

	public static String getUserId() {
		UserModel user = getUserInfo();
		if (user == null)
			return "";
		// The empty-string default covers only a missing user; a stored user with a null id
		// returns null.
		return user.getUser_id();
	}

	public static String getHeadImage() {
		UserModel user = getUserInfo();
		if (user == null)
			return "";
		return user.getHead_image();
	}

	public static String getNickName() {
		UserModel user = getUserInfo();
		if (user == null)
			return "";
		return user.getNick_name();
	}
}
