package com.zenvabex.fan.bean;

/**
 * Resumes the start-up advert.
 */
public class ResumeAdEvent {
}
