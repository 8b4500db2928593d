package com.zenvabex.fan.bean;

/**
 * Refreshes a page of the seat-drive/pay screen: value 0 diamonds, 1 game, 3 VIP.
 */
public class SeatDriveRefreshEvent {
    public int value;
}
