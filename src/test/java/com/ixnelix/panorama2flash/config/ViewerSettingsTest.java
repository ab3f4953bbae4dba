/*
 * Checks that ViewerSettings keeps separate pitch, yaw and limit values per projection mode,
 * swapping them on setMode, and that with the static AppConfig.IGNORE_MODE flag set each getter
 * reads back what its setter wrote.
 */
package com.ixnelix.panorama2flash.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ViewerSettingsTest {
    @Test
    void limitsAreKeptPerProjectionMode() {
        ViewerSettings s = new ViewerSettings();
        s.setMode(ViewerSettings.MODE_SPHERICAL);
        s.setPitchMin(-45);
        s.setYawMax(90);
        s.setUpperLimit(60);
        s.setMode(ViewerSettings.MODE_CUBIC);
        // A fresh instance reads a pitch minimum of 0 and a yaw maximum of 180 in cubic mode,
        // untouched by the spherical values.
        assertEquals(0, s.getPitchMin());
        assertEquals(180, s.getYawMax());
        s.setLowerLimit(-10);
        s.setMode(ViewerSettings.MODE_CYLINDRICAL);
        assertEquals(-10, s.getLowerLimit(), "cubic and cylindrical share the second slot");
        s.setMode(ViewerSettings.MODE_SPHERICAL);
        assertEquals(-45, s.getPitchMin());
        assertEquals(90, s.getYawMax());
        assertEquals(60, s.getUpperLimit());
        // The lower limit was never set in spherical mode, so a new instance's -90 remains and the
        // -10 set in cubic did not reach it.
        assertEquals(-90, s.getLowerLimit());
    }

    @Test
    void ignoringTheModeReadsTheSlotTheSettersWrite() {
        ViewerSettings s = new ViewerSettings();
        s.setMode(ViewerSettings.MODE_SPHERICAL);
        // The flag is static, so finally clears it to keep it from other tests.
        AppConfig.IGNORE_MODE = true;
        try {
            s.setPitchMin(-45);
            s.setYawMax(90);
            s.setYawMin(-90);
            s.setUpperLimit(60);
            s.setLowerLimit(-60);
            assertEquals(-45, s.getPitchMin());
            assertEquals(90, s.getYawMax());
            assertEquals(-90, s.getYawMin());
            assertEquals(60, s.getUpperLimit());
            assertEquals(-60, s.getLowerLimit());
        } finally {
            AppConfig.IGNORE_MODE = false;
        }
    }
}
