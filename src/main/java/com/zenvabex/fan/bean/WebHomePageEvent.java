package com.zenvabex.fan.bean;

/**
 * Web menu: load the page it was opened with.
 */
public class WebHomePageEvent {
}
