/*
 * Wraps a single list of GiftFrameConfigModel entries; imageList is null until setImageList is
 * called.
 */
package com.zenvabex.fan.model;

import java.util.List;

public class GiftFrameConfigListModel {

   private List<GiftFrameConfigModel> imageList;

    public List<GiftFrameConfigModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<GiftFrameConfigModel> imageList) {
        this.imageList = imageList;
    }
}
