/*
 * Registers the device for Google Cloud Messaging push delivery and keeps the registration ID in
 * preferences. A Gcm is built with a Context. registration first calls checkPlayServices, then
 * reads any stored ID through PreferenceUtil. Only when none is stored does it call
 * GoogleCloudMessaging.register on an AsyncTask background thread, and it saves the result on the
 * main thread in onPostExecute.
 */
package com.melrarel.korea.platform.android.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melrarel.korea.platform.android.util.PreferenceUtil;

/**
 * 구글 클라우드 메시지 서비스
 */
public class Gcm {

    private static final String TAG = "Gcm";

    private Context context;
    
    /**
     * Created on the first registration call that passes the Play services check, and reused by
     * later calls on the same object.
     */
    private GoogleCloudMessaging gcm = null;
    /**
     * Holds the ID read from preferences or returned by register, and is written from the
     * AsyncTask background thread.
     */
    private String regid;

    /**
     * 구글 플레이 서비스를 사용할 수 있으면 true 아니면 false.
     * 복구할 수 없는 에러이면 지원하지 않는 장치로 로그를 남긴다.
     *
     * @return true | false
     */
    public boolean checkPlayServices() {
        // Any result other than ConnectionResult.SUCCESS makes the method return false; only codes
        // the user cannot recover from are also logged.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * 푸시를 받기위한 등록키 확인, 저장된 키가 없으면 등록을 하여서 등록키를 저장
     */
    public void registration(final String senderId) throws Exception {

        if (senderId == null) {
            throw new NullPointerException("SenderID may not be null");
        }

        /**
         * 구글 플레이 서비스 안깔려 있을시 에러 표시 이 장치에서는 지원함수 없음
         */
        if (!checkPlayServices()) {
            Log.i(TAG, "No valid Google Play Services APK found.");

        } else {

            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }
            final PreferenceUtil preferenceUtil = new PreferenceUtil(context);
            regid = preferenceUtil.getRegistrationId(context);

            // TextUtils.isEmpty treats both null and an empty string as no stored ID, so only then
            // is a network registration started.
            if (TextUtils.isEmpty(regid)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            // If register throws, the trace is printed and regid keeps the empty
                            // value read from preferences, which is then returned.
                            regid = gcm.register(senderId);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return regid;
                    }

                    @Override
                    protected void onPostExecute(String regId) {
                        // Runs on the main thread after doInBackground, so later registration
                        // calls find the ID and skip the network step.
                        preferenceUtil.setRegistrationId(context, regId);
                    }
                }.execute();

            } else {
                Log.i(TAG, "Already registered, registration ID=" + regid);
            }
        }
    }

    public Gcm(Context context) {
        super();
        this.context = context;
    }
}
