package com.zendalor.core;

// A codec class listed by CodecRegistry.
public interface CodecHandler {
}
