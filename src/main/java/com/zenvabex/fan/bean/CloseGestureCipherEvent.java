package com.zenvabex.fan.bean;

/**
 * Closes the gesture-lock screen.
 */
public class CloseGestureCipherEvent {
}
