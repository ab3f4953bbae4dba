package com.app.cache;

public class RowChangeAdapter implements ChangeListener3{
    public void beforeChange(TreeEvent event){
    }
    public void afterChange(TreeEvent event){
    }
}
