/*
 * Pairs a PaySdkModel with an order id string, both public and initially null.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.PaySdkModel;

public class PayInfoBean {

	public PaySdkModel paySdkModel;
	public String orderId;
}
