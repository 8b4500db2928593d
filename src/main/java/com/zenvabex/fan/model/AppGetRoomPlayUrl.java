/*
 * Extends BaseActModel with a single play_url string, null until set.
 */
package com.zenvabex.fan.model;

/**
 * 获取直播回放
 */
public class AppGetRoomPlayUrl extends BaseActModel {
	private String play_url;

	public String getPlay_url() {
		return play_url;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}
	
	
}
