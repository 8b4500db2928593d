package com.zenvabex.fan.model;

public class App_sociaty_indexItemModel {
}
