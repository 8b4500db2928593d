package com.zenvabex.fan.bean;

/**
 * A gift zip download ended.
 */
public class GiftZipDownloadEndEvent {
}
