package com.zenvabex.fan.bean;

/**
 * Gift resources are on the device.
 */
public class GiftResLoadedEvent {
}
