/*
 * Asks the user to accept the terms and the privacy policy before login. All four buttons route
 * through one onClick. Agreeing needs both boxes checked; it then stores "Y" through the caller's
 * PreferenceUtil, dismisses the dialog and opens the login dialog, and otherwise it shows a hint
 * toast. The detail buttons open a DefaultWebViewDialog on a fixed page, and declining only
 * dismisses.
 */
package com.melrarel.korea.platform.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.joycell.sdk.ui.HWWebViewCallback;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.util.PreferenceUtil;
import com.melrarel.korea.platform.android.util.Typefaces;

/**
 * 描述 : 用户条款与隐私政策同意框
 */
public class PolicyDialog extends AbstractDialog implements View.OnClickListener {
	public final static String TAG = "PolicyDialog";

	private TextView txtDesc;
	private CheckBox chkTerms;
	private Button btnTermsDetail;
	private CheckBox chkPrivacy;
	private Button btnPrivacyDetail;
	private Button btnAgree;
	private Button btnDoNot;

	private Typeface typeface;

	private PreferenceUtil mPref;

	public PolicyDialog(Context context, PreferenceUtil pref) {
		super(context);
		mPref = pref;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(getContext(), "dialog_policy"));
		initView();
	}

	protected void initView() {
		// The typeface is loaded once and reused for most views. chkPrivacy and btnAgree load the
		// same raw resource again.
		typeface = Typefaces.getByRes(getContext(), RUtils.raw(getContext(), "daum_regular"));

		txtDesc = (TextView) findViewById(RUtils.id(getContext(), "txtDesc"));
		txtDesc.setTypeface(typeface);

		chkTerms = (CheckBox) findViewById(RUtils.id(getContext(), "chkTerms"));
		chkTerms.setTypeface(typeface);
		btnTermsDetail = (Button) findViewById(RUtils.id(getContext(),
				"btnTermsDetail"));
		btnTermsDetail.setTypeface(typeface);
		btnTermsDetail.setOnClickListener(this);

		chkPrivacy = (CheckBox) findViewById(RUtils.id(getContext(), "chkPrivacy"));
		chkPrivacy.setTypeface(Typefaces.getByRes(getContext(), RUtils.raw(getContext(),
				"daum_regular")));
		btnPrivacyDetail = (Button) findViewById(RUtils.id(getContext(),
				"btnPrivacyDetail"));
		btnPrivacyDetail.setTypeface(typeface);
		btnPrivacyDetail.setOnClickListener(this);

		btnAgree = (Button) findViewById(RUtils.id(getContext(), "btnAgree"));
		btnAgree.setTypeface(Typefaces.getByRes(getContext(), RUtils.raw(getContext(),
				"daum_regular")));
		btnAgree.setOnClickListener(this);

		btnDoNot = (Button) findViewById(RUtils.id(getContext(), "btnDoNot"));
		btnDoNot.setTypeface(typeface);
		btnDoNot.setOnClickListener(this);
	}

	private void agree() {
		// If either box is unchecked, the dialog stays open and the hint string from resources is
		// shown.
		if (chkTerms.isChecked() && chkPrivacy.isChecked()) {
			// The flag is stored before the login dialog opens, so the agreement is already
			// recorded when login begins.
			mPref.setAgreePolicy("Y");
			dismiss();
			MelrarelSDK.getInstance().showLoginDialog(true);
		} else {
			Resources rs = getContext().getResources();
			String hint = rs.getString(RUtils.string(getContext(), "melrarel_sdk_agree_policy"));
			Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initView, so any other view is
		// ignored.
		if (v == btnTermsDetail) {

			String url = "http://terms.example/terms/index/page/terms_18217705_ko_kr";
			showDefaultWebViewDialog(getContext(), url);

		} else if (v == btnPrivacyDetail) {
			String url = "http://terms.example/terms/index/page/privacy_18217705_ko_kr";
			showDefaultWebViewDialog(getContext(), url);
		} else if (v == btnAgree) {
			agree();
		} else if (v == btnDoNot) {
			// Declining leaves the stored agreement unchanged and opens nothing else.
			dismiss();
		}
	}
	private void showDefaultWebViewDialog(Context context, String url) {
		final DefaultWebViewDialog wvDialog = new DefaultWebViewDialog(context, url);
		// Every action, including an unknown one, ends by dismissing the web dialog. Only
		// "relogin" has an effect beyond that: it logs out through MelrarelSDK.
		wvDialog.setOnWebViewCallBack(new HWWebViewCallback(){
			@Override
			public void callBack(String action, String data) {
				if ("change_user".equals(action)) {

				} else if ("close".equals(action)) {
				} else if ("relogin".equals(action)) {
					MelrarelSDK.getInstance().logout();
				} else if ("normal_close".equals(action)) {

				}
				wvDialog.dismiss();
			}
		});
		wvDialog.show();
	}
}
