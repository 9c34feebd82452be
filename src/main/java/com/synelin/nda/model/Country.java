/*
 * Response holding a code, an error value and a nested data object with a success string. Unlike
 * the Call classes, it does not extend GenericModel. Every level has setters, so it can be built
 * by hand as well as parsed.
 */
package com.synelin.nda.model;

public class Country {

    private int code;
    private int error;
    private DataCountry data;

    public int getCode() {
        return code;
    }

    public int getError() {
        return error;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(int error) {
        this.error = error;
    }

    public DataCountry getData() {
        return data;
    }

    public void setData(DataCountry data) {
        this.data = data;
    }

    public class DataCountry{
        private String success;

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getSuccess() {
            return success;
        }
    }
}
