// Stand-in for Tune's listener of request results.
package com.tune;

import org.json.JSONObject;

public interface TuneListener {
    void enqueuedActionWithRefId(String refId);

    void enqueuedRequest(String url, JSONObject postData);

    void didSucceedWithData(JSONObject data);

    void didFailWithError(JSONObject error);
}
