package com.zenvabex.fan.bean;

/**
 * Gift resources are missing on the device.
 */
public class GiftResMissingEvent {
}
