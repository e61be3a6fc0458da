/*
 * Maps three presence states to the integer codes 1 to 3, read through getValue.
 */
package com.cyvezo.models.types;

public enum StatusType {
    ONLINE(1),
    BUSY(2),
    OFFLINE(3);

    private int value;
    public int getValue() { return value; }

    private StatusType(int value) {
        this.value = value;
    }
}
