/*
 * Shows the account menu, which can close, open the bind dialog or switch account. Switching first
 * opens a warning dialog. Its confirm asks MelrarelSDK for the login dialog and then closes this
 * menu, while cancel leaves the menu open.
 */
package com.melrarel.korea.platform.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.account.BindWarningCallBack;

/**
 *	Account dialog of Rainkorea; lets the user bind the account or switch to another one.
 */
public class AccountDialog extends AbstractDialog implements View.OnClickListener {
	
    private  ImageView closeIV;
    private  RelativeLayout bindRL;
    private  RelativeLayout switchRL;

    private Activity mContext;
    
    /**
     * The Context must be an Activity, since it is passed on to the bind and warning dialogs.
     */
    public AccountDialog(Context context) {
        super(context);
        mContext = (Activity)context;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(getContext() , "dialog_accout"));
		initView();

	}

	@Override
	public void onClick(final View v) {

		if (v == closeIV) {
			dismiss();
		} else if (v == bindRL) {
			// This is the shared instance, made anew when the Activity changes.
			AccountBindDialog.getInstance(mContext).show();
			dismiss();
		}else if (v == switchRL) {
			switchAccount();
		}
	}
	
	private void switchAccount(){
		AccountBindWarningDialog switchWarningDialog = new AccountBindWarningDialog(mContext ,new BindWarningCallBack(){
			@Override
			public void confirm() {
				MelrarelSDK.getInstance().showLoginDialog(true);
				// This dismiss belongs to the outer AccountDialog, because the anonymous callback
				// has no dismiss of its own.
				dismiss();
				
			}
			@Override
			public void cancel() {
				
			}
		});
		switchWarningDialog.show();
	}


	/**
	 * Runs after setContentView in onCreate, so the ids resolve to views in this layout.
	 */
	private void initView(){
		closeIV = (ImageView)findViewById(RUtils.id(getContext(), "close_iv"));
		bindRL = (RelativeLayout)findViewById(RUtils.id(getContext(), "bind_rl"));
		switchRL = (RelativeLayout)findViewById(RUtils.id(getContext(), "switch_rl"));

		closeIV.setOnClickListener(this);
		bindRL.setOnClickListener(this);
		switchRL.setOnClickListener(this);
	}

}
