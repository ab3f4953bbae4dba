package com.zendalor.core;

// The codec handlers and adapters that could be loaded.
public interface CodecCatalog {

    public CodecHandler[] getHandlers();

    public String getBaseName();

    public CodecAdapter[] getAdapters();

    public String getPrimaryName();

    public String getTertiaryName();
}
