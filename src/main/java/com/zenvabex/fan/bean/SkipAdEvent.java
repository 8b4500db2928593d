package com.zenvabex.fan.bean;

/**
 * Skips the start-up advert.
 */
public class SkipAdEvent {
}
