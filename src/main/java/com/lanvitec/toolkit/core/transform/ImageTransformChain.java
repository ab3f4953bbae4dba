package com.lanvitec.toolkit.core.transform;

// A transform made of steps applied in order; no steps is the identity.
public class ImageTransformChain implements ImageTransform {

    protected ImageTransformStep[] steps;

    public ImageTransformChain(ImageTransformStep[] steps) {
        this.steps = steps;
    }
}
