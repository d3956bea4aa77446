/*
 * VolleyError subtype that optionally carries the received NetworkResponse and adds no state.
 */
package com.melrarel.korea.platform.android.http.volley;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ServerError() {
        super();
    }
}
