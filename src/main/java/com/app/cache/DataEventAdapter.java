package com.app.cache;

public class DataEventAdapter implements IndexModelListener{
    public void beforeEvent(IndexModelEvent ev){}
    public void afterEvent(IndexModelEvent ev){}
}
