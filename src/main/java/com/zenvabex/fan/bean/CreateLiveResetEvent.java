package com.zenvabex.fan.bean;

/**
 * Starting the live failed; the create-room screen may submit again.
 */
public class CreateLiveResetEvent {
}
