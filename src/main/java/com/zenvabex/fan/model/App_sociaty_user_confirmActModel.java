package com.zenvabex.fan.model;

/**
 * Answer to accepting or refusing a family join application.
 */
public class App_sociaty_user_confirmActModel extends BaseActModel {
}
