package com.app.cache;

import java.util.EventListener;

public interface GridModelListener extends EventListener{
    public void onBegin(GridEvent ev);
    public void onEnd(GridEvent ev);
}
