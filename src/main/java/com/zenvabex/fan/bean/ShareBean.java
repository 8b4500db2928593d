/*
 * Bundles an SdkShareModel with a share title string in two public fields.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.SdkShareModel;

public class ShareBean {
    public SdkShareModel shareModel;
    public String shareTitle;
}
