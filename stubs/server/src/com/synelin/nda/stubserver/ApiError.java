package com.synelin.nda.stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in server: an error answer thrown by a route. Three kinds, as the app reads them:
 * "soft" (HTTP 200, code 400 with an error_code, shown as #A-n), "hard" (HTTP 500 with
 * {"code":500,"error_code":n}) and "forbidden" (HTTP 403, a bad token: the app logs out).
 */
final class ApiError extends RuntimeException {

    final int httpStatus;
    final int code;
    final int errorCode;

    private ApiError(int httpStatus, int code, int errorCode, String message) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
        this.errorCode = errorCode;
    }

    static ApiError soft(int errorCode, String message) {
        return new ApiError(200, 400, errorCode, message);
    }

    static ApiError hard(int errorCode, String message) {
        return new ApiError(500, 500, errorCode, message);
    }

    static ApiError forbidden() {
        return new ApiError(403, 403, 403, "invalid token");
    }

    JsonObject body() {
        JsonObject o = Json.envelope(code, errorCode);
        o.addProperty("message", getMessage());
        return o;
    }
}
