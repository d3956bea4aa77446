/*
 * Shows the account-management dialog for the provider account that the stored bind JSON links,
 * and lets the user unbind it or go back to the login dialog. On creation the layout is inflated
 * and the views are found. initData then reads the bind JSON to set the provider label and the
 * authType and bindUserId pair that unBind later sends. Unbinding goes through a warning dialog;
 * on confirm a spinner shows while MelrarelClient unbinds. On success the provider's stored id is
 * cleared, its key is removed from the bind JSON, the manager is shown again through MelrarelSDK
 * and this dialog is dismissed.
 */
package com.melrarel.korea.platform.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.account.BindWarningCallBack;
import com.melrarel.korea.platform.android.account.UnBindAccountCallback;
import com.melrarel.korea.platform.android.account.UnBindWarningCallBack;
import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.FacebookBindMode;
import com.melrarel.korea.platform.android.mode.GoogleBindMode;
import com.melrarel.korea.platform.android.mode.VkBindMode;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.net.MelrarelClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks; onClick tells the close icon, the unbind row and the switch row apart by
 * view identity.
 */
public class AccountManagerDialog extends AbstractDialog implements
		View.OnClickListener {

	private Activity mContext;
	private ImageView closeIV;
	private TextView contextTV;
	private RelativeLayout unBindRL, switchRL;
	private RelativeLayout mBindRelativelayout;
	/**
	 * Prefixed id such as "google:123", passed unchanged to unbindAccount; stays null when
	 * initData finds no provider key.
	 */
	private Object bindUserId;
	/**
	 * Set by initData; unBind uses it to choose which bind mode and which JSON key to clear.
	 */
	private AuthType authType;
	private String TAG = "AccountManagerDialog";
	/**
	 * The spinner currently added to context_rl, or null when none is shown; stopAnimation relies
	 * on the null to know there is nothing to remove.
	 */
	private ImageView mBannerSpinner;

	public AccountManagerDialog(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException; the Activity is
		// handed to the warning dialog and to the unbind call.
		this.mContext = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are looked up by name through RUtils at run time, so renaming a layout or id
		// in the resources breaks these lookups without a compile error.
		setContentView(RUtils.layout(getContext(), "dialog_accout_manager"));
		initView();
	}

	private void initView() {
		closeIV = (ImageView) findViewById(RUtils.id(getContext(), "close_iv"));
		contextTV = (TextView) findViewById(RUtils.id(getContext(),
				"content_tv"));
		unBindRL = (RelativeLayout) findViewById(RUtils.id(getContext(),
				"unbind_rl"));
		switchRL = (RelativeLayout) findViewById(RUtils.id(getContext(),
				"switch_rl"));
		mBindRelativelayout = (RelativeLayout) findViewById(RUtils.id(
				getContext(), "context_rl"));
		// Runs after contextTV is found because it writes the provider label into it; the
		// listeners are attached afterwards.
		initData();
		closeIV.setOnClickListener(this);
		unBindRL.setOnClickListener(this);
		switchRL.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The bind JSON maps a provider key to its user id. Keys are checked in the order
		// facebook, google, vk, and only the first one found is used. bindUserId then holds the id
		// with the provider prefix, so {"google":"123"} gives "google:123".
		String json = AccountMode.getInstance().getBind();
		Log.e(TAG, "****bind json:" + json);
		// With an empty bind string, or none of the three keys present, authType and bindUserId stay
		// null and the label is not changed.
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				Log.e(TAG, jsonObject.toString());
				if (jsonObject.has("facebook")) {
					Log.e(TAG, "facebook---------------");
					String id = jsonObject.getString("facebook");
					FacebookBindMode.getInstance().setUserid("facebook:" + id);
					contextTV.setText("Facebook");
					bindUserId = "facebook:" + id;
					authType = AuthType.facebook;
				} else if (jsonObject.has("google")) {
					Log.e(TAG, "google---------------");
					String id = jsonObject.getString("google");
					GoogleBindMode.getInstance().setUserid("google:" + id);
					contextTV.setText("Google Play");
					bindUserId = "google:" + id;
					authType = AuthType.google;
				} else if (jsonObject.has("vk")) {
					Log.e(TAG, "vk---------------");
					String id = jsonObject.getString("vk");
					VkBindMode.getInstance().setUserid("vk:" + id);
					contextTV.setText("VK");
					bindUserId = "vk:" + id;
					authType = AuthType.vk;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 初始化用户信息
	 * 
	 */
	private void initUser() {
		// Re-reads the bind JSON and, by the authType set in initData, replaces bindUserId with an
		// id held by a bind mode: Google's for facebook, Facebook's for google, VK's for vk. The
		// parsed JSON only decides whether the branch runs, and any exception is logged and
		// dropped.
		String json = AccountMode.getInstance().getBind();
		Log.e(TAG, "****bind json:" + json);
		if (!TextUtils.isEmpty(json)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				Log.e(TAG, jsonObject.toString());
				// 如果当前的用户类型是facebook用户，则为其设置google play账号信息
				if (AuthType.facebook == authType) {
					bindUserId = GoogleBindMode.getInstance().getUserid();
					Log.e(TAG, "****init user--facebook,message:");
				} else if (AuthType.google == authType) {
					Log.e(TAG, "****init user--google");
					bindUserId = FacebookBindMode.getInstance().getUserid();
				} else if (AuthType.vk == authType) {
					Log.e(TAG, "****init user--vk");
					bindUserId = VkBindMode.getInstance().getUserid();
				}
			} catch (Exception e1) {
				Log.e(TAG, "-------exception");
			}
		}
	}

	/**
	 * 解绑当前用户
	 * 
	 */
	private void unBind() {
		// The unbind request is sent only from the warning dialog's confirm callback; cancel does
		// nothing and leaves this dialog open.
		AccountUnBindWarningDialog unBindWarningDialog = new AccountUnBindWarningDialog(
				mContext, new UnBindWarningCallBack() {

					@Override
					public void confirm() {
						// The spinner is added before the network call and removed in both result
						// callbacks.
						playAnimation();
						// Sends the authType and prefixed id that initData chose; if initData
						// found no provider, both are null here.
						MelrarelClient.getInstance().unbindAccount(mContext,
								authType, bindUserId, new UnBindAccountCallback() {

									@Override
									public void onUnBindSuccess(String json) {
										Log.e(TAG, "onUnBindSuccess");
										// Removing the spinner first keeps it from staying on
										// screen whatever happens in the steps below.
										stopAnimation();
										if (AuthType.facebook == authType) {
											Log.e(TAG,
													"****facebook unbind success");
											FacebookBindMode.getInstance()
													.setUserid(null);
										} else if (AuthType.google == authType) {
											Log.e(TAG,
													"****google unbind success");
											GoogleBindMode.getInstance()
													.setUserid(null);
										} else if (AuthType.vk == authType) {
											Log.e(TAG, "****vk unbind success");
											VkBindMode.getInstance().setUserid(
													null);
										}

										// The bind JSON is read again and only the current
										// provider's key is removed, so other links are kept:
										// unbinding facebook from {"facebook":"1","vk":"2"} stores
										// {"vk":"2"}.
										String bindJson = AccountMode
												.getInstance().getBind();

										JSONObject bindJsonObject;
										try {
											bindJsonObject = new JSONObject(
													bindJson);
											if (AuthType.facebook == authType) {
												Log.e(TAG, "****facebook");
												bindJsonObject.remove("facebook");
											} else if (AuthType.google == authType) {
												Log.e(TAG, "****google");
												bindJsonObject.remove("google");
											} else if (AuthType.vk == authType) {
												Log.e(TAG, "****vk");
												bindJsonObject.remove("vk");
											}
											Log.e(TAG, "remove bind:"
													+ bindJsonObject.toString());
											AccountMode.getInstance().setBind(
													bindJsonObject.toString());
											// The manager is shown again and then this instance is
											// dismissed; both steps are skipped if the stored JSON
											// fails to parse.
											MelrarelSDK.getInstance()
													.showAccountManager();
											dismiss();

										} catch (JSONException e1) {
											e1.printStackTrace();
										}

										// The success toast sits outside the try block, so it is
										// shown even when the JSON update threw.
										Toast.makeText(
												mContext,
												RUtils.string(
														getContext(),
														"zenvovo_unbind_account_success"),
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onUnBindFailure(String json) {
										Log.e(TAG,
												"onUnBindFailure,json:"
														+ json.toString());
										// On failure only the spinner is removed; the stored ids,
										// the bind JSON and this dialog stay as they were.
										stopAnimation();
									}
								});

					}

					@Override
					public void cancel() {
					}
				});
		unBindWarningDialog.show();
	}
	
	
	/**
	 * Adds a new rotating spinner view centred in context_rl, WRAP_CONTENT in both
	 * dimensions. A spinner still shown is removed first, so at most one spins.
	 */
	private void playAnimation() {
		stopAnimation();
		Animation circle_anim;
		circle_anim = AnimationUtils.loadAnimation(getContext(),
				RUtils.anim(getContext(), "rotate")); // 设置动画
		mBannerSpinner = new ImageView(getContext());
		mBannerSpinner.setImageResource(RUtils.drawable(getContext(),
				"spinner"));
		mBannerSpinner.startAnimation(circle_anim);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBindRelativelayout.addView(mBannerSpinner, progressBarParams);
	}

	/**
	 * Does nothing when no spinner is shown, so it can be called before adding one or more than
	 * once.
	 */
	private void stopAnimation() {
		if (mBannerSpinner != null) {
			mBannerSpinner.clearAnimation();
			mBindRelativelayout.removeView(mBannerSpinner);
			// Clearing the reference makes a later call a no-op and lets playAnimation add a fresh
			// spinner.
			mBannerSpinner = null;
		}
	}

	/**
	 * 切换账号
	 * 
	 */
	private void switchAccount() {
		// Asks through a bind warning dialog first; confirm opens the login dialog with true and
		// closes this one, cancel keeps it open.
		AccountBindWarningDialog warningDialog = new AccountBindWarningDialog(
				mContext, new BindWarningCallBack() {

					@Override
					public void confirm() {
						MelrarelSDK.getInstance().showLoginDialog(true);
						dismiss();
					}

					@Override
					public void cancel() {
					}
				});
		warningDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The switch row opens the login dialog straight away, without the warning dialog that
		// switchAccount shows.
		if (v == unBindRL) {
			unBind();
		} else if (v == switchRL) {
			MelrarelSDK.getInstance().showLoginDialog(true);
			dismiss();
		} else if (v == closeIV) {
			dismiss();
		}
	}
}
