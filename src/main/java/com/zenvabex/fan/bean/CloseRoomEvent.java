package com.zenvabex.fan.bean;

/**
 * Closes the room being watched.
 */
public class CloseRoomEvent {
}
