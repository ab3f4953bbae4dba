package com.app.cache;

public class DataEventAdapter implements ChangeListener4{
    public void beforeEvent(ChangeEvent2 ev){}
    public void afterEvent(ChangeEvent2 ev){}
}
