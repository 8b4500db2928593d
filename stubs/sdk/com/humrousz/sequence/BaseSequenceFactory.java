// Stand-in for com.humrousz.sequence.BaseSequenceFactory (animated-WebP library): builds a FrameSequence from a stream.
package com.humrousz.sequence;

import java.io.InputStream;

public abstract class BaseSequenceFactory {
    public abstract FrameSequence createSequence(InputStream inputStream);
}
