// Stand-in for SVGAPlayer 2.x's com.opensource.svgaplayer.SVGADynamicEntity: which layers to hide.
package com.opensource.svgaplayer;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, Boolean> dynamicHidden = new HashMap<>();

    public void setHidden(boolean value, String forKey) {
        dynamicHidden.put(forKey, value);
    }

    public boolean isHidden(String key) {
        Boolean hidden = dynamicHidden.get(key);
        return hidden != null && hidden;
    }
}
