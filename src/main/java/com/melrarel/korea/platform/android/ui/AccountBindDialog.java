/*
 * Links the current account to a Google, Facebook or VK identity. A button tap starts that
 * provider's sign-in, and the result comes back through onActivityResult, which passes it to the
 * VK SDK, the Google sign-in API or the Facebook callback manager. On a successful sign-in the
 * code signs out of the provider, shows a spinner and sends the provider's token to
 * MelrarelClient.bindAccount. When the bind succeeds, the returned userid goes to the matching
 * bind mode, and the part after its first colon is merged into the JSON held by AccountMode under
 * the provider's key. initView reads that JSON back each time the dialog is attached, and a bind
 * failure toasts a message chosen by error code and dismisses the dialog.
 */
package com.melrarel.korea.platform.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.account.BindAccountCallback;
import com.melrarel.korea.platform.android.mode.AccountMode;
import com.melrarel.korea.platform.android.mode.FacebookBindMode;
import com.melrarel.korea.platform.android.mode.GoogleBindMode;
import com.melrarel.korea.platform.android.mode.VkBindMode;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.net.MelrarelClient;
import com.melrarel.korea.platform.android.util.Tools;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *	Dialog that binds the current Rainkorea account to a Google, Facebook or VK account.
 */
public class AccountBindDialog extends AbstractDialog
		implements
		View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {
	public static final String TAG = "AccountBindDialog";
	/**
	 * One dialog per process: getInstance builds it from the Context passed, and returns that same
	 * dialog while the Activity stays the same; another Activity gets a new dialog.
	 */
	private static AccountBindDialog instance = null;

    private  ImageButton btnBindGoogle ;
    private  ImageButton btnBindFacebook ;
    private  ImageButton btnClose;

    /**
     * Built and connected on first show in onCreate; loginGoogle uses it for the sign-in intent
     * and logoutGoogle for sign-out.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in activity; onActivityResult sends results with this code
     * to the Google branch and every other code to the Facebook callback manager.
     */
    private final int RC_GET_TOKEN = 9001;
    /**
     * Receives Facebook login results only when onActivityResult passes them on; it stays null
     * until onCreate has run, which the default branch checks.
     */
    private CallbackManager mCallbackManager;
    private LoginManager mLoginManager;
    /**
     * The spinner now on screen, or null when none is; playAnimation and stopAnimation keep at
     * most one in the layout.
     */
    private ImageView mBannerSpinner;
    /**
     * Host Activity cast from the constructor's Context; it launches sign-in screens, runs SDK
     * calls on the UI thread and is compared by reference in getInstance.
     */
    private Activity mActivity;
    /**
     * Container the spinner is added to and removed from.
     */
    private RelativeLayout mBindRelativelayout;

    /**
     * Synchronized so two callers cannot each build a dialog at once; the reference comparison
     * means a recreated Activity also gets a fresh dialog.
     */
    public static synchronized AccountBindDialog getInstance(Context context) {
        if (instance == null || instance.mActivity != context) {
            Log.w(TAG , "LoginDialog getInstance");
            instance = new AccountBindDialog(context);
        }
        return instance;
    }
    /**
     * The Context must be an Activity, or the cast throws ClassCastException.
     */
    private AccountBindDialog(Context context) {
        super(context);
        mActivity = (Activity)context;
    }

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are looked up by name through RUtils, so the layout must define
		// every id used below.
		setContentView(RUtils.layout(getContext() , "dialog_accountbind"));
		btnBindGoogle = (ImageButton)findViewById(RUtils.id(getContext(), "btnBindGoogle"));
		btnBindFacebook = (ImageButton)findViewById(RUtils.id(getContext(), "btnBindFacebook"));
		btnClose = (ImageButton)findViewById(RUtils.id(getContext(), "buttonClose"));
		mBindRelativelayout = (RelativeLayout)findViewById(RUtils.id(getContext(),"fun_bind_relativelayout"));
		
		btnBindGoogle.setOnClickListener(this);
		btnBindFacebook.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		// Both providers are set up here, before any button can be tapped, so the Google client
		// and the Facebook callback exist when sign-in starts.
		initGoogleApiClient();
		initFacebook();
	}
	
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs after onCreate has found the buttons, and again on each later attach, so the button
		// images follow the latest stored bind JSON.
		initView();
	}
	 /**
	  * Adds a new centred spinner view on each call, after removing one still shown, so that
	  * stopAnimation always removes the only one.
	  */
	 private void playAnimation() {
			stopAnimation();
			Animation animation = AnimationUtils
			.loadAnimation(getContext(),RUtils.anim(getContext(), "rotate"));
			mBannerSpinner = new ImageView(getContext());
			mBannerSpinner.setImageResource(RUtils.drawable(getContext(), "spinner"));
			
			mBannerSpinner.startAnimation(animation);
			
			RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
	    	  mBindRelativelayout.addView(mBannerSpinner , progressBarParams);
	}
	
	/**
	 * Does nothing when no spinner is shown, so each callback can call it whatever state it finds.
	 */
	private void  stopAnimation() {
        if (mBannerSpinner != null) {
        	mBannerSpinner.clearAnimation();
        	mBindRelativelayout.removeView(mBannerSpinner);
        	mBannerSpinner = null;
        }
	}
	private void initGoogleApiClient() {
		// Sign-in requests an ID token for this server client id; that token is what
		// onActivityResult sends to the server.
		String server_client_id = Tools.getMetadata(getContext(), "Server_client_id");
		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail().requestIdToken(server_client_id).build();

		mGoogleApiClient = new GoogleApiClient.Builder(getContext())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
		// connect is asynchronous; logoutGoogle only signs out once the client reports
		// isConnected.
		mGoogleApiClient.connect();
	}

	/**
	 * Clears the Facebook session on the UI thread; it is skipped until initFacebook has set
	 * mLoginManager. It runs before a new login and right after one succeeds, so no Facebook
	 * session remains once the token is taken.
	 */
	private void logoutFacebook() {
		if (mLoginManager != null) {
			Log.e(TAG , "logoutFacebook begin");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					LoginManager.getInstance().logOut();
				}
			});
			Log.e(TAG , "logoutFacebook end");
		}
	}

	/**
	 * Registers one callback on the shared LoginManager; a login result reaches it only when
	 * onActivityResult passes the activity result to mCallbackManager.
	 */
	private void initFacebook() {
		mCallbackManager = CallbackManager.Factory.create();
		mLoginManager = LoginManager.getInstance();
		mLoginManager.registerCallback(mCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						Log.w(TAG, "----fb onSuccess---");
						playAnimation();
						logoutFacebook();
						MelrarelClient.getInstance().bindAccount(mActivity,
								AuthType.facebook, result, new BindAccountCallback() {
									@Override
									public void onBindSuccess(String json) {
                                        stopAnimation();
                                        try {
                                            // Expects a reply like
                                            // {"data":{"userid":"facebook:123"}}; the whole userid
                                            // goes to FacebookBindMode and only 123 goes into the
                                            // bind JSON.
                                            JSONObject jsonObject = new JSONObject(json);
                                            String userid = ((JSONObject)(jsonObject.get("data"))).getString("userid");
                                            Log.e(TAG, "userid:"+userid);
                                            FacebookBindMode.getInstance().setUserid(userid);

                                            // The userid must contain a colon; split(":")[1] takes
                                            // the segment after the first one, so facebook:123
                                            // gives 123.
                                            String id = userid.split(":")[1];
                                            Log.e(TAG, "facebook id:"+id);

                                            String bindJson = AccountMode.getInstance().getBind();
                                            // TextUtils.isEmpty treats null and empty alike, so
                                            // the first bind starts from an empty object.
                                            JSONObject facebookjson = TextUtils.isEmpty(bindJson) ? new JSONObject() : new JSONObject(bindJson);
                                            facebookjson.put("facebook", id);
                                            Log.e(TAG, "facebookjson.toString():"+facebookjson.toString());
                                            // Adds the "facebook" key to the stored bind JSON,
                                            // keeping the keys bound before.
                                            AccountMode.getInstance().setBind(facebookjson.toString());

                                        } catch (JSONException e) {
                                            // A reply that fails to parse stores nothing, but the
                                            // success toast and dismiss below still run.
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(mActivity,RUtils.string(getContext(),"zenvovo_bind_account_success"),Toast.LENGTH_SHORT).show();
                                        dismiss();
									}

									@Override
									public void onBindFailure(String json) {
                                        String msg = "";
                                        if (json.equalsIgnoreCase(mError_account_hase_been_bound)) {
                                            msg = getContext().getResources().getString(RUtils.string(getContext(),"zenvovo_bind_account_fail_hasebeenbound"));
                                        } else {
                                            msg = getContext().getResources().getString(RUtils.string(getContext(),"zenvovo_bind_account_fail_unknown"));
                                        }
                                        Toast.makeText(mActivity,msg, Toast.LENGTH_LONG).show();
                                        stopAnimation();
										dismiss();
									}
								});

					}

					@Override
					public void onCancel() {
						Log.w(TAG, "----fb onCancel---");
					}

					@Override
					public void onError(FacebookException error) {
						Log.e(TAG, "----facebook login exception:" + error.getMessage());
					}
				});

	}

    /**
     * VK permission scopes requested by loginVkAccout.
     */
    private static final String[] sMyScope = new String[]{
            "friends",
            "wall",
            "photos",
            "nohttps",
            "messages",
            "docs",
    };

    /**
     * Handed to VKSdk.onActivityResult, which calls onResult or onError when a VK login result
     * arrives.
     */
    VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>() {
        @Override
        public void onResult(VKAccessToken accessToken) {
            Log.e(TAG , "****vk login success");

            // Same order as Facebook: spinner, VK logout, then bind with the access token already
            // received.
            playAnimation();
            logoutVK();
            MelrarelClient.getInstance().bindAccount(mActivity,
                    AuthType.vk, accessToken, new BindAccountCallback() {
                        @Override
                        public void onBindSuccess(String json) {
                            stopAnimation();
                            try {
                                // Same userid handling as Facebook: a userid of vk:456 is stored
                                // whole in VkBindMode, and 456 goes under the vk key.
                                JSONObject jsonObject = new JSONObject(json);
                                String userid = ((JSONObject)(jsonObject.get("data"))).getString("userid");
                                Log.e(TAG, "userid:"+userid);
                                VkBindMode.getInstance().setUserid(userid);

                                String id = userid.split(":")[1];
                                Log.e(TAG, "vk id:"+id);

                                // Adds to the bind JSON already stored, so a facebook or google
                                // key saved earlier is kept. None stored starts a new object; a
                                // stored string that is not a JSON object throws JSONException here.
                                String bindJson = AccountMode.getInstance().getBind();
                                JSONObject vkjson = TextUtils.isEmpty(bindJson) ? new JSONObject() : new JSONObject(bindJson);
                                vkjson.put("vk", id);
                                Log.e(TAG, "vkjson.toString():"+vkjson.toString());
                                AccountMode.getInstance().setBind(vkjson.toString());

                                // Here dismiss sits inside the try, so a reply that fails to parse
                                // leaves the dialog open while the success toast below still
                                // shows.
                                dismiss();
                            } catch (JSONException e) {
                                Log.e(TAG , "----json parse error");
                                e.printStackTrace();
                            }
                            Toast.makeText(mActivity,RUtils.string(getContext(),"zenvovo_bind_account_success"),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onBindFailure(String json) {
                            Log.e(TAG , "----bind error,json:" + json);
                            String msg = "";
                            // The same error-code choice as the Facebook path.
                            if (json.equalsIgnoreCase(mError_account_hase_been_bound)) {
                                msg = getContext().getResources().getString(RUtils.string(getContext(),"zenvovo_bind_account_fail_hasebeenbound"));
                            } else {
                                msg = getContext().getResources().getString(RUtils.string(getContext(),"zenvovo_bind_account_fail_unknown"));
                            }
                            Toast.makeText(mActivity,msg, Toast.LENGTH_LONG).show();
                            stopAnimation();
                            dismiss();
                        }
                    });

        }
        @Override
        public void onError(VKError error) {
            Log.e(TAG, "----vk login fail,code:" + error.errorCode
                    + ",reason:"+ error.errorReason
                    + ",message:"+error.errorMessage);
        }
    };
    /**
     * Error code that onBindFailure compares, ignoring case, to choose the already-bound message.
     */
    private String mError_account_hase_been_bound = "ELQ2016122401";
    private String mError_unknown = "ELQ2016122402";
    /**
     * Starts VK login on the UI thread with sMyScope; the result returns through onActivityResult
     * to callback.
     */
    private void loginVkAccout() {
        Log.e(TAG , "****invoke--loginVkAccout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	VKSdk.login(mActivity, sMyScope);
            }
        });
    }
	/**
	 * The sign-in screen is started from the host Activity, so its result arrives there with
	 * RC_GET_TOKEN and reaches this dialog only through onActivityResult.
	 */
	private void loginGoogle() {
		Log.w(TAG, "Google login");

		Intent signInIntent = Auth.GoogleSignInApi
				.getSignInIntent(mGoogleApiClient);

		mActivity.startActivityForResult(signInIntent, RC_GET_TOKEN );
	}

    /**
     * Called right after a VK login succeeds, when the access token for bindAccount is already in
     * hand.
     */
    private void logoutVK() {
        Log.e(TAG , "****invoke logoutVk");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	VKSdk.logout();
            }
        });
    }

	/**
	 * Signs out only while the client is connected; otherwise it does nothing. The result callback
	 * only logs.
	 */
	private void logoutGoogle() {
		Log.e(TAG , "logoutGoogle");
		if (mGoogleApiClient!= null && mGoogleApiClient.isConnected()) {
			Log.e(TAG , "google signOut ...");
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					Auth.GoogleSignInApi.signOut(mGoogleApiClient)
							.setResultCallback(
									new ResultCallback<Status>() {
										@Override
										public void onResult(Status status) {
											Log.e(TAG , "google signOut --------");
										}
									});
				}
			});
		}
		
	}
	/**
	 * Ends any earlier Facebook session before asking for user_friends and public_profile; the
	 * answer comes back through mCallbackManager.
	 */
	private void loginFacebook() {
		Log.w(TAG, "Facebook login");
		logoutFacebook();
		mLoginManager.logInWithReadPermissions(mActivity,
				Arrays.asList("user_friends", "public_profile"));

	}
	
	/**
	 * Reads stored JSON such as {"facebook":"123","vk":"456"}, rebuilds each mode's userid as
	 * facebook:123 or vk:456, and swaps the Facebook and Google buttons to their unbind images. A
	 * missing key leaves that button and mode unchanged, and a stored value that is not a JSON
	 * object is only logged.
	 */
	private void initView(){
 		String json = AccountMode.getInstance().getBind();
 		Log.e(TAG, "initView json:"+json);
 		if (!TextUtils.isEmpty(json)) {
				try {
                    JSONObject jsonObject = new JSONObject(json);
					Log.e(TAG, jsonObject.toString());

                    if (jsonObject.has("facebook")) {
                        Log.e(TAG, "facebook---------------");
                        String id = jsonObject.getString("facebook");
                        FacebookBindMode.getInstance().setUserid("facebook:" + id);

                        btnBindFacebook.setBackgroundResource(RUtils.drawable(getContext(), "fun_unbind_facebook"));
                    }
                    if (jsonObject.has("google")) {
                        Log.e(TAG, "google---------------");
                        String id = jsonObject.getString("google");
                        GoogleBindMode.getInstance().setUserid("google:" + id);

                        btnBindGoogle.setBackgroundResource(RUtils.drawable(getContext(), "fun_unbind_google"));
                    }
                    if (jsonObject.has("vk")) {
                        Log.e(TAG, "vk---------------");
                        String id = jsonObject.getString("vk");
                        VkBindMode.getInstance().setUserid("vk:" + id);
                    }

				} catch (JSONException e) {
					e.printStackTrace();
				}
		}

	}
	
	@Override
	public void onClick(final View v) {

		// Compares view identity against the buttons found in onCreate.
		if (v == btnBindGoogle) {
			

			loginGoogle();

		} else if (v == btnBindFacebook) {
			
			loginFacebook();
			
		} else if (v == btnClose ) {
            dismiss();
        }
	}
	

	/**
	 * Dialog has no activity-result hook of its own, so this runs only when the host Activity
	 * passes results on. VK sees every result first, and its return value only decides a log line,
	 * so handling continues below either way.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		Log.d(TAG, "-----------onActivityResult------------");
		if (!VKSdk.onActivityResult(requestCode, responseCode, data, callback)) {
			Log.e(TAG, "****current is not vk");
		}
		// A null Intent ends handling here, so neither Google nor Facebook sees a result without
		// data.
		if (data == null) {
            Log.e(TAG, "----onActivityResult data is null");
            return;
        }
		switch (requestCode) {
		case RC_GET_TOKEN:
			GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);
			if (result != null) {
				Log.d(TAG, "onActivityResult:GET_TOKEN:success:"
						+ result.isSuccess());
			}

			// A failed or cancelled Google sign-in goes no further, and no spinner has been
			// started.
			if (result != null && result.isSuccess()) {
				final String idToken = result.getSignInAccount()
						.getIdToken();
				Log.d(TAG, "idToken received");
                result.getSignInAccount().getId();
                // Signs out of Google before binding; the token is already held in idToken.
                logoutGoogle();
                playAnimation();
				MelrarelClient.getInstance().bindAccount(mActivity, AuthType.google,
						idToken, new BindAccountCallback() {

							@Override
							public void onBindSuccess(String json) {
								Log.e(TAG , "onBindSuccess");
								stopAnimation();
                                Log.e(TAG , "json:"+json);
                                try {
                                    // Same reply handling as the other providers: google:789 is
                                    // stored whole in GoogleBindMode, and 789 goes under the
                                    // google key.
                                    JSONObject jsonObject = new JSONObject(json);
                                    String userid = ((JSONObject)(jsonObject.get("data"))).getString("userid");
                                    Log.e(TAG, "userid:"+userid);
                                    GoogleBindMode.getInstance().setUserid(userid);

                                    String id = userid.split(":")[1];
                                    Log.e(TAG, "google id:"+id);

                                    String bindJson = AccountMode.getInstance().getBind();
                                    JSONObject googlejson = TextUtils.isEmpty(bindJson) ? new JSONObject() : new JSONObject(bindJson);
                                    googlejson.put("google", id);
                                    Log.e(TAG, "googlejson:"+googlejson);
                                    // Adds the "google" key to the stored bind JSON, keeping the
                                    // keys bound before.
                                    AccountMode.getInstance().setBind(googlejson.toString());
                                    Log.e(TAG, "AccountMode.getInstance().getBind:"+AccountMode.getInstance().getBind());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(mActivity,RUtils.string(getContext(),"zenvovo_bind_account_success"),Toast.LENGTH_SHORT).show();
                                dismiss();
							}

							@Override
							public void onBindFailure(String json) {
								Log.e(TAG , "onBindFailure");
                                String msg = "";
                                // The same error-code choice as the Facebook and VK paths.
                                if (json.equalsIgnoreCase(mError_account_hase_been_bound)) {
                                    msg = getContext().getResources().getString(RUtils.string(getContext(),"zenvovo_bind_account_fail_hasebeenbound"));
                                } else {
                                    msg = getContext().getResources().getString(RUtils.string(getContext(),"zenvovo_bind_account_fail_unknown"));
                                }
                                Toast.makeText(mActivity,msg, Toast.LENGTH_LONG).show();
                                stopAnimation();
                                dismiss();
							}
						});
			}

			break;
		// Every code other than RC_GET_TOKEN reaches the Facebook manager, but only with
		// RESULT_OK; other response codes are not passed on.
		default:
			if (responseCode == Activity.RESULT_OK
					&& mCallbackManager != null) {
				mCallbackManager.onActivityResult(requestCode,
						responseCode, data);
			}
			break;
		}

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e(TAG, "onConnectionFailed");

	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.e(TAG, "onConnected");
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.e(TAG, "onConnectionSuspended");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key closes this dialog and returns to the account manager
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Clears the spinner before dismissing, so none is left in the layout if the shared
			// instance is shown again.
			if(mBannerSpinner!=null){
				stopAnimation();
			}
			dismiss();
			// Back reopens the account manager after dismissing; the close button only dismisses.
			MelrarelSDK.getInstance().showAccountManager();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
