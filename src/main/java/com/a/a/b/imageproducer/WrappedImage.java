package com.a.a.b.imageproducer;

// Marks an image that wraps another one.
public interface WrappedImage {
}
