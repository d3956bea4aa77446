/*
 * A NetworkError subtype adding no state; its constructors forward nothing or a cause.
 */
package com.melrarel.korea.platform.android.http.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
