package com.zenvabex.fan.bean;

/**
 * The gesture lock was set, changed or removed.
 */
public class GestureCipherChangeEvent {
}
