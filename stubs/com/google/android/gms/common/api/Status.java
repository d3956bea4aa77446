// Stand-in for Google Play services' Status: a status code (0 success, 16 canceled, others failures).
package com.google.android.gms.common.api;

public final class Status {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 16;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= SUCCESS;
    }

    public boolean isCanceled() {
        return statusCode == CANCELED;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
