/*
 * Pairs an image path string with a CutPhotoModel, both public and initially null.
 */
package com.zenvabex.fan.bean;

import com.zenvabex.fan.model.CutPhotoModel;

public class CutPhotoBean {
    public String imagePath;
    public CutPhotoModel cutPhotoModel;
}
