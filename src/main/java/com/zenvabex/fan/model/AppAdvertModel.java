/*
 * Extends BaseActModel with three advert slots, ad0 to ad2. Each slot is an AdvertModel that stays
 * null until its setter is called.
 */
package com.zenvabex.fan.model;

import java.io.Serializable;

public class AppAdvertModel extends BaseActModel implements Serializable {
	private AdvertModel ad0,ad1,ad2;


	public AdvertModel getAd0() {
		return ad0;
	}
	public void setAd0(AdvertModel ad0) {
		this.ad0 = ad0;
	}
	public AdvertModel getAd1() {
		return ad1;
	}
	public void setAd1(AdvertModel ad1) {
		this.ad1 = ad1;
	}
	public AdvertModel getAd2() {
		return ad2;
	}
	public void setAd2(AdvertModel ad2) {
		this.ad2 = ad2;
	}
	
	
}
