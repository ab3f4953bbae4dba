package com.lanvitec.toolkit.core.transform;

// One step of an ImageTransformChain.
public interface ImageTransformStep {
}
