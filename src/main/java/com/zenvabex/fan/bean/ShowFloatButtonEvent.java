package com.zenvabex.fan.bean;

/**
 * Shows the floating menu button.
 */
public class ShowFloatButtonEvent {
}
