package com.zenvabex.fan.model;

public class App_ProfitBindingActModel extends BaseActModel {
}
