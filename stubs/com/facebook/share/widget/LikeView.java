// Stand-in for the Facebook SDK's LikeView: an empty view that records the object it is given.
package com.facebook.share.widget;

import android.content.Context;
import android.widget.FrameLayout;

import standin.StandIn;

public class LikeView extends FrameLayout {

    public enum ObjectType {
        UNKNOWN
    }

    public LikeView(Context context) {
        super(context);
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        StandIn.log("facebook", "like view " + objectId + " " + objectType);
    }
}
