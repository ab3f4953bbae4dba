package com.ixnelix.panorama2flash.config;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * 查看器设置
 */

public class ViewerSettings implements Serializable
{
    /**
     * Only MODE_SPHERICAL is compared against in this class. Every other value, including
     * MODE_CYLINDRICAL and MODE_CUBIC, uses the second slot of each limit array.
     */
    public static final int MODE_SPHERICAL = 11;
    public static final int MODE_CYLINDRICAL = 21;
    public static final int MODE_CUBIC = 61;

    // Instance variables
    public int mode;
    private boolean autoRotate;
    private int fov;
    private Dimension size;
    /**
     * These initializers run first and are then replaced by the instance block below with arrays
     * of the same values.
     */
    private int yawMin[ ] = {-180,-180};
    private int pitchMin[ ]= {-90,0};
    private int yawMax[] = {0,180};


    private int minFov;
    private int defaultFov;
    private int maxFov;
    private int rotation;
    private int lowerLimit[];
    private int upperLimit[];
    /**
     * Package-private, so other classes in this package may read or set these directly.
     */
    boolean hotspotsVisible;
    boolean controlsVisible;
    boolean loop;
    int frameRate;

    {
        // Runs after the field initializers, so these are the real defaults. Slot 0 of each limit
        // pair is for spherical mode and slot 1 for all others: pitch minimum -90 or 0, yaw
        // minimum -180 for both, yaw maximum 0 or 180.
        mode = MODE_CYLINDRICAL;
        autoRotate = false;
        // fov and defaultFov are separate fields with different defaults, 80 and 75.
        fov = 80;
        size = new Dimension( 800, 600 );
        yawMin = (new int[] {
            -180, -180
        });
        pitchMin = (new int[] {
            -90, 0
        });
        yawMax = (new int[] {
            0, 180
        });
        minFov = 30;
        defaultFov = 75;
        maxFov = 150;
        rotation = 0;
        lowerLimit = (new int[] {
            -90, -90
        });
        upperLimit = (new int[] {
            90, 90
        });
        hotspotsVisible = false;
        controlsVisible = true;
        loop = true;
        frameRate = 20;
    }

    public ViewerSettings()
    {

    }

    /**
     * 设置模式， 球面，柱面， 立方体等
     */
    public void setMode( int mode )
    {
        // The value is not checked; any code other than MODE_SPHERICAL is treated as
        // non-spherical.
        this.mode = mode;
    }

    /**
     * 获取当前设置模式
     */
    public int getMode()
    {
        return mode;
    }

    /**
     * 获取默认视角
     */
    public int getDefaultFov()
    {
        return defaultFov;
    }

    /**
     * 获取最大视角
     */
    public int getMaxFov()
    {
        return maxFov;
    }

    /**
     * 获取最小视角
     */
    public int getMinFov()
    {
        return minFov;
    }

    /**
     *    是否自动旋转
     */
    public boolean isAutoRotate()
    {
        return autoRotate;
    }

    /**
     * 获取俯仰角 下限
     */
    public int getPitchMin()
    {
        int i = pitchMin[ 1 ];
        // Unless AppConfig.IGNORE_MODE is set, spherical mode reads slot 0; any other mode, and
        // every mode with AppConfig.IGNORE_MODE set, reads slot 1, as the setter writes it.
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
                return pitchMin[ 0 ];
            i = pitchMin[ 1 ];
        }
        return i;
    }


    /**
     * 获取偏航角 上限
     */
    public int getYawMax()
    {
        int i = yawMax[ 1 ];
        // Same slot choice as getPitchMin.
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
                return yawMax[ 0 ];
            i = yawMax[ 1 ];
        }
        return i;
    }


    /**
     * 获取偏航角 下限
     */
    public int getYawMin()
    {
        int i = yawMin[ 1 ];
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
                return yawMin[ 0 ];
            i = yawMin[ 1 ];
        }
        return i;
    }


    /**
     * 获取视角大小
     */
    public int getFov()
    {
        return fov;
    }

    /**
     * get the rotation
     */
    public int getRotation()
    {
        return rotation;
    }

    /**
     *    get the current upper limit
     */
    public int getUpperLimit()
    {
        int i = upperLimit[ 1 ];
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
                return upperLimit[ 0 ];
            i = upperLimit[ 1 ];
        }
        return i;
    }

    /**
     *    get the current lower limit
     */
    public int getLowerLimit()
    {
        int i = lowerLimit[ 1 ];
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
                return lowerLimit[ 0 ];
            i = lowerLimit[ 1 ];
        }
        return i;
    }

    /**
     * get the size
     */
    public Dimension getSize()
    {
        return size;
    }

    /**
     * set the default FOV
     */
    public void setDefaultFov( int def )
    {
        defaultFov = def;
    }

    /**
     * set the maximum FOV
     */
    public void setMaxFov( int max )
    {
        maxFov = max;
    }

    /**
     * set the minimum FOV
     */
    public void setMinFov( int min )
    {
        minFov = min;
    }

    /**
     * sets whether the panorama should be auto-rotating or not
     */
    public void setAutoRotate( boolean b )
    {
        autoRotate = b;
    }

    /**
     * 设置俯仰角 下限 (Pitch Min)
     */
    public void setPitchMin( int min )
    {
        // The slot written depends on the mode at call time, so set the mode first. With
        // AppConfig.IGNORE_MODE set, slot 1 is always written. Changing the mode afterwards makes
        // the getter read the other slot.
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
            {
                pitchMin [ 0 ] = min;
                return;
            }
        }
        pitchMin[ 1 ] = min;
    }

    /**
     * 设置偏航角 上限 (Yaw Max)
     */
    public void setYawMax( int max )
    {
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
            {
                yawMax [ 0 ] = max;
                return;
            }
        }
        yawMax[ 1 ] = max;
    }

    /**
     * 设置偏航角 下限 (Yaw Min)
     */
    public void setYawMin( int min )
    {
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
            {
                yawMin[ 0 ] = min;
                return;
            }
        }
        yawMin[ 1 ] = min;
    }

    /**
     *  Sets the field of view
     */
    public void setFov( int fov )
    {
        this.fov = fov;
    }

    /**
     *  sets the rotation
     */
    public void setRotation( int value )
    {
        rotation = value;
    }

    /**
     *  设置上限
     */
    public void setUpperLimit( int limit )
    {
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
            {
                upperLimit[ 0 ] = limit;
                return;
            }
        }
        upperLimit[ 1 ] = limit;
    }

    /**
     *   设置下限
     */
    public void setLowerLimit( int limit )
    {
        if( !AppConfig.IGNORE_MODE )
        {
            if( mode == MODE_SPHERICAL )
            {
                lowerLimit[ 0 ] = limit;
                return;
            }
        }
        lowerLimit[ 1 ] = limit;
    }

    /**
     * sets the size (width & height)
     */
    public void setSize( Dimension size )
    {
        // Keeps the given Dimension itself. getSize hands out the same mutable object, so changing
        // its width or height changes these settings.
        this.size = size;
    }

    /**
     * sets whether or not hotspots are visible
     */
    public void setHotspotsVisible( boolean b )
    {
        hotspotsVisible = b;
    }

    public boolean isHotspotsVisible()
    {
        return hotspotsVisible;
    }

    /**
     * sets whether or not the user should be given some controls
     */
    public void setControlsVisible( boolean b )
    {
        controlsVisible = b;
    }

    public boolean isControlsVisible()
    {
        return controlsVisible;
    }


    /**
     * sets whether or not the image loops
     */
    public void setLoop( boolean b )
    {
        loop = b;
    }

    public boolean isLoop()
    {
        return loop;
    }

    /**
     * sets the frame rate
     */
    public void setFrameRate( int fps )
    {
        frameRate = fps;
    }

    public int getFrameRate()
    {
        return frameRate;
    }
}
