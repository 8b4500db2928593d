package com.zenvabex.fan.bean;

/**
 * Asks the main screen to check for an app upgrade.
 */
public class CheckUpgradeEvent {
}
