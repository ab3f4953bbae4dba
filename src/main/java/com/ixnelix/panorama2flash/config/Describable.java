/*
 * Abstract serializable base whose subclasses each supply a display label.
 */
package com.ixnelix.panorama2flash.config;

import java.io.Serializable;

public abstract class Describable implements Serializable
{
    public abstract String getLabel();
}
