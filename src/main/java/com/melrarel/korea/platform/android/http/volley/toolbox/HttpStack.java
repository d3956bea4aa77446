/*
 * Contract for running one Request as an HTTP call with the given extra headers and returning the
 * raw Apache HttpResponse, throwing on I/O or authentication failure.
 */
package com.melrarel.korea.platform.android.http.volley.toolbox;

import com.melrarel.korea.platform.android.http.volley.AuthFailureError;
import com.melrarel.korea.platform.android.http.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpStack {
    /**
     * 지정된 매개 변수를 사용하여 HTTP 요청을 실행합니다.
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
