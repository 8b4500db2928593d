package com.zenvabex.fan.bean;

/**
 * The account activation state may have changed (the activation page was left).
 */
public class ActivateChangedEvent {
}
