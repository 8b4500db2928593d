package com.zenvabex.fan.bean;

/**
 * 滴滴打旋风
 *
 */
public class WhirlwindBean {
}
