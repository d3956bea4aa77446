/*
 * Asks the user to confirm an account switch and reports the choice to the BindWarningCallBack
 * given at construction. Confirm and cancel each call their callback method and then close the
 * dialog, while the close button only closes it.
 */
package com.melrarel.korea.platform.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.account.BindWarningCallBack;

/**
 *	Warning dialog shown before switching accounts; reports confirm or cancel to its callback.
 */
public class AccountBindWarningDialog extends AbstractDialog implements View.OnClickListener {
	public static final String TAG = "AccountBindWarningDialog";

    private RelativeLayout confirmRL ;
    private RelativeLayout cancelRL ;
    private  ImageButton btnClose;
    
    private BindWarningCallBack mBindWarningCallBack;
    private Activity mActivity;

	/**
	 * The Context must be an Activity; it is kept so that dismiss can check whether that Activity
	 * is finishing.
	 */
	public AccountBindWarningDialog(Context context,BindWarningCallBack bindWarningCallBack) {
        super(context);
        mBindWarningCallBack = bindWarningCallBack;
        mActivity = (Activity)context;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(getContext() , "dialog_switch_warning"));
		
		confirmRL = (RelativeLayout)findViewById(RUtils.id(getContext(), "confirm_rl"));
		cancelRL = (RelativeLayout)findViewById(RUtils.id(getContext(), "cancel_rl"));
		btnClose = (ImageButton)findViewById(RUtils.id(getContext(), "buttonClose"));
		
		confirmRL.setOnClickListener(this);
		cancelRL.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	/**
	 * Skips dismissing when there is no Activity or it is finishing, and logs any exception thrown
	 * by the dismiss instead of passing it on.
	 */
	@Override
	public void dismiss() {
		try {
			if (mActivity != null && !mActivity.isFinishing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}
	@Override
	public void onClick(final View v) {

		// The callback runs before dismiss, while this dialog is still showing.
		if (v == confirmRL) {
			mBindWarningCallBack.confirm();
			dismiss();
		} else if (v == cancelRL) {
			mBindWarningCallBack.cancel();
			dismiss();
		}else if (v == btnClose) {
			dismiss();
		}
	}
}
