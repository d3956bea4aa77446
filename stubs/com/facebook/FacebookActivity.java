// Stand-in for the Facebook SDK's FacebookActivity: the screen that sign-in, share and game requests
// start for result. It has no UI; its answer is given by a test or the start (result code and
// extras, see CallbackManagerImpl). Opened on its own, it finishes at once (cancelled).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import standin.StandIn;

public class FacebookActivity extends Activity {

    /** Records what is asked and starts this screen with extras "standin" and "content". */
    public static void startForResult(Activity activity, int requestCode, String standin, String content) {
        StandIn.log("facebook", standin + " " + content);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra("standin", standin)
                .putExtra("content", content), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StandIn.log("facebook", "screen " + getIntent().getStringExtra("standin"));
        finish();
    }
}
