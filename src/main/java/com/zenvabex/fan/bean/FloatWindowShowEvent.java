package com.zenvabex.fan.bean;

/**
 * The floating video window was shown.
 */
public class FloatWindowShowEvent {
}
