// Stand-in for the Facebook SDK's LikeView: a plain placeholder (the word "Like" on a solid blue
// shape) that records the object it is given.
package com.facebook.share.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import standin.StandIn;

public class LikeView extends TextView {

    public enum ObjectType {
        UNKNOWN
    }

    public LikeView(Context context) {
        super(context);
        setText("Like");
        setTextSize(24);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF3B5998);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        StandIn.log("facebook", "like view " + objectId + " " + objectType);
    }
}
