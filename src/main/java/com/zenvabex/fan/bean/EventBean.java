package com.zenvabex.fan.bean;

public class EventBean {
}
