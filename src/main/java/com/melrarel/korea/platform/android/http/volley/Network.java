package com.melrarel.korea.platform.android.http.volley;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * 요청 수행.
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
