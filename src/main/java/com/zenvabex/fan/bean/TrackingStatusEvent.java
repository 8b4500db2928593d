package com.zenvabex.fan.bean;

/**
 * Face tracking status from the beauty filter: value > 0 when a face is tracked.
 */
public class TrackingStatusEvent {
    public int value;
}
