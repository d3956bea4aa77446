package com.melrarel.korea.platform.android.http.volley.toolbox;

import com.melrarel.korea.platform.android.http.volley.AuthFailureError;

/**
 * Supplies auth tokens; a token found to be bad can be handed back to invalidateAuthToken.
 */
public interface Authenticator {
    /**
     * 인증 토큰을 가져옵니다. 실패하면 AuthFailureError가 발생합니다.
     */
    String getAuthToken() throws AuthFailureError;

    /**
     * 토큰을 무효화합니다.
     */
    void invalidateAuthToken(String authToken);
}
