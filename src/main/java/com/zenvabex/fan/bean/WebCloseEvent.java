package com.zenvabex.fan.bean;

/**
 * Web menu: close the page.
 */
public class WebCloseEvent {
}
