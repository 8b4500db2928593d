/*
 * Keeps the init response model in a static field and in the "init_data" disk cache. getInitData
 * reads the disk only while the field is null, and a null result from disk leaves the field null,
 * so the next call reads the disk again.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.InitActModel;

public class InitDataCache {

	private static InitActModel initData;

	/**
	 * 初始化模块响应数据缓存
	 */
	public static boolean saveInitData(InitActModel model) {
		initData = model;
		System.currentTimeMillis();
		return DiskCache.open("init_data").putObject(model);
	}

	public static InitActModel getInitData() {
		if(initData!=null){
			return initData;
		}
		System.currentTimeMillis();
		return initData = DiskCache.open("init_data").getObject(InitActModel.class);
	}
}
