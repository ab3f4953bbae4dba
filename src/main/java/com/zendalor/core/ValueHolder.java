/*
 * ImageHolder over a single ImageEntry. The first create hands it out and clears the field, so
 * later creates return null and isAvailable becomes false; release just drops the entry.
 */
package com.zendalor.core;

class ValueHolder extends ImageHolder
{

    public ValueHolder(ImageEntry value)
    {
        this.value = value;
    }

    protected ImageEntry create()
    {
        ImageEntry result = value;
        value = null;
        return result;
    }

    public boolean isAvailable()
    {
        return value != null;
    }

    public void release()
    {
        value = null;
    }

    protected ImageEntry value;
}
