package com.zendalor.core;

// An adapter class listed by CodecRegistry.
public interface CodecAdapter {
}
