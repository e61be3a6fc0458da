/*
 * Package-private enum with two constants, AUDIO and VIDEO, and no other members.
 */
package com.cyvezo.data.pojo.doctors.twilio;

enum CallType {
    AUDIO, VIDEO
}
