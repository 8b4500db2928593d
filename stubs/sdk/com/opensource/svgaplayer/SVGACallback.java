// Stand-in for SVGAPlayer 2.x's com.opensource.svgaplayer.SVGACallback (JitPack only).
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
