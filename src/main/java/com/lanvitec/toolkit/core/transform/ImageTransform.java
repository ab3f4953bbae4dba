package com.lanvitec.toolkit.core.transform;

// A transform applied to an image.
public interface ImageTransform {
}
