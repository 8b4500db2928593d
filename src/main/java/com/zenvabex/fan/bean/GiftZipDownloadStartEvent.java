package com.zenvabex.fan.bean;

/**
 * A gift zip download started.
 */
public class GiftZipDownloadStartEvent {
}
