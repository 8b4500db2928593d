package com.zenvabex.fan.bean;

/**
 * Closes the create-room screen.
 */
public class CloseCreateRoomEvent {
}
