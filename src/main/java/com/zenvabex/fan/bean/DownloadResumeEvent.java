package com.zenvabex.fan.bean;

/**
 * Resumes gift resource downloads.
 */
public class DownloadResumeEvent {
}
