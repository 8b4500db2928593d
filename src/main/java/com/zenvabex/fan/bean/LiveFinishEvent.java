package com.zenvabex.fan.bean;

/**
 * The live has finished.
 */
public class LiveFinishEvent {
}
