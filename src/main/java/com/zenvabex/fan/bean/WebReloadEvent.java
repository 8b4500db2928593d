package com.zenvabex.fan.bean;

/**
 * Reloads the H5 page.
 */
public class WebReloadEvent {
}
