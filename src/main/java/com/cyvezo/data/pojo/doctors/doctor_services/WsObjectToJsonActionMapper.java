/*
 * Converts between JSON strings and websocket message objects with Gson. The two connectionJson
 * overloads build a WsConnect from a consultation id, a fresh random UUID and the stored token.
 * The parse methods read incoming text into WsBaseResponse, WsError, WsChatResponse or
 * WsRejectResponse. Each call makes its own Gson and keeps no state, so calls may come in any
 * order.
 */
package com.cyvezo.data.pojo.doctors.doctor_services;

import com.cyvezo.services.rest.dto.consultation.ConsultationRequestDTO;
import com.cyvezo.services.rest.dto.consultation.ConsultationResponseDTO;
import com.cyvezo.services.websockets.ws_objects.WsBaseResponse;
import com.cyvezo.services.websockets.ws_objects.WsChatResponse;
import com.cyvezo.services.websockets.ws_objects.WsConnect;
import com.cyvezo.services.websockets.ws_objects.WsDisconnect;
import com.cyvezo.services.websockets.ws_objects.WsError;
import com.cyvezo.services.websockets.ws_objects.WsFinishCall;
import com.cyvezo.services.websockets.ws_objects.WsInitChatRequest;
import com.cyvezo.services.websockets.ws_objects.WsRejectResponse;
import com.cyvezo.util.ext.ValueStorage;
import com.google.gson.Gson;

import java.util.UUID;

public class WsObjectToJsonActionMapper {

    public static String connectionJson(ConsultationRequestDTO consultationRequestDTO) {
        WsConnect wsConnect = new WsConnect();
        // Each call gets a new random UUID, so two connect messages for the same consultation
        // still differ.
        wsConnect.setUuid(UUID.randomUUID().toString());
        wsConnect.setConsultationId(consultationRequestDTO.getId());
        // The token is read at call time, so a later token change does not alter JSON already
        // built.
        wsConnect.setToken(ValueStorage.Token.INSTANCE.get());
        return new Gson().toJson(wsConnect, WsConnect.class);
    }

    public static String connectionJson(ConsultationResponseDTO dto) {

        WsConnect wsConnect = new WsConnect();
        wsConnect.setUuid(UUID.randomUUID().toString());
        wsConnect.setConsultationId(dto.getId());

        wsConnect.setToken(ValueStorage.Token.INSTANCE.get());
        return new Gson().toJson(wsConnect, WsConnect.class);
    }

    public static boolean isError(String jsonStr) {
        // The status match ignores case, so "error" and "ERROR" both count and any other status
        // gives false.
        return new Gson().fromJson(jsonStr, WsBaseResponse.class).getStatus().equalsIgnoreCase("error");
    }


    public static WsError parseError(String jsonStr) {
        return new Gson().fromJson(jsonStr, WsError.class);
    }

    /**
     * Parses into WsBaseResponse, the type isError also reads, so a caller can inspect it before
     * choosing a narrower parse.
     */
    public static WsBaseResponse getAction(String jsonStr) {

        return new Gson().fromJson(jsonStr, WsBaseResponse.class);
    }

    public static WsChatResponse getChatResponse(String jsonStr) {
        return new Gson().fromJson(jsonStr, WsChatResponse.class);
    }

    public static WsRejectResponse getRejectResponse(String jsonStr) {
        return new Gson().fromJson(jsonStr, WsRejectResponse.class);
    }

    /**
     * Unlike connectionJson, no type argument is passed, so Gson uses the object's runtime class.
     */
    public static String finishCall(WsFinishCall wsFinishCall) {
        return new Gson().toJson(wsFinishCall);
    }

    public static String disconnect(WsDisconnect wsDisconnect) {
        return new Gson().toJson(wsDisconnect);
    }

    public static String initChat(WsInitChatRequest wsInitChatRequest) {
        return new Gson().toJson(wsInitChatRequest);

    }
}
