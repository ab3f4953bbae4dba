/*
 * ImageHolder backed by an ImageSession. Each new entry comes from nextEntry, availability follows
 * hasNext, and release closes the session while swallowing any exception it throws.
 */
package com.zendalor.core;

class SessionHolder extends ImageHolder
{

    public SessionHolder(ImageSession session)
    {
        source = session;
    }

    protected ImageEntry create()
    {
        return source.nextEntry();
    }

    public boolean isAvailable()
    {
        return source.hasNext();
    }

    public void release()
    {
        try
        {
            source.close();
        }
        catch(Exception exception) { }
    }

    protected ImageSession source;
}
