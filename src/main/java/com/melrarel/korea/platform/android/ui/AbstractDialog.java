package com.melrarel.korea.platform.android.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the SDK dialogs: a plain window without title whose look comes from the layout the
 * subclass sets.
 */
public abstract class AbstractDialog extends Dialog {

    /**
     * A loading spinner subclasses may use.
     */
    protected ProgressDialog spinner;

    public AbstractDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        spinner = new ProgressDialog(context);
    }

    public Resources getResources() {
        return getContext().getResources();
    }
}
