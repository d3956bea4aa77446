/*
 * Shows a login dialog that offers Google and Facebook sign-in according to the provider bits in
 * MelrarelSDK.Option.loginType, and hands the chosen provider's credential to MelrarelClient for
 * the game login. A button click records the provider in LoginEvent and starts that provider's
 * flow. The host activity must forward its results to onActivityResult: VK results are checked
 * there first, Google results are matched by RC_GET_TOKEN, and everything else feeds the Facebook
 * CallbackManager. On provider success the dialog signs out of that provider and passes the token
 * or result object to loadUser, which relays MelrarelClient's outcome to mAuthListener. The Close
 * button and the back key both dismiss the dialog and reopen MelrarelSDK's account manager.
 */
package com.melrarel.korea.platform.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.lanberix.joycell.sdk.util.RUtils;
import com.melrarel.korea.platform.android.AuthListener;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.mode.LoginEvent;
import com.melrarel.korea.platform.android.net.AuthType;
import com.melrarel.korea.platform.android.net.LoginType;
import com.melrarel.korea.platform.android.net.MelrarelClient;
import com.melrarel.korea.platform.android.util.Tools;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.util.Arrays;
import java.util.List;

/**
 * 描述 : 登录框
 */
public class LoginDialog extends AbstractDialog implements 
GoogleApiClient.ConnectionCallbacks,
GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = "LoginDialog";

    /**
     * Request code for the Google sign-in intent. onActivityResult switches on it, so a Facebook
     * or VK request code with the same value would be parsed as a Google result.
     */
    private final int RC_GET_TOKEN = 9002;
    private ImageButton btnFacebook,btn_title;
    private ImageButton btnGoogle;
    /**
     * Created again on every loginFacebook call. While it is null, the default branch of
     * onActivityResult ignores the result.
     */
    private CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    private LoginManager mLoginManager;
    private ImageButton btnClose;

    /**
     * The constructor's context cast to Activity, so getInstance must receive an Activity or the
     * cast throws. It is used for startActivityForResult and for runOnUiThread.
     */
    private Activity mActivity;
    private RelativeLayout mLoginRelativeLayout;
    /**
     * Non-null only while the spinner is on screen. playAnimation sets it and stopAnimation clears
     * it.
     */
    private ImageView mBannerSpinner;
    private IZenvovoCallBack iZenvovoCallBack; //监听接口，目的在于切换账号或其他
    private final List<String> permissions = Arrays.asList("public_profile", "email");
    
    private static LoginDialog mInstance = null;
    public void setListener(IZenvovoCallBack call){
    	this.iZenvovoCallBack = call;
    }

    private AuthListener mAuthListener;

    private static String OAUTH_CLIENT_NAME = "네이버 아이디로 로그인";

    private LoginDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
    }
    /**
     * The single dialog stays bound to the context passed in. A call with another context (a
     * recreated activity) makes a new dialog for it.
     */
    public static LoginDialog getInstance(Context context){
    	// The outer check skips the lock on the usual path, and the inner check stops two threads
    	// from each building a dialog. The context is compared by reference, not with equals.
    	if (mInstance == null || mInstance.mActivity != context){
    		synchronized (LoginDialog.class) {
				if (mInstance == null || mInstance.mActivity != context){
					mInstance = new LoginDialog(context);
				}
			}
    	}
    	return mInstance;
    }
    public void setAuthListener(AuthListener authListener) {
        mAuthListener = authListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the buttons are wired, so mGoogleApiClient already exists when a Google
        // click calls getSignInIntent.
        init_Google_fb();
        setContentView(RUtils.layout(getContext(), "dialog_login"));
        initView();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void playAnimation() {
        // Removes any spinner still shown, so repeated clicks never stack two spinners in the
        // layout.
        stopAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), RUtils.anim(
                getContext(), "rotate"));
        // A new ImageView is built for every call and centred in mLoginRelativeLayout with
        // CENTER_IN_PARENT.
        mBannerSpinner = new ImageView(getContext());
        mBannerSpinner.setImageResource(RUtils.drawable(getContext(), "spinner"));
        mBannerSpinner.startAnimation(animation);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLoginRelativeLayout.addView(mBannerSpinner, progressBarParams);
    }
    private void stopAnimation() {
        if (mBannerSpinner != null){
            mBannerSpinner.clearAnimation();
            mLoginRelativeLayout.removeView(mBannerSpinner);
            // Nulling the field lets the checks here and in onKeyDown tell that no spinner is
            // shown.
            mBannerSpinner = null;
        }
    }
    /**
     * Reads the provider bits of MelrarelSDK.Option.loginType. Facebook needs no setup here because
     * loginFacebook creates its managers on each attempt.
     */
    private void init_Google_fb(){
    	// bit 4: Google login enabled
    	if ((MelrarelSDK.Option.loginType & MelrarelSDK.Option.LOGIN_TYPE_GOOGLE) != 0){
    		initGoogleApiClient();
    	}
    	// bit 8: Facebook login enabled
    	if ((MelrarelSDK.Option.loginType & MelrarelSDK.Option.LOGIN_TYPE_FACEBOOK) != 0){
            Log.e(TAG, "init_Google_fb LOGIN_TYPE_FACEBOOK");
    	}
    }
    private void initGoogleApiClient() {
		// The meta-data value is the audience for requestIdToken. Without it, getIdToken in
		// onActivityResult would not return the token that the server login needs.
		String server_client_id = Tools.getMetadata(getContext(), "Server_client_id");
    	
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(server_client_id)

                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        // The connection is asynchronous, and the connection callbacks below only log.
        // logoutGoogle therefore checks isConnected before signing out.
        mGoogleApiClient.connect();
    }

    private void initView() {
        btn_title = (ImageButton)findViewById(RUtils.id(getContext(), "loginText"));

        mLoginRelativeLayout = (RelativeLayout)findViewById(RUtils.id(getContext(), "fun_login_relativelayout"));
        
    	btnGoogle = (ImageButton)findViewById(RUtils.id(getContext(), "btnGoogle"));
    	// The listener is attached only when the Google bit is set. Otherwise the button is
    	// hidden, so a click can never reach loginGoogle with a null client.
    	if ((MelrarelSDK.Option.loginType & MelrarelSDK.Option.LOGIN_TYPE_GOOGLE) != 0){
    		
    		btnGoogle.setOnClickListener(new View.OnClickListener(){
    			@Override
				public void onClick(View v) {
    			// setListener must have been called before a click. Otherwise iZenvovoCallBack is
    			// null and this line throws.
    			iZenvovoCallBack.onSuccess("google switch");
    			// The type is recorded before the flow starts, so it stays set even if the user
    			// then cancels.
    			LoginEvent.getInstance().setLoginType("google");
				loginGoogle();
				}
    		});
    	}else{
    		btnGoogle.setVisibility(View.GONE);
    	}
    	
        btnFacebook = (ImageButton)findViewById(RUtils.id(getContext(), "btnFacebook"));
        if ((MelrarelSDK.Option.loginType & MelrarelSDK.Option.LOGIN_TYPE_FACEBOOK) != 0){
            btnFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Like the Google click, this needs setListener to have been called first.
                	iZenvovoCallBack.onSuccess("facebook switch");
                	LoginEvent.getInstance().setLoginType("facebook");
                    loginFacebook();
                }
            });
        }else{
            btnFacebook.setVisibility(View.GONE);
        }
        btnClose = (ImageButton)findViewById(RUtils.id(getContext(), "buttonClose"));
        btnClose.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				dismiss();
				// Closing returns the user to the account manager rather than leaving no UI on
				// screen.
				MelrarelSDK.getInstance().showAccountManager();
			}
		});
    }

    private void loginVkAccout(){
        Log.e(TAG,"****invoke--loginVkAccout");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The scope list is sMyScope. The result returns through onActivityResult, where
                // VKSdk.onActivityResult routes it to callback.
                VKSdk.login(mActivity, sMyScope);
            }
        });
    }

    private void loginGoogle(){
        Log.w(TAG,"Google login");
        // The spinner stays up until onActivityResult parses a Google result, or until the back
        // key removes it.
        playAnimation();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(signInIntent, RC_GET_TOKEN);
    }
    private void loginFacebook(){

        Log.w(TAG,"Facebook login");
        // Ends the previous attempt's session so that LoginManager prompts again. On the first
        // attempt mLoginManager is still null, so nothing happens.
        logoutFacebook();
    	mCallbackManager = CallbackManager.Factory.create();
    	mLoginManager = LoginManager.getInstance();
    	mLoginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

	        @Override
	        public void onSuccess(LoginResult loginResult) {
                Log.w(TAG,"----fb onSuccess---");

                // The token is already held in loginResult, so signing out here only makes the
                // next login start fresh. The Google and VK success paths do the same.
                logoutFacebook();
				loadUser(mActivity, AuthType.facebook.toString(), loginResult);
	        }
	        
	        @Override
	        public void onCancel() {
	            Log.w(TAG,"----fb onCancel---");
                mAuthListener.onCancel();
	        }
	        
	        @Override
	        public void onError(FacebookException error) {
                Log.w(TAG,"----fb onError---" + error.getMessage());
                // Every FacebookException is reported with code 1002 and the label "network",
                // together with the exception's message.
                mAuthListener.onFailure(1002, "network", error.getMessage());
	        }
	    });
    	// The permissions requested are this inline list, not the permissions field.
    	mLoginManager.logInWithReadPermissions(mActivity, Arrays.asList("user_friends", "public_profile"));
    }
    /**
     * Signs out only from the provider recorded in MelrarelClient. The naver, tstore and melrarel cases
     * just log. onLogout fires in every case, even for an unknown type, so mAuthListener must be
     * set.
     */
    public void logout() {
        // Each branch compares the auth type stored in MelrarelClient by name through equalsName.
        if(AuthType.facebook.equalsName(MelrarelClient.getInstance().getAuthType())) {
            Log.w(TAG,"facebook logout");
            logoutFacebook();
        } else if (AuthType.google.equalsName(MelrarelClient.getInstance().getAuthType())) {
            Log.w(TAG,"google logout");
            logoutGoogle();
        } else if (AuthType.naver.equalsName(MelrarelClient.getInstance().getAuthType())) {
            Log.w(TAG,"naver logout");
        } else if (AuthType.tstore.equalsName(MelrarelClient.getInstance().getAuthType())) {
            Log.w(TAG,"tstore logout");
        } else if (AuthType.melrarel.equalsName(MelrarelClient.getInstance().getAuthType())) {
            Log.w(TAG,"Melrarel logout");
        } else if(AuthType.vk.equalsName(MelrarelClient.getInstance().getAuthType())) {
            Log.i(TAG,"****vk logout");
            logoutVK();
        }

        mAuthListener.onLogout();
    }
    private void logoutVK(){
        Log.e(TAG,"****invoke logoutVk");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VKSdk.logout();
            }
        });
    }
    private void logoutFacebook() {
    	// Acts only after this instance has started a Facebook login. logOut runs later on the UI
    	// thread, so the "end" log can print before the logout happens.
    	if (mLoginManager != null){
    		Log.e(TAG, "logoutFacebook begin");
    		mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginManager.getInstance().logOut();
                    }
                });
    		Log.e(TAG, "logoutFacebook end");
    	}
    }
    private void logoutGoogle() {
    	Log.e(TAG, "logoutGoogle");
    	// When the client is missing or not connected, no sign-out happens and only the first log
    	// line appears.
    	if(mGoogleApiClient != null && mGoogleApiClient.isConnected()){
            Log.e(TAG, "google signOut ...");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.e(TAG, "google signOut --------");
                        }
                    });
                }
            });
        }
    }
    /**
     * Passed to VKSdk.onActivityResult. Success signs out of VK and then starts the server login
     * with the access token.
     */
    VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>() {
        @Override
        public void onResult(VKAccessToken accessToken) {
            Log.e(TAG,"****vk login success");
            logoutVK();
            loadUser(mActivity, AuthType.vk.toString(), accessToken);
        }
        @Override
        public void onError(VKError error) {
            Log.e(TAG,"----vk login fail,code:"+error.errorCode+",reason:"+error.errorReason+",message:"+error.errorMessage);
            // The VK error fields are forwarded unchanged to mAuthListener.
            mAuthListener.onFailure(error.errorCode, error.errorReason,error.errorMessage);
        }
    };
    /**
     * Permission scope requested by VKSdk.login in loginVkAccout.
     */
    private static final String[] sMyScope = new String[]{
            "friends",
            "wall",
            "photos",
            "nohttps",
            "messages",
            "docs"
    };
    /**
     * 跳转至第三方登录后 调用
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        Log.d(TAG,"-----------onActivityResult------------");

        // This check runs for every result, whatever the request code. A result that is not from
        // VK only logs and then falls through to the handling below.
        if (!VKSdk.onActivityResult(requestCode, responseCode, data, callback))
            Log.e(TAG,"****current is not vk login");

        // Returns before the Google and Facebook handling, so a Facebook result with null data
        // never reaches mCallbackManager.
        if (data == null) {
            Log.e(TAG, "****invoke onActivityResult is null");
            return;
        }
    	switch (requestCode) {
    	case RC_GET_TOKEN:
        	GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null){
                Log.d(TAG, "onActivityResult:GET_TOKEN:success:" + result.getStatus().isSuccess());
                Log.d(TAG, "onActivityResult:getStatus:" + result.getStatus().isCanceled());

                if (result.isSuccess()) {
                    // This ID token exists because initGoogleApiClient called requestIdToken. It
                    // is the credential sent to the server.
                    String token = result.getSignInAccount().getIdToken();
                    result.getSignInAccount().getId();
                    logoutGoogle();
                    loadUser(mActivity, AuthType.google.toString(), token);
                }
                // The spinner is cleared whether sign-in succeeded or not, as long as a result was
                // parsed.
                stopAnimation();
            }

    		break;
    	default:
    		// Only RESULT_OK results are forwarded, so a result with RESULT_CANCELED never reaches
    		// the Facebook callback's onCancel.
    		if(responseCode == Activity.RESULT_OK && mCallbackManager != null){
                Log.e(TAG,"mCallbackManager onActivityResult");
    			mCallbackManager.onActivityResult(requestCode, responseCode, data);    			
    		}
    		break;
    	}
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    }
    /**
     * result is whatever the provider produced: a LoginResult for Facebook, an ID-token String for
     * Google, or a VKAccessToken for VK. authServer tells MelrarelClient which one it holds. The
     * wrapper forwards every outcome to mAuthListener except onLogout, which it drops.
     */
    private void loadUser(Activity context, String authServer, Object result){
		MelrarelClient.getInstance().initialize(context,authServer,result,new AuthListener() {
			
			@Override
			public void onSuccess(String token, String fid) {
				mAuthListener.onSuccess(token, fid);
			}
			
			@Override
			public void onFailure(int errorCode, String errorCodeMsg,
					String errorMsg) {
				
				mAuthListener.onFailure(errorCode, errorCodeMsg, errorMsg);
			}
			
			@Override
			public void onSwitchAccount(String token,
					String fid) {
				
				mAuthListener.onSwitchAccount(token, fid);
			}
			
			@Override
			public void onLogout() {
				
			}
			
			@Override
			public void onCancel() {
				
				mAuthListener.onCancel();
			}
		});
		// Sends the request after initialize has stored this login's credential and listener.
		MelrarelClient.getInstance().PostExecute(LoginType.third, true, false);
    }
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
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
        // Only the key-down of Back is handled. Other keys and actions go to the dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(mBannerSpinner != null)
                stopAnimation();
            dismiss();
            MelrarelSDK.getInstance().showAccountManager();
            return false;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
