package com.melrarel.korea.platform.android.http.volley;

/**
 * Encapsulates a parsed response for delivery.
 * 전송을 위한 구문 분석 된 응답을 캡슐화합니다.
 *
 */
public class Response<T> {

    /**
     * 구문 해석 된 응답 데이터를 콜백하기위한 콜백 인터페이스
     */
    public interface Listener<T> {
        /**
         * 구문 분석된 응답을 받았을 때 호출된다.
         */
        public void onResponse(T response);
    }

    /**
     * 오류 콜백을위한 콜백 인터페이스.
     */
    public static interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * 오류를 포함하는 응답을 반환합니다.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null in the case of success. */
    public final VolleyError error;

    /** True if this response was a soft-expired one and a second one MAY be coming. */
    public boolean intermediate = false;

    /**
     * 오류가 없으면 성공
     */
    public boolean isSuccess() {
        // Success depends only on error being null, so a successful response may still carry a
        // null result.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * result and cacheEntry are always null here, so check isSuccess before reading them.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
