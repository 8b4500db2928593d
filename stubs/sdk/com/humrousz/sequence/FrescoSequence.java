// Stand-in for com.humrousz.sequence.FrescoSequence (animated-WebP library): hands out the WebP sequence factory.
package com.humrousz.sequence;

import java.io.InputStream;

public class FrescoSequence {
    public static final int WEBP = 1;

    public static BaseSequenceFactory getSequenceFactory(int type) {
        return new BaseSequenceFactory() {
            @Override
            public FrameSequence createSequence(InputStream inputStream) {
                return FrameSequence.decodeStream(inputStream);
            }
        };
    }
}
