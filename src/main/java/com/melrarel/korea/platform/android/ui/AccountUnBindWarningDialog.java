/*
 * Confirmation dialog shown before an account is unbound. It reports the choice through the
 * UnBindWarningCallBack given at construction: the confirm row calls confirm(), the cancel row
 * calls cancel(), and the close button only closes. Each of the three then dismisses the dialog,
 * but only while its Activity is not finishing.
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
import com.melrarel.korea.platform.android.account.UnBindWarningCallBack;

/**
 * 解绑账号时的警告
 * 
 * 
 */
public class AccountUnBindWarningDialog extends AbstractDialog implements
		View.OnClickListener {

	public static final String TAG = "AccountUnBindWarningDialog";

	private UnBindWarningCallBack mUnBindWarningCallBack;
	private RelativeLayout confirmRL, cancelRL;
	private Activity mActivity;
	private ImageButton btnClose;

	public AccountUnBindWarningDialog(Context context,
			UnBindWarningCallBack callback) {
		super(context);
		this.mUnBindWarningCallBack = callback;
		// The context must be an Activity for this cast; the Activity is kept so dismiss can check
		// whether it is finishing.
		this.mActivity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(getContext(), "dialog_unbind_warning"));
		confirmRL = (RelativeLayout) findViewById(RUtils.id(getContext(),
				"confirm_rl"));
		cancelRL = (RelativeLayout) findViewById(RUtils.id(getContext(),
				"cancel_rl"));
		btnClose = (ImageButton) findViewById(RUtils.id(getContext(),
				"buttonClose"));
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

	@Override
	public void dismiss() {
		try {
			// Skips dismissing when the Activity is null or finishing, and logs any exception from
			// dismissing instead of throwing it.
			if (mActivity != null && !mActivity.isFinishing()) {
				super.dismiss();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmRL) {
			// The callback runs before dismissing, so work that the caller starts, such as the
			// manager's spinner and unbind request, begins while this dialog is still showing.
			mUnBindWarningCallBack.confirm();
			this.dismiss();
		} else if (v == cancelRL) {
			mUnBindWarningCallBack.cancel();
			this.dismiss();
		} else if (v == btnClose) {
			this.dismiss();
		}

	}

}
