package com.melrarel.korea.platform.android.widget;

import android.content.Context;
import android.view.View;

/**
 * A floating view of the SDK's UI; the SDK keeps a field of this type but shows none.
 */
public class FloatView extends View {

    public FloatView(Context context) {
        super(context);
    }
}
