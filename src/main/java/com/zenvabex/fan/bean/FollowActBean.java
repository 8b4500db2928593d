/*
 * Bundles an App_followActModel with a title and an int count, all in public fields.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.App_followActModel;

public class FollowActBean {
    public App_followActModel followModel;
    public String title;
    public int count;
}
