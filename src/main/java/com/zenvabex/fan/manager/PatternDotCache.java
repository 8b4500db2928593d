/*
 * Holds one PatternDotModel in a static field and in the default disk cache, and compares a new
 * pattern against the saved one.
 */
package com.zenvabex.fan.manager;

import cn.galvator.lib.cache.DiskCache;

import com.zenvabex.fan.model.PatternDotModel;

/**
 * 图案点本地缓存
 */
public class PatternDotCache {
	private static PatternDotModel patternDot;

	public static boolean savePatternDot(PatternDotModel model) {
		patternDot = model;
		return DiskCache.openDefault().putObject(patternDot);
	}

	public static PatternDotModel getPatternDot() {
		if (patternDot != null) {
			return patternDot;
		}
		// A value read from disk is not stored in the field, so every call made while the field is
		// null reads the disk again.
		return DiskCache.openDefault().getObject(PatternDotModel.class);
	}

	/**
	 * 清除缓存的图案
	 */
	public static void clearPatternDot() {
		patternDot = null;
		DiskCache.openDefault().removeObject(PatternDotModel.class);
	}
	
	/**
	 * 与上一次的模式是否相同.相同返回:true,不相同返回:false
	 */
	public static boolean isSamePattern(PatternDotModel model){

		PatternDotModel oldPattern = getPatternDot();
		// 本地缓存没有模式，视为相同
		if(oldPattern == null){
			return true;
		}
		// 长度不一致说明模式不同
		if (oldPattern.getList().size() != model.getList().size()) {
			return false;
		}
		// 逐个位置比较,如某个位置元素不同,则认为不同
		for (int i = 0; i < oldPattern.getList().size(); i++) {
			if (!oldPattern.getList().get(i).equals(model.getList().get(i))) {
				return false;
			}
		}
		return true;
	}
}
