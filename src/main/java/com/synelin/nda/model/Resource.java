package com.synelin.nda.model;

/**
 * What the repositories post into their LiveData: a status, the data on success and a message to
 * show on error. An error built with a null Status keeps a null status.
 */
public class Resource<T> {

    public final Status status;
    public final T data;
    public final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, Status status) {
        return new Resource<>(status, null, message);
    }

    /**
     * The status is the first Status constant holding this code (ERROR when none does), so a
     * shared code such as 403 gives the constant declared first.
     */
    public static <T> Resource<T> error(String message, int code) {
        Status status = Status.ERROR;
        for (Status value : Status.values()) {
            if (value.getCode() == code) {
                status = value;
                break;
            }
        }
        return new Resource<>(status, null, message);
    }
}
