/*
 * Connects a plugin host to the Facebook SDK so a game can share a link or a photo and show a Like
 * button in a dialog. initSDK stores the activity and creates the CallbackManager. Each share
 * builds a ShareDialog, registers a callback with that manager, and reports the outcome to the
 * caller's IZenvovoShareCallBack once onActivityResult forwards the dialog's result. A photo given
 * as a file path first requests read-storage permission through a ZenvovoPermissionsManager, whose
 * answer comes back through onRequestPermissionsResult. Most lifecycle hooks are empty, and
 * callFunction hands a method name and its arguments to ZenvovoPluginHelper together with the
 * shared instance.
 */
package com.zenvovo.platform.android.plugin.share.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;
import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsBuilder;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsCallbacks;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsManager;
import com.zenvovo.platform.android.permissions.ZenvovoPermissionsRequestCodeOffset;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

import org.json.JSONObject;

import java.util.List;

/**
 * Facebook share channel for the plugin framework; one shared instance, obtained through
 * getInstance, keeps the activity, callback manager and permission manager between calls.
 */
public class ZenvovoSDKShare extends ZenvovoStatActivityStub implements InterfaceShare {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ZenvovoSDKShare mInstance;
    /**
     * Stays null until initSDK runs; every ShareDialog callback is registered on it.
     */
    private CallbackManager mCallbackManager;

    String TAG = "ZenvovoSDKShare";

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops a second thread that was waiting on the lock from creating another
     * instance.
     */
    public static ZenvovoSDKShare getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoSDKShare.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKShare();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void applicationInit(Activity activity, IZenvovoInitCallBack iZenvovoInitCallBack, IZenvovoSessionCallBack iZenvovoSessionCallBack, IZenvovoPayCallBack iZenvovoPayCallBack) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    /**
     * Set only by initSDK; it hosts the share dialogs, runs their UI work and backs the permission
     * requests.
     */
    Activity mContext;

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // initSDK must have run first, because this passes the result straight to
        // mCallbackManager. That manager then calls the FacebookCallback registered in share.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The manager exists only after a photo share from a file path has asked for permission,
        // so results that arrive before then are ignored here.
        if (mZenvovoPermissionsManager != null) {
            mZenvovoPermissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults, mContext);
        }
    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Replaced on each path-based photo share, so it always refers to the most recent permission
     * request.
     */
    ZenvovoPermissionsManager mZenvovoPermissionsManager;

    @Override
    public void share(ZenvovoShareChannelType shareChannel, ZenvovoShareType shareType, ParamsContainer params, final IZenvovoShareCallBack callBack) {

        if (shareType == ZenvovoShareType.text) {
            Log.e(TAG, "share invoke by text");
            final ShareDialog dialog = new ShareDialog(mContext);


            // The callback is registered before the dialog is shown so the result that comes back
            // through onActivityResult reaches this listener.
            dialog.registerCallback(mCallbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The raw FacebookCallback passes an Object, so it is cast to Sharer.Result
                    // and handed to the typed overload below.
                    onSuccess((Sharer.Result) o);
                }

                @Override
                public void onCancel() {
                    callBack.onCancel();
                }

                @Override
                public void onError(FacebookException e) {
                    Log.e(TAG, "share by text onError:" + e.getLocalizedMessage());
                    callBack.onFailed(e.getLocalizedMessage());
                }

                public void onSuccess(Sharer.Result result) {
                    final ParamsContainer paramsContainer = new ParamsContainer();
                    // The caller receives only callbackType, set to "text", so it can tell which
                    // kind of share succeeded.
                    paramsContainer.put("callbackType", ZenvovoShareType.text.toString());
                    callBack.onSuccess(paramsContainer);
                }

            });

            // Runs only after the registration above, so the dialog it shows already reports to
            // callBack.
            faceBookShareByText(dialog, params);
        } else if (shareType == ZenvovoShareType.photo) {
            Log.e(TAG, "share invoke by photo");
            final ShareDialog dialog = new ShareDialog(mContext);

            dialog.registerCallback(mCallbackManager, new FacebookCallback() {
                @Override
                public void onSuccess(Object o) {
                    onSuccess((Sharer.Result) o);
                }

                @Override
                public void onCancel() {
                    callBack.onCancel();
                }

                @Override
                public void onError(FacebookException e) {
                    Log.e(TAG, "share by photo onError:" + e.getLocalizedMessage());
                    callBack.onFailed(e.getLocalizedMessage());
                }

                public void onSuccess(Sharer.Result result) {
                    final ParamsContainer paramsContainer = new ParamsContainer();
                    // The same reporting as the text branch, with callbackType set to "photo".
                    paramsContainer.put("callbackType", ZenvovoShareType.photo.toString());
                    callBack.onSuccess(paramsContainer);
                }

            });
            // callBack is passed on as well, because a denied storage permission must be reported
            // as a failure without going through the dialog.
            faceBookShareByPhoto(dialog, params, callBack);

        }
    }

    @Override
    public void share(String shareGame, String shareChanel, ParamsContainer params, IZenvovoShareCallBack callBack) {


    }

    /**
     * 输入的参数要求如下：
     * title- 文字标题
     * subtitle-文字副标题
     * description-文字描述
     * imageurl-文本分享时的图片地址
     * contenturl- 文字分享的网址
     ***/

    private void faceBookShareByText(final ShareDialog dialog, final ParamsContainer params) {
        // Values are read on the calling thread and captured as finals for the UI runnable. The
        // subtitle is read but never placed into the content.
        final String title = params.getString(ZenvovoShareKey.title);
        params.getString(ZenvovoShareKey.subtitle);
        final String description = params.getString(ZenvovoShareKey.description);
        final String imageurl = params.getString(ZenvovoShareKey.imageurl);
        final String contenturl = params.getString(ZenvovoShareKey.contenturl);

        // The dialog is built and shown on the UI thread, so share may be called from another
        // thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the platform cannot show link content, nothing is shown and callBack is never
                // called.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder()
                            .setContentTitle(title)
                            .setContentDescription(description)
                            .setContentUrl(Uri.parse(contenturl));
                    //若传入的ImageUrl不为空，则设置图片地址
                    if (!TextUtils.isEmpty(imageurl)) {
                        // The image is optional. An empty or null imageurl leaves the link preview
                        // without a set image.
                        linkBuilder.setImageUrl(Uri.parse(imageurl));
                    }
                    ShareLinkContent content = linkBuilder.build();
                    // The result arrives later, through onActivityResult and the callback
                    // registered in share.
                    dialog.show(content);
                }

            }
        });


    }


    /**
     * Shows a photo share, either from a Bitmap under the image key or from a file under the
     * imagepath key. When neither is present, or photo content cannot be shown, nothing happens
     * and callBack is not called.
     */
    private void faceBookShareByPhoto(final ShareDialog dialog, final ParamsContainer params, final IZenvovoShareCallBack callBack) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    //说明：如果同时有image和imagepath,优先使用image
                    if (params.get(ZenvovoShareKey.image)!=null
                            &&params.get(ZenvovoShareKey.image) instanceof Bitmap) {
                        // The Bitmap branch needs no permission because the image is already in
                        // memory. The description, when present, becomes the photo caption.
                        String description = params.getString(ZenvovoShareKey.description);
                        Bitmap image = (Bitmap) params.get(ZenvovoShareKey.image);
                        SharePhoto.Builder photoBuild = new SharePhoto.Builder();
                        // Marks the photo as user-generated in the share content.
                        photoBuild.setUserGenerated(true);
                        if (null != image) {
                            photoBuild.setBitmap(image);
                        }
                        if (!TextUtils.isEmpty(description)) {
                            photoBuild.setCaption(description);
                        }
                        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                        contentBuilder.addPhoto(photoBuild.build());
                        SharePhotoContent content = contentBuilder.build();
                        dialog.show(content);

                    } else {
                        //如果是传入imagepath文件路径，则需要先申请读取存储权限
                        if (!TextUtils.isEmpty(params.getString(ZenvovoShareKey.imagepath))) {
                            // Reading a file path needs READ_EXTERNAL_STORAGE, so the photo is
                            // built only in onPermissionsGranted. The two rationale strings are
                            // looked up by resource name through ZenvovoRUtils.
                            ZenvovoPermissionsBuilder permissionsBuilder = new ZenvovoPermissionsBuilder(mContext)
                                    .onZenvovoPermissionsCallbacks(new ZenvovoPermissionsCallbacks() {
                                        @Override
                                        public void onPermissionsGranted(int requestCode, List<String> perms) {
                                            Log.e(TAG, "onPermissionsGranted");
                                            Bitmap bitmapPic = null;
                                            String description = params.getString(ZenvovoShareKey.description);
                                            String path = params.getString(ZenvovoShareKey.imagepath);
                                            if (!TextUtils.isEmpty(path)) {
                                                try {
                                                    // decodeFile returns null when the file cannot be
                                                    // decoded. An OutOfMemoryError is caught and logged,
                                                    // leaving bitmapPic null, so the photo is then built
                                                    // without a bitmap.
                                                    bitmapPic = BitmapFactory.decodeFile(path);
                                                } catch (OutOfMemoryError e) {
                                                    Log.e(TAG, "OutOfMemoryError");
                                                }

                                            }


                                            SharePhoto.Builder photoBuild = new SharePhoto.Builder();
                                            photoBuild.setUserGenerated(true);
                                            // setBitmap is skipped when decoding produced nothing.
                                            if (null != bitmapPic) {
                                                photoBuild.setBitmap(bitmapPic);
                                            }
                                            if (!TextUtils.isEmpty(description)) {
                                                photoBuild.setCaption(description);
                                            }
                                            SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
                                            contentBuilder.addPhoto(photoBuild.build());
                                            SharePhotoContent content = contentBuilder.build();
                                            dialog.show(content);

                                        }

                                        @Override
                                        public void onPermissionsDenied(int requestCode, List<String> perms) {
                                            // Without the permission the photo can't be read, so
                                            // the share fails.
                                            Log.e(TAG, "onPermissionsDenied");
                                            callBack.onFailed("onPermissionsDenied");
                                        }
                                    })
                                    .rationale4ReqPer(mContext.getResources().getString(
                                            ZenvovoRUtils.string(mContext, "zenvovo_rationale4ReqPer")
                                    ))
                                    .rationale4NeverAskAgain(mContext.getResources().getString(
                                            ZenvovoRUtils.string(mContext, "zenvovo_rationale4NeverAskAgain")
                                    ));

                            // The request code is the builder's base share code plus the offset
                            // for READ_EXTERNAL_STORAGE, so this request can be told apart from
                            // other permission requests in the host.
                            permissionsBuilder.requestCode(permissionsBuilder.getmShareBasicsRequestCode() + ZenvovoPermissionsRequestCodeOffset.READ_EXTERNAL_STORAGE.toRequestCode());
                            // Kept in the field so onRequestPermissionsResult can pass the
                            // system's answer to this manager, which then calls the granted or
                            // denied callback above.
                            mZenvovoPermissionsManager = permissionsBuilder.build();
                            mZenvovoPermissionsManager.requestPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);

                        }


                    }
                }

            }
        });


    }


    @Override
    public Object callFunction(Activity activity, ZenvovoShareChannelType channel, String methodName, Object... params) {
        // The channel argument is ignored; the call is routed exactly like the overload below.
        return ZenvovoPluginHelper.callFunction(activity, getInstance(), methodName, params);
    }

    @Override
    public Object callFunction(Activity activity, String methodName, Object... params) {
        return ZenvovoPluginHelper.callFunction(activity, getInstance(), methodName, params);
    }

    /**
     * Must run before share, onActivityResult or the photo permission flow, since each of them
     * depends on mContext or mCallbackManager.
     */
    public void initSDK(Activity context, String typePlugin, String channel) {

        Log.e("ZenvovoSDKShare", "----------->initSDK");
        mContext = context;
        // The SDK is initialised with the application context, not the activity, and the callback
        // manager is created only after this call.
        FacebookSdk.sdkInitialize(mContext.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();

    }

    /**
     * Hold the Like dialog and its view; each faceBookLike call replaces both.
     */
    AlertDialog mAlertDialog = null;
    LikeView mLikeView = null;

    /**
     * FB的点赞按钮调用
     *
     * @param params
     */
    public void faceBookLike(final Activity activity, Object... params) {
        // params[0] must be a JSON string or a JSONObject with a likeurl entry. For example, an
        // empty params array throws an index exception, and an argument of another type leaves
        // object null so getString throws. In both cases the catch logs the error and returns
        // without showing anything.
        Log.e(TAG, "faceBookLike invoke");
        JSONObject object = null;
        String likeurl;
        try {
            if (params[0] instanceof String) {
                object = new JSONObject((String) params[0]);
            } else if (params[0] instanceof JSONObject) {
                object = (JSONObject) params[0];
            }
            likeurl = object.getString(ZenvovoShareKey.likeurl.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The LikeView is built on the calling thread, and only the dialog work below is posted to
        // the UI thread.
        mLikeView = new LikeView(activity);
        mLikeView.setObjectIdAndType(
                likeurl,
                LikeView.ObjectType.UNKNOWN);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog has only a "close" button; its listener hides the LikeView, and the
                // negative button also dismisses the dialog.
                mAlertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mLikeView.setVisibility(View.INVISIBLE);
                            }
                        }).create();

                // The LikeView is placed with 40 pixels of spacing on each side before the dialog
                // is shown, then made visible again in case an earlier close hid it.
                mAlertDialog.setView(mLikeView, 40, 40, 40, 40);
                mAlertDialog.show();
                mLikeView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public String getPluginVersion() {
        // No plugin version is reported.
        return null;
    }

    @Override
    public String getSDKVersion() {
        // No SDK version is reported either.
        return null;
    }

    @Override
    public String getShareChannel() {
        // The name of the facebook channel identifies this plugin to the framework.
        return ZenvovoShareChannelType.facebook.toString();
    }

}
