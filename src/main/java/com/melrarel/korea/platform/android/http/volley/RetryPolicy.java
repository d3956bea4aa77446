package com.melrarel.korea.platform.android.http.volley;

/**
 * 요청의 재전송을 위한 상태 정보를
 * 유지하는 인터페이스
 */
public interface RetryPolicy {

    /**
     * 현재 타임아웃
     */
    public int getCurrentTimeout();

    /**
     * retry 시도 횟수
     */
    public int getCurrentRetryCount();

    /**
     * retry 해야할지 여부를 마킹
     */
    public void retry(VolleyError error) throws VolleyError;
}
