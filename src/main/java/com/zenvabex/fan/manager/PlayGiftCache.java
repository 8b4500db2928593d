/*
 * Saves the gift model both to a static field and to the "play_gift" disk cache.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.AppGiftZipActModel;

/**
 * 礼物数据保存缓存
 */
public class PlayGiftCache {
	private static AppGiftZipActModel playGift;

	public static boolean savePlayGift(AppGiftZipActModel model) {
		System.currentTimeMillis();
		playGift = model;
		boolean iSave = DiskCache.open("play_gift").putObject(model);
		return iSave;
	}

	public static AppGiftZipActModel getPlayGift() {
		System.currentTimeMillis();
		// The memory copy is returned only when the disk read throws; otherwise the value read
		// from disk is returned, even if it is null.
		AppGiftZipActModel gift = playGift;
		try {
			gift = DiskCache.open("play_gift").getObject(AppGiftZipActModel.class);
		} catch (Exception e) {
			cn.galvator.lib.library.util.Logger.error("礼物存储模块出错.");
			e.printStackTrace();
		}
		return gift;
	}
}
