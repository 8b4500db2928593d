package com.zenvabex.fan.bean;

/**
 * Hides the floating menu button.
 */
public class HideFloatButtonEvent {
}
