/*
 * Listener for BorderEvent notifications, with separate fire, reset and change callbacks.
 */
package com.b.b.border;

import java.util.EventListener;

public interface ComponentEventListener extends EventListener {

    public void onFire(BorderEvent e);

    public void onReset(BorderEvent e);

    public void onChange(BorderEvent e);

}
