/*
 * Describes a sender and a gift for display: nickname, gift name, head image, gift id, watermark
 * and an isRoom int. The no-argument constructor fills the sender fields from the cached current
 * user. The five-argument constructor takes them directly. Gift id and watermark come only from
 * that constructor or from setters.
 */
package com.zenvabex.fan.model;

import com.zenvabex.fan.manager.UserInfoCache;

/**
 * 用户赠送礼物Model
 * 
 */
public class App_SeatDriveUserModel
{
	/**水印**/
	private String watermark;
	/**用户名**/
	private String nickname;
	/**礼物名**/
	private String giftName;
	/**头像**/
	private String headImg;
	/**礼物ID**/
	private String giftid;
	/**判断是否在直播间发送礼物**/
	private int isRoom;


	public App_SeatDriveUserModel()
	{
		UserModel userModel = UserInfoCache.getUserInfo();
		if (null != userModel)
		{
			nickname = userModel.getNick_name();
			// giftName also starts as the user's nickname.
			giftName = userModel.getNick_name();
			headImg = userModel.getHead_image();
		}
	}
	public App_SeatDriveUserModel(String nickname,String giftName,String headImg,String giftid,String watermark){
		// isRoom is not set by this constructor and stays 0.
		this.nickname=nickname;
		this.giftName=giftName;
		this.headImg=headImg;
		this.giftid=giftid;
		this.watermark=watermark;
	}
	
	public String getWatermark() {
		return watermark;
	}
	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}
	public int getIsRoom() {
		return isRoom;
	}
	public void setIsRoom(int isRoom) {
		this.isRoom = isRoom;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getGiftName() {
		return giftName;
	}
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getGiftid() {
		return giftid;
	}
	public void setGiftid(String giftid) {
		this.giftid = giftid;
	}

}
