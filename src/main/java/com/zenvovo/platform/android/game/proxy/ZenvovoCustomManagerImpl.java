/*
 * Bridges game calls, each taking an Activity and a variadic parameter list, to platform services.
 * Google Play Games actions are found by name on the ZenvovoActivityStubImpl singleton and invoked
 * by reflection, account binding and Facebook features go to MelrarelSDK, and SKU detail queries
 * go to an IabHelper. The billing flag, helper and item id list are not set up here. Each
 * inventory query copies them from same-named public fields of the stub, so the stub must set them
 * first. Inventory outcomes are published as "callFunctionCallBack" events naming
 * "queryInventoryAsync", while binding and friend calls answer through the IZenvovoCallBack passed
 * in params.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanberix.melrarel.google.util.IabHelper;
import com.lanberix.melrarel.google.util.IabResult;
import com.lanberix.melrarel.google.util.Inventory;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.account.IZenvovoBindCallBack;
import com.melrarel.korea.platform.android.net.AuthType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as one process-wide instance, so its fields are shared by every caller, including the batch
 * state of the SKU query chain.
 */
public class ZenvovoCustomManagerImpl {

	private String TAG = "ZenvovoCustomManagerImpl";
	private static ZenvovoCustomManagerImpl mInstance;
	/**
	 * Starts true and is overwritten only when the stub exposes a matching field, so a stub
	 * without one leaves billing treated as available.
	 */
	private boolean isBuyPlay = true;

	/**
	 * Null until an inventory query copies it from the stub; if it is still null when a query
	 * starts, the query ends in a Fail event.
	 */
	private IabHelper mHelper;
	public List<String> mItemIds = new ArrayList<String>();
	/**
	 * True while more SKU batches remain after the one in flight; the batch callback reads it to
	 * decide between chaining and publishing.
	 */
	private boolean isBig = false;
	
	/**
	 * Creates the instance on first use; the second null check inside the lock stops two threads
	 * that both saw null from each building one.
	 */
	public static ZenvovoCustomManagerImpl getInstance() {
		
		if(mInstance == null){
			synchronized(ZenvovoCustomManagerImpl.class){
				if(mInstance == null){
					mInstance = new ZenvovoCustomManagerImpl();
				}
			}
		}
		
		return mInstance;
	}
	
	/**
	 * @brief 功能测试接口，若无测试需求，可不编写任何代码.
	 * @param ctx 调用函数所根节点的引用
	 * @param params 可变数量的可变类型的传参列表
	 */
	public void functionTest(final Activity ctx,Object ... params){
		// Only logs; both arguments are ignored.
		Log.e(TAG, "functionTest invoke:");
	}
	
	/**
	 * @brief 打开google游戏中心.
	 * @param ctx 调用函数所根节点的引用
	 * @param params 可变数量的可变类型的传参列表
	 */
	public void showGoogleGameCenter(final Activity ctx,Object ... params){
		Log.e(TAG, "showGoogleGameCenter invoke:");
		try {
			// getMethod finds only a public no-argument showGoogleGameCenter on the stub's runtime
			// class. This call runs on the caller's thread, and any lookup or invocation failure
			// is only printed.
			Class clsGoogleSDKActivity = ZenvovoActivityStubImpl.getInstance().getClass();
			Method method = clsGoogleSDKActivity.getMethod("showGoogleGameCenter");
			method.invoke(ZenvovoActivityStubImpl.getInstance());			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Does nothing; both arguments are ignored.
	 */
	public void finshGuideEvent(final Activity ctx,Object ... params){
		
	}
	
	
	/**
	 * @brief MINI请求2代SDK解锁成就.
	 * @param ctx 调用函数所根节点的引用
	 * @param params 可变数量的可变类型的传参列表
	 */
	public void unlockAchievements(final Activity ctx,Object ... params){
		Log.e(TAG, "unlockAchievements invoke:");
		try {
			// params[0] must be a JSONObject with an achievementsID string; a wrong type or
			// missing key throws, is printed below, and nothing is unlocked or reported.
			JSONObject jobject = (JSONObject) params[0];
			String achievementsID = jobject.getString("achievementsID");
			
			Class clsGoogleSDKActivity = ZenvovoActivityStubImpl.getInstance().getClass();
			Method method = clsGoogleSDKActivity.getMethod("unlockAchievements", String.class);
			method.invoke(ZenvovoActivityStubImpl.getInstance(), achievementsID);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onSignIn(final Activity ctx,Object ... params){
		Log.e(TAG, "onSignIn invoke:");
		// The reflective call is posted to the Activity's UI thread, so sign-in may start after
		// this method has returned.
		ctx.runOnUiThread(new Runnable(){
			public void run(){
				try {
					Class clsGoogleSDKActivity = ZenvovoActivityStubImpl.getInstance().getClass();
					Method method = clsGoogleSDKActivity.getMethod("onSignIn");
					method.invoke(ZenvovoActivityStubImpl.getInstance());			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void onSignOut(final Activity ctx,Object ... params){
		Log.e(TAG, "onSignIn invoke:");
		// Posted to the UI thread like onSignIn, looking up a public no-argument onSignOut on the
		// stub.
		ctx.runOnUiThread(new Runnable(){
			public void run(){
				try {
					Class clsGoogleSDKActivity = ZenvovoActivityStubImpl.getInstance().getClass();
					Method method = clsGoogleSDKActivity.getMethod("onSignOut");
					method.invoke(ZenvovoActivityStubImpl.getInstance());			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void leaderBoardSubmitScore(final Activity ctx,Object ... params){
		Log.e(TAG, "leaderBoardSubmitScore invoke:");
		try {
			// params[0] must be a JSONObject with a numeric score and a googleGameLeaderboardID
			// string; otherwise the exception is printed and no score is sent.
			JSONObject jobject = (JSONObject) params[0];
			long score = jobject.getLong("score");
			String googleGameLeaderboardID = jobject.getString("googleGameLeaderboardID");
			Class clsGoogleSDKActivity = ZenvovoActivityStubImpl.getInstance().getClass();
			// getMethod matches exact parameter types, so the stub needs
			// leaderBoardSubmitScore(long, String) with a primitive long; invoke boxes score and
			// reflection unboxes it.
			Method method = clsGoogleSDKActivity.getMethod("leaderBoardSubmitScore", long.class,String.class);
			method.invoke(ZenvovoActivityStubImpl.getInstance(),score, googleGameLeaderboardID);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void leaderBoardDisplaying(final Activity ctx,Object ... params){
		Log.e(TAG, "leaderBoardDisplaying invoke:");
		ctx.runOnUiThread(new Runnable(){
			public void run(){
				try {
					Class clsGoogleSDKActivity = ZenvovoActivityStubImpl.getInstance().getClass();
					Method method = clsGoogleSDKActivity.getMethod("leaderBoardDisplaying");
					method.invoke(ZenvovoActivityStubImpl.getInstance());			
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
    /**
     * @brief 显示Funcell账号管理界面
     * @param ctx 当前上下文
     * @param params 可变参数列表
     */
    public void showZenvovoAccount(final Activity ctx,Object ... params){
    	Log.e(TAG, "showAccountBindDialog invoke:");
    	// Opened on the UI thread; SDK exceptions are printed and never reported to the caller.
    	ctx.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					MelrarelSDK.getInstance().showAccountManager();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
	}
    
    /**
     * @brief 获取绑定状况
     * @param ctx 当前上下文
     * @param params 可变参数列表
     * @return boolean
     * 	true:已绑定
     * 	false:未绑定
     */
    public boolean GetBindAccountFlag(final Activity ctx,Object ... params){
		Log.e(TAG, "GetBindAccountFlag invoke:");
		// The result comes straight from MelrarelSDK: true means bound and false means not bound.
		return MelrarelSDK.getInstance().GetBindAccountFlag();
	}

    public String getAdvertisingId(Activity act, Object... params) throws Exception {
		// The Play services lookup blocks and must not run on the main thread; every failure
		// propagates to the caller through the throws clause.
		return AdvertisingIdClient.getAdvertisingIdInfo(act).getId();
	}

    public void queryInventoryAsync(){
    	Log.e(TAG, "queryInventoryAsync invoke:");
		try {
			// getFields returns public fields only, inherited ones included, and names match
			// case-insensitively; a field the stub lacks keeps this object's previous value.
			Field[] fields = ZenvovoActivityStubImpl.getInstance().getClass()
					.getFields();

			for(int i=0; i<fields.length; i++){
				
				if(fields[i].getName().equalsIgnoreCase("isBuyPlay")){
					try {
						isBuyPlay = fields[i].getBoolean(ZenvovoActivityStubImpl.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(fields[i].getName().equalsIgnoreCase("mHelper")){
					try {
						mHelper = (IabHelper) fields[i].get(ZenvovoActivityStubImpl.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(fields[i].getName().equalsIgnoreCase("mItemIds")){
					try {
						// The stub's own list object is stored here, not a copy.
						mItemIds = (List<String>) fields[i].get(ZenvovoActivityStubImpl.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		// With billing off, one Fail event is published and no query is made.
		if(!isBuyPlay){
			ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack",
							"queryInventoryAsync", "Fail",
							"in-app billing 3 is not support");
			return;
		} else {		
			ArrayList<String> additionalSkuList = new ArrayList<String>();
			for (String itemId : mItemIds) {
				additionalSkuList.add(itemId);
			}
			
			/**
			 * 产品信息列表查询
			 */
			mHelper.queryInventoryAsync(true, additionalSkuList,
					new IabHelper.QueryInventoryFinishedListener() {
						@Override
						public void onQueryInventoryFinished(IabResult result,
								Inventory inventory) {
							Log.i(TAG, "Query inventory finished.");

							// A failed query publishes Fail with the result text and stops.
							if (result.isFailure()) {
								Log.i(TAG, "Failed to query inventory: "
										+ result.toString());
								ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack",
												"queryInventoryAsync", "Fail",
												result.toString());
								return;
							}
							Log.i(TAG, "请求产品列表成功！");
							
							//的到查询到的产品列表
							JSONArray ret = new JSONArray();
							// Results follow the order of mItemIds as it is when the callback
							// runs. Ids with no details are left out, and details whose JSON
							// cannot be parsed are printed and skipped.
							for (String sku : mItemIds) {
								if (inventory.getSkuDetails(sku) != null) {
									Log.i(TAG, "sku item:" + inventory.getSkuDetails(sku).toString());
									try {
										String skuDetailsJson = inventory.getSkuDetails(sku).toJson();
										JSONObject jsonObject = new JSONObject(skuDetailsJson);
										
										ret.put(jsonObject);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							if(TextUtils.isEmpty(ret.toString())){
								ZenvovoEventPublisher.getInstance()
								.publish("callFunctionCallBack",
										"queryInventoryAsync",
										"Fail",
										"SkuDetails is null");
								return;
							}else{
								ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack",
										"queryInventoryAsync",
										"Success",
										ret.toString());
							}
						}
					});
		}	
		} catch (Exception e) {
			// Exceptions thrown before the async request is queued end here with a single Fail
			// event, for example from a null mHelper or a null item list.
			e.printStackTrace();
			ZenvovoEventPublisher.getInstance()
			.publish("callFunctionCallBack",
					"queryInventoryAsync",
					"Fail",
					"Exception");
		}
    }
    
    /**
     * Collects SKU detail objects from all batches of one query chain. Each call to the public
     * entry below replaces it, so callbacks that are still pending from an earlier chain append to
     * the new array.
     */
    private JSONArray ret;
    public void queryInventoryAsync(final Activity ctx,Object ... params){
    	Log.e(TAG, "queryInventoryAsync invoke:");
    	// Chain state is reset first so an earlier chain's leftovers do not enter this result.
    	isBig = false;
    	ret = new JSONArray();
		try {
			Field[] fields = ZenvovoActivityStubImpl.getInstance().getClass()
					.getFields();

			for(int i=0; i<fields.length; i++){
				
				if(fields[i].getName().equalsIgnoreCase("isBuyPlay")){
					try {
						isBuyPlay = fields[i].getBoolean(ZenvovoActivityStubImpl.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(fields[i].getName().equalsIgnoreCase("mHelper")){
					try {
						mHelper = (IabHelper) fields[i].get(ZenvovoActivityStubImpl.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(fields[i].getName().equalsIgnoreCase("mItemIds")){
					try {
						mItemIds = (List<String>) fields[i].get(ZenvovoActivityStubImpl.getInstance());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Log.e(TAG, "****items list:"+mItemIds.toString());
			if(!isBuyPlay){
				ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack",
								"queryInventoryAsync", "Fail",
								"in-app billing 3 is not support");
				return;
			} else {		
			// A copy is passed on so the batching can shrink it without touching the stub's list.
			this.queryOrderLength(new ArrayList<String>(mItemIds));
		}	
		} catch (Exception e) {
			e.printStackTrace();
			ZenvovoEventPublisher.getInstance()
			.publish("callFunctionCallBack",
					"queryInventoryAsync",
					"Fail",
					"Exception");
		}
    }
    
    // Queries in batches of at most 19 SKUs; the remainder is kept in this.mItemIds for the next round
    private void queryOrderLength(List<String> itemIds){
    	// Worked example with 45 ids: 19 are queried and 26 are kept with isBig true. The callback
    	// re-enters with 26, queries 19 more and keeps 7. With 7, isBig turns false and those are
    	// queried, and only that last callback publishes the combined array. Exactly 20 ids split
    	// as 19 then 1.
    	if(itemIds.size()>20||itemIds.size()==20){
    		Log.e(TAG, "****current additionalSkuList lenth:"+itemIds.size());
    		isBig = true;
    		ArrayList<String> sub0 = new ArrayList<String>(itemIds.subList(0, Math.min(19, itemIds.size())));
    		// Only the batched positions are removed, so an id listed again further down stays.
    		// The list shrinks in place; it is a copy of the stub's ids, so the stub keeps them all
    		// for the next query.
    		itemIds.subList(0, sub0.size()).clear();
    		// The callback reads this remainder to start the next round.
    		this.mItemIds = itemIds;
    		this.qyerySku(sub0, this.mHelper);
    		
    	}else{
    		Log.e(TAG, "----current additionalSkuList lenth:"+itemIds.size());
    		isBig = false;
    		this.qyerySku(itemIds,this.mHelper);
    	}
    }
    
    /**
     * Starts one asynchronous SKU details request for a single batch; its callback appends found
     * details to ret, then either publishes the total or starts the next batch.
     */
    private void qyerySku(final List<String> additionalSkuList,final IabHelper helper){
    	Log.e(TAG, "****invoke--qyerySku");
    	try{
    	/**
		 * 产品信息列表查询
		 */
		helper.queryInventoryAsync(true, additionalSkuList,
					new IabHelper.QueryInventoryFinishedListener() {
						@Override
						public void onQueryInventoryFinished(IabResult result,
								Inventory inventory) {
							Log.i(TAG, "Query inventory finished.");

							// A failed batch publishes Fail and returns before chaining, so later
							// batches are never queried and details gathered so far are not
							// published.
							if (result.isFailure()) {
								Log.i(TAG, "Failed to query inventory: "
										+ result.toString());
								ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack",
												"queryInventoryAsync", "Fail",
												result.toString());
								return;
							}
							Log.i(TAG, "请求产品列表成功！");
							//的到查询到的产品列表
							for (String sku : additionalSkuList) {
								if (inventory.getSkuDetails(sku) != null) {
									Log.i(TAG, "sku item:" + inventory.getSkuDetails(sku).toString());
									try {
										String skuDetailsJson = inventory.getSkuDetails(sku).toJson();
										JSONObject jsonObject = new JSONObject(skuDetailsJson);
										ret.put(jsonObject);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
							// Intermediate batches only add to ret; publishing waits for the batch
							// that ran with isBig cleared.
							if(!isBig&&!TextUtils.isEmpty(ret.toString())){
								Log.e(TAG, "----isBig is false,sku is return,ret:"+ret.toString());
								if(TextUtils.isEmpty(ret.toString())){
									ZenvovoEventPublisher.getInstance()
											.publish("callFunctionCallBack",
													"queryInventoryAsync",
													"Fail",
													"SkuDetails is null");
								}else{
									ZenvovoEventPublisher.getInstance().publish("callFunctionCallBack",
											"queryInventoryAsync",
											"Success",
											ret.toString());
								}
							}
							
							// The next batch is started from inside this callback, so batches run
							// one after another and never overlap.
							if(isBig){
								Log.e(TAG, "****isBig and invok init");
								queryOrderLength(mItemIds);
							}
						}
					});
		} catch (Exception e) {
			// An exception while starting the request, such as a null helper, publishes Fail
			// without a stack trace and ends the chain.
			Log.e(TAG, "----exception");
			ZenvovoEventPublisher.getInstance()
			.publish("callFunctionCallBack",
					"queryInventoryAsync",
					"Fail",
					"Exception");
		}
    }
      
   /**
    * 查询第三方账号绑定状况
    * @param act
    * @param params ,空
    * @return boolean
    * * 	true:已绑定
    * 	false:未绑定
    */
	public boolean funBindThirdAccoutStatus(final Activity act,Object ... params){
		Log.e(TAG, "****invoke--funBindThirdAccoutStatus");
		return MelrarelSDK.getInstance().bindThirdAccoutStatus();
	}
	
	/**
    * 查询第三方账号绑定状况
    * @param act
    * @param params ,String 类型，AuthType名称：facebook、google、vk
    * @return boolean
    * * 	true:已绑定
    * 	false:未绑定
    */
	public boolean funBindThirdAccoutStatusByType(final Activity act,Object ... params){
		Log.e(TAG, "****invoke--funBindThirdAccoutStatusByType");
		// A name matching none of facebook, google or vk (case-insensitive) leaves bound false; a
		// null or non-String params[0] throws instead.
		boolean bound = false;
		String authType = (String)params[0];
		if(authType.equalsIgnoreCase(AuthType.facebook.toString())){
			bound = MelrarelSDK.getInstance().bindThirdAccoutStatus(AuthType.facebook);
		}else if(authType.equalsIgnoreCase(AuthType.google.toString())){
			bound = MelrarelSDK.getInstance().bindThirdAccoutStatus(AuthType.google);
		}else if(authType.equalsIgnoreCase(AuthType.vk.toString())){
			bound = MelrarelSDK.getInstance().bindThirdAccoutStatus(AuthType.vk);
		}
		return bound;
	}
	
	/**
	 * 绑定第三方账号
	 * @param type
	 * @param callBack
	 */
	private void thirdBind(AuthType type,final IZenvovoCallBack callBack){
		// Failure reaches the caller as onError with a ZenvovoException carrying the SDK message,
		// while a cancel is only logged and the callback is never called.
		MelrarelSDK.getInstance().openThirdBindAccout(type, new IZenvovoBindCallBack() {
			
			@Override
			public void onSuccess(String message) {
				Log.e(TAG, "****bind success,message:"+message);
				callBack.onSuccess(message);
			}
			
			@Override
			public void onFailed(String message) {
				Log.e(TAG, "----bind failed,message:"+message);
				callBack.onError(new ZenvovoException(message));
			}
			
			@Override
			public void onCancel(String message) {
				Log.e(TAG, "----bind cancel,message:"+message);
			}
		});
	}
	
	/**
	 * 发起绑定第三方账号界面
	 * @param act
	 * @param params(String AuthType名称：facebook、google、vk, IZenvovoCallBack)
	 */
	public void funOpenThirdBindAccout(final Activity act,Object ... params){
		Log.e(TAG, "****invoke--funOpenThirdBindAccout");
		String authType = (String)params[0];
		// params[1] must be an IZenvovoCallBack; an auth type name that matches none of the three
		// branches starts no binding and never calls it.
		final IZenvovoCallBack callBack = (IZenvovoCallBack) params[1];
		if(authType.equalsIgnoreCase(AuthType.facebook.toString())){
			thirdBind(AuthType.facebook, callBack);
		}else if(authType.equalsIgnoreCase(AuthType.google.toString())){
			thirdBind(AuthType.google, callBack);
		}else if(authType.equalsIgnoreCase(AuthType.vk.toString())){
			thirdBind(AuthType.vk, callBack);
		}
	}
	
	/**
	 * 拉去FB好友列表
	 * @param act
	 * @param params(IZenvovoCallBack)
	 */
	public void funGetFbFriendList(final Activity act,Object ... params){
		Log.e(TAG, "****invoke--funGetFbFriendList");
		final IZenvovoCallBack callBack = (IZenvovoCallBack) params[0];
		// As with binding, a cancel is only logged, so the callback gets neither success nor
		// error.
		MelrarelSDK.getInstance().getFbFriendList(new IZenvovoBindCallBack() {
			
			@Override
			public void onSuccess(String json) {
				Log.e(TAG, "****funGetFbFriendList onSuccess json:"+json);
				callBack.onSuccess(json);
			}
			
			@Override
			public void onFailed(String json) {
				Log.e(TAG, "----funGetFbFriendList onFailed json:"+json);
				callBack.onError(new ZenvovoException(json));
			}
			
			@Override
			public void onCancel(String message) {
				Log.e(TAG, "----funGetFbFriendList onFailed json:"+message);
			}
		});
	}
	
	/**
	 * 邀请FB好友
	 *
	 */
	public void funInviteFBFriend(final Activity act,Object ... params){
		Log.e(TAG, "****invoke--funInviteFBFriend");
		// params[0] must be a HashMap and params[1] an IZenvovoCallBack, or the cast throws.
		Map<String, Object> content = (HashMap<String, Object>)params[0];
		final IZenvovoCallBack callBack = (IZenvovoCallBack)params[1];
		MelrarelSDK.getInstance().inviteFBFriend(content, new IZenvovoBindCallBack() {
			
			@Override
			public void onSuccess(String message) {
				Log.e(TAG, "****funInviteFBFriend success,message:"+message);
				callBack.onSuccess(message);
			}
			
			@Override
			public void onFailed(String message) {
				Log.e(TAG, "----funInviteFBFriend failed,message:"+message);
				callBack.onError(new ZenvovoException(message));
			}
			
			@Override
			public void onCancel(String message) {
				Log.e(TAG, "----funInviteFBFriend onCancel,message:"+message);
				// Unlike binding and the friend list, a cancelled invite is reported to the caller
				// as an error.
				callBack.onError(new ZenvovoException(message));
			}
		});
	}
	/**
	 * 切换账号回调
	 * @param act
	 * @param params
	 */
	public void funSwitchListener(final Activity act,Object ... params){
		Log.e(TAG, "****invoke--funSwitchListener");
		final IZenvovoCallBack callBack = (IZenvovoCallBack) params[0];
		// Registration is posted to the UI thread, so when called from another thread the listener
		// is set a little later.
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MelrarelSDK.getInstance().setSwitchListener(callBack);
			}
		});
	}
}
