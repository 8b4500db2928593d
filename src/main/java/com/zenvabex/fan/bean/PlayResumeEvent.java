package com.zenvabex.fan.bean;

/**
 * Playback may resume.
 */
public class PlayResumeEvent {
}
