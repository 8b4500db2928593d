package com.zenvabex.fan.bean;

/**
 * A game page was opened.
 */
public class GameOpenEvent {
}
