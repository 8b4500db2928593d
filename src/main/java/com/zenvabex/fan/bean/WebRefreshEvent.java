package com.zenvabex.fan.bean;

/**
 * Web menu: reload the page.
 */
public class WebRefreshEvent {
}
