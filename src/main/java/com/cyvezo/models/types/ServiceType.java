/*
 * Maps three chat kinds to the fixed integer codes 1, 2 and 3, read through getValue.
 */
package com.cyvezo.models.types;

public enum ServiceType {
    TEXT_CHAT(1),
    VOICE_CHAT(2),
    VIDEO_CHAT(3);

    private int value;
    public int getValue() { return value; }

    private ServiceType(int value) {
        this.value = value;
    }
}
