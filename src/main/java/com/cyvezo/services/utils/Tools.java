package com.cyvezo.services.utils;

import android.os.Build;

import java.util.UUID;

/**
 * Small static helpers.
 */
public class Tools {

    /**
     * A device id built from fixed build properties, so it stays the same across installs
     * without needing a permission.
     */
    public static String getUniquePsuedoID() {
        String devIdShort = "35"
                + (Build.BOARD.length() % 10)
                + (Build.BRAND.length() % 10)
                + (Build.DEVICE.length() % 10)
                + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10);
        String serial = "serial";
        return new UUID(devIdShort.hashCode(), serial.hashCode()).toString();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
