package com.zenvabex.fan.bean;

/**
 * Pauses gift resource downloads.
 */
public class DownloadPauseEvent {
}
