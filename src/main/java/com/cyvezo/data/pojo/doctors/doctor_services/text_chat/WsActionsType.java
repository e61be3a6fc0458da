/*
 * Lists three actions, each pairing a constant with the lowercase string that getValue returns for
 * it.
 */
package com.cyvezo.data.pojo.doctors.doctor_services.text_chat;

public  enum WsActionsType {
    CONNECT ("connect"),
    FINISH_CALL("finish_call"),
    DISCONNECT("disconnect");

    String value;
    WsActionsType(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
