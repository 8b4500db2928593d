package com.zenvabex.fan.bean;

/**
 * The IM server forced this user offline.
 */
public class ImForceOfflineEvent {
}
