// Stand-in for the Facebook SDK's ShareDialog: showing starts the stand-in screen for result
// (request code 64207) with what is shared; its answer (RESULT_OK shares) comes back
// through the CallbackManager as a Sharer.Result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (CallbackManagerImpl.isSuccess(resultCode, data, callback)) {
                            callback.onSuccess(new Sharer.Result());
                        }
                    }
                });
    }

    public void show(ShareContent content) {
        FacebookActivity.startForResult(activity, CallbackManagerImpl.SHARE_REQUEST_CODE, "facebook.share",
                String.valueOf(content));
    }
}
