// Stand-in for the Facebook SDK's GameRequestDialog: showing starts the stand-in screen for result
// (request code 64213) with the request; its answer (extras "request_id" and "recipients", ids
// separated by commas) comes back through the CallbackManager as a Result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        public Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * As in LoginManager, a manager not made by the Factory fails this cast with a
     * ClassCastException, where the SDK throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.GAME_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (!CallbackManagerImpl.isSuccess(resultCode, data, callback)) {
                            return;
                        }
                        String recipients = data == null ? null : data.getStringExtra("recipients");
                        callback.onSuccess(new Result(data == null ? null : data.getStringExtra("request_id"),
                                recipients == null ? new ArrayList<String>() : Arrays.asList(recipients.split(","))));
                    }
                });
    }

    /**
     * The content is only turned into text and never checked; the SDK validates a game request
     * before showing it.
     */
    public void show(GameRequestContent content) {
        FacebookActivity.startForResult(activity, CallbackManagerImpl.GAME_REQUEST_CODE, "facebook.apprequest",
                String.valueOf(content));
    }
}
