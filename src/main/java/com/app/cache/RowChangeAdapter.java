package com.app.cache;

public class RowChangeAdapter implements TreeListener{
    public void beforeChange(TreeEvent event){
    }
    public void afterChange(TreeEvent event){
    }
}
