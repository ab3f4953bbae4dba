/*
 * Implements ComponentEventListener with empty bodies, so change, fire and reset events are
 * accepted and ignored.
 */
package com.b.b.border;

import java.io.Serializable;

public class EmptyBorderListener implements ComponentEventListener, Serializable {

    public EmptyBorderListener() {
    }

    public void onChange(BorderEvent e) {
    }

    public void onFire(BorderEvent e) {
    }

    public void onReset(BorderEvent e) {
    }
}
