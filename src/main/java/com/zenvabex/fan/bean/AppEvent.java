package com.zenvabex.fan.bean;

public class AppEvent {
}
