package com.zenvabex.fan.bean;

/**
 * A gift count was chosen (read it from SelectedCountStore).
 */
public class GiftCountSelectedEvent {
}
