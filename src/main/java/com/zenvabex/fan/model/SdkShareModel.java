package com.zenvabex.fan.model;

public class SdkShareModel {
}
