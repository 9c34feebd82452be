package com.synelin.nda.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope shared by every API response: success is code 200, errors carry an error_code. The
 * fields are protected because subclasses print them in their toString.
 */
public class GenericModel {

    protected int code;

    /**
     * Boxed so that a missing error_code reads as null.
     */
    @SerializedName("error_code")
    protected Integer errorCode;

    protected String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
