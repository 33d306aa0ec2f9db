package com.jalvator.ads.optAdApi.bean;

/**
 * The SDK's own error codes with their messages.
 */
public enum OptAdErrorEnum {
    ERROR_LOAD_NO_CONFIG(-1001, "no config for this placement"),
    ERROR_LOAD_TIME_OUT(-1002, "load time out"),
    ERROR_LOAD_NO_FILL(-1003, "no ad loaded for this placement"),
    ERROR_SHOW_ERROR_IS_NULL(-2001, "show error: ad is null"),
    ERROR_SHOW_ERROR_NOT_AVAILABLE(-2002, "show error: ad not available"),
    ERROR_SHOW_ERROR_CALL_SHOW_ERROR(-2003, "show error: call show error"),
    ERROR_SHOW_ERROR_TIME_OUT(-2004, "show error: time out");

    private final int code;
    private final String msg;

    OptAdErrorEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
