package com.zenvabex.fan.bean;

/**
 * Web menu: go back.
 */
public class WebBackEvent {
}
