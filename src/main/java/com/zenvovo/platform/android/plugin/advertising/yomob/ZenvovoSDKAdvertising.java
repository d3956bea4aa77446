/*
 * Connects a host game to the TGSDK advertising library through one shared instance. initSDK reads
 * an app id, a channel id and an inLand flag from an XML asset and initializes TGSDK with them.
 * funPreloadAd stores the caller's callback and starts a preload, and showAdvertising registers
 * reward and display listeners that forward events to that stored callback. The reporting methods
 * pass their scene id or paying-user data straight to TGSDK, and each lifecycle override forwards
 * to the superclass and then to TGSDK. initSDK should run first, since later calls read mContext
 * and the config fields it fills.
 */
package com.zenvovo.platform.android.plugin.advertising.yomob;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAdvertising;
import com.zenvovo.platform.android.plugin.callback.IZenvovoAdvertisingCallBack;
import com.soulgame.sgsdk.tgsdklib.TGPayingUser;
import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ZenvovoSDKAdvertising extends ZenvovoStatActivityStub implements InterfaceAdvertising {
	
	/**
	 * Created on first getInstance call; callFunction always dispatches to this shared object,
	 * whatever instance it is invoked on.
	 */
	private static ZenvovoSDKAdvertising instance = null;
	private String TAG = "ZenvovoSDKAdvertising"; 
	/**
	 * appId, channel and inLand are set only by readConfig from a matching entry; if none matches
	 * or the asset fails to parse, they keep null, null and false.
	 */
	private String appId;
	private String channel;
	private boolean inLand = false;
	/**
	 * Activity given to initSDK; preloadAd, testShowAd and permission results use it rather than
	 * the Activity passed to those calls.
	 */
	private Activity mContext;
	
    private IZenvovoAdvertisingCallBack adCallBack;
	
	/**
	 * Double-checked creation under the class lock, so concurrent first calls build only one
	 * instance.
	 */
	public static ZenvovoSDKAdvertising getInstance() {
        if (instance == null) {
            synchronized (ZenvovoSDKAdvertising.class) {
                if (instance == null) {
                    instance = new ZenvovoSDKAdvertising();
                }
            }
        }
        return instance;
    }
	
	/**
	 * Expects root > pluginLs > entry elements; for each entry a first pass reads typePlugin and
	 * channel, and only if both match the arguments does a second pass copy appId, channelId and
	 * inLand into the fields.
	 */
	private void readConfig(Activity ctx,String strTypePlugin,String strChannel)
	{
		//AssetManager实例
		AssetManager assetManager = ctx.getAssets();
		// The stream is closed on exit; any I/O or parse exception is printed and swallowed, so
		// initSDK still goes on to initialize with whatever the fields hold.
		try (InputStream input = assetManager.open( "funcellplugin.xml")) {
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(input);
			Element root = doc.getDocumentElement();
			NodeList nodeLs = root.getChildNodes();
			for (int i = 0; i < nodeLs.getLength(); i++) 
			{
				if(nodeLs.item(i).getNodeType() == Document.ELEMENT_NODE)
				{		
					Element element = (Element)nodeLs.item(i);
					if(element.getNodeName().equals("pluginLs"))
					{
						NodeList pluginLsNode = element.getChildNodes();
						for (int j = 0 ; j < pluginLsNode.getLength() ; j++)
						{
							if(pluginLsNode.item(j).getNodeType() == Document.ELEMENT_NODE)
							{
								// Reset for each entry so a typePlugin or channel from the
								// previous entry cannot make this one match.
								String typePlugin = "";
								String channel = "";
								
								Element entry = (Element)pluginLsNode.item(j);
								NodeList pluginNd = entry.getChildNodes();
								for(int k = 0 ; k < pluginNd.getLength() ; k++)
								{
									if(pluginNd.item(k).getNodeType() == Document.ELEMENT_NODE)
									{
										Element itemNd = (Element)pluginNd.item(k);
										if(itemNd.getNodeName().equals("typePlugin"))
										{
											typePlugin = itemNd.getTextContent();
										}
										else if(itemNd.getNodeName().equals("channel"))
										{
											channel = itemNd.getTextContent();
										}
									}
									
								}
								
								// Case-insensitive, e.g. an entry with "Advertising"/"Test"
								// matches arguments "advertising"/"TEST"; if several entries
								// match, each later one overwrites the fields it contains.
								if(typePlugin.equalsIgnoreCase(strTypePlugin) && channel.equalsIgnoreCase(strChannel))
								{
									for(int k = 0 ; k < pluginNd.getLength() ; k++)
									{
										if(pluginNd.item(k).getNodeType() == Document.ELEMENT_NODE)
										{
											Element itemNd = (Element)pluginNd.item(k);
											if(itemNd.getNodeName().equals("appId"))
											{
												 appId = itemNd.getTextContent();
											}
											else if(itemNd.getNodeName().equals("channelId")) {
												// this. is required because the local channel string
												// above shadows the field.
												this.channel = itemNd.getTextContent();
											}
											else if (itemNd.getNodeName().equals("inLand")) {
												// parseBoolean yields true only for "true" in any
												// case; "yes" or "1" give false, and an entry
												// without inLand leaves the earlier value.
												inLand =  Boolean.parseBoolean(itemNd.getTextContent());
											}
										}
										
									}
								}
								
							}
							
						}
					}
				}			
			}			
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	
	public void initSDK(Activity ctx, String typePlugin, String channel) {
		Log.e(TAG, "****Advertising gamesdk initSDK");
		mContext = ctx;
        // Must precede doSdkInit, which reads the appId, channel and inLand that readConfig sets.
        readConfig(ctx, typePlugin, channel);
        // Applied before TGSDK.initialize so the setting is in place when initialization starts.
        TGSDK.setSDKConfig("disableCheckPermissions", "yes");
        doSdkInit();
	}

	private void doSdkInit() {
		Log.e(TAG, "****appId:" + appId );
		// With inLand true the configured channel id (not the channel argument of initSDK) is
		// passed to initialize; otherwise the overload without a channel is used.
		if(inLand) {
			TGSDK.initialize(mContext, appId, channel,null);
		}else {
            TGSDK.initialize(mContext, appId, null);
		}
	}
	
	/**
	 * objects[0] must be an IZenvovoAdvertisingCallBack. It is stored in adCallBack, which is the
	 * only place that field is assigned, so this must run before showAdvertising or the show
	 * callbacks will dereference null.
	 */
	public void funPreloadAd(Activity act,Object... objects///objects为可变参数
		) {
		Log.e(TAG, "****invoke--funPreloadAd" );
		// objects must be non-empty with a matching type first, or this throws before any preload
		// starts.
		adCallBack = (IZenvovoAdvertisingCallBack) objects[0];
		preloadAd(adCallBack);
	}

	/**
	 * The callback is captured here, so preload events go to the one passed at preload time even
	 * if adCallBack is later replaced; a null callback is only logged.
	 */
	private void preloadAd(final IZenvovoAdvertisingCallBack callBack) {
		TGSDK.preloadAd(mContext, new ITGPreloadListener() {
			
			@Override
			public void onVideoADLoaded(String result) {
				Log.e(TAG, "****video ad is on load,message:" + result);
				if(callBack==null) {
					 Log.e(TAG, "---------null");
				 }else {
					 callBack.onVideoADLoaded(result);
				 }
			
			}
			
			@Override
			public void onPreloadSuccess(String result) {
				Log.e(TAG, "****onPreloadSuccess preload successed,message:" + result);
				if(callBack==null) {
					 Log.e(TAG, "---------null");
				 }else {
					 callBack.onPreloadSuccess(result);
				 }
				
			}
			
			@Override
			public void onPreloadFailed(String result, String error) {
				Log.e(TAG, "----onPreloadFailed preload failed,message:" + result+",error:"+error);
				 if(callBack==null) {
					 Log.e(TAG, "---------null");
				 }else {
					 // Only the error text is forwarded; result is logged but dropped.
					 callBack.onPreloadFailed(error);
				 }
			}

			@Override
			public void onCPADLoaded(String result) {
				Log.e(TAG, "****cpad ad os on load,message:" + result);
				 if(callBack==null) {
					 Log.e(TAG, "---------null");
				 }else {
					 callBack.onCPADLoaded(result);
				 }
				
			}
		});
	}
	
	/**
	 * Runs on every showAdvertising call and sets the listeners again; they read adCallBack when
	 * an event fires, so events reach the callback stored by the latest funPreloadAd.
	 */
	private void initListener() {
	        TGSDK.setRewardVideoADListener(new ITGRewardVideoADListener() {

				@Override 
				public void onADAwardSuccess(String result) {
					Log.e(TAG, "****onADAwardSuccess，result:" + result);
					//提示: 用户可以获得激励
					adCallBack.onADAwardSuccess(result);
				}


				@Override
				public void onADAwardFailed(String result, String error) {
					Log.e(TAG, "----onADAwardFailed,result:" + result+",error:"+error);
					//提示: 用户没有获得激励
					adCallBack.onADAwardFailed(result, error);
				}
			});
	     
	        TGSDK.setADListener(new ITGADListener() {

				@Override
				public void onShowSuccess(String result) {
					Log.e(TAG, "****onShowSuccess,ad play now,result:" + result);
					//提示: 展示成功
					adCallBack.onShowSuccess(result);
				}

				
				@Override
				public void onShowFailed(String result, String error) {
					Log.e(TAG, "----onShowFailed,ad play failed,result:" + result+",error:"+error);
					//提示: 展示失败
					adCallBack.onShowFailed(result, error);
				}


				@Override
				public void onADComplete(String result) {
					Log.e(TAG, "****onADComplete,ad parts of video play finish,result:" + result);
					//提示: 视频播放完成
					adCallBack.onADComplete(result);
				}

				@Override
				public void onADClick(String result) {
					Log.e(TAG, "****onADClick,ad click,result:" + result);
					//提示: 广告被点击
					adCallBack.onADClick(result);
				}

				@Override
				public void onADClose(String result) {
					Log.e(TAG, "****onADClose,ad close,result:" + result);
					 //提示: 广告关闭
					adCallBack.onADClose(result);
				}
			});
	    }
	
	/**
	* 统一调用广告插件接口
	* 
	* @param adType
	*            广告类型
	* @param functionName
	*            方法名
	* @param params
	*            参数
	*/
	@Override
	public Object callFunction(Activity act, String adType, String functionName,
			Object... params) {
		Log.e(TAG, "****invoke callFunction,adType:"+ adType + ",FunctionName:"+functionName);
		// adType is only logged; the method is chosen by functionName alone and invoked with
		// params on the shared instance.
		return ZenvovoPluginHelper.callFunction(act, getInstance(), functionName, params);
	}
	
	@Override
	public String getAdvertisingChannel() {
		return "yomob";
	}
	
	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getSDKVersion() {
		return null;
	}
	
	public void trackingPaidUsers(Activity act,Object... params) {
		Log.e(TAG, "****invoke--trackingPaidUsers" );
		 // params[0] must be a ParamsContainer holding type, currency, currentAmount and
		 // totalAmount.
		 ParamsContainer map = (ParamsContainer) params[0];
		 Log.e(TAG, "map:"+map.toString());
		 // type must be decimal integer text, otherwise Integer.parseInt throws and nothing is
		 // reported.
		 TGPayingUser type = getPayUserType(Integer.parseInt(map.getString("type")));
		 // Empty amounts become 0f, e.g. currentAmount "" and totalAmount "12.5" report 0.0 and
		 // 12.5; non-numeric text makes Float.valueOf throw.
		 TGSDK.tagPayingUser(type, map.getString("currency"), TextUtils.isEmpty(map.getString("currentAmount")) ? 0f : Float.valueOf(map.getString("currentAmount")) ,!TextUtils.isEmpty(map.getString("totalAmount")) ? Float.valueOf(map.getString("totalAmount")) : 0f);		 
	}

    /**
     * Maps 0..3 to non-paying, small, medium and large tiers; any other value, e.g. 7 or -1, falls
     * back to non-paying.
     */
    private TGPayingUser getPayUserType(int type) {
    	TGPayingUser userType = null;
    	switch (type) {
		 case 0:
			 userType = TGPayingUser.TGNonPayingUser;
			 break;
		 case 1:
			 userType = TGPayingUser.TGSmallPaymentUser;
			 break;
		  case 2:
			  userType = TGPayingUser.TGMediumPaymentUser;
			 break;
		  case 3:
			  userType = TGPayingUser.TGLargePaymentUser;
			 break;
		 default:
			 userType = TGPayingUser.TGNonPayingUser;
			 break;
		 }
		return userType;
	}
    
    public void testShowAd(Activity act,Object... params) {
    	String sceneId = (String) params[0];
    	Log.e(TAG, "****invoke--testShowAd,sceneId:" + sceneId);
    	// Shows the test view on the Activity saved by initSDK, not on act.
    	TGSDK.showTestView(mContext,sceneId);
	}

    @Override
    public void showAdvertising(Activity act,String adType,Object... params) {
    	String sceneId = (String) params[0];
    	// Listeners are registered before showAd so events from this showing are forwarded.
    	initListener();
    	Log.e(TAG, "****invoke--showAdvertising,sceneId:" + sceneId);
    	// When couldShowAd is false nothing is shown and no callback fires from this call.
    	if(TGSDK.couldShowAd(sceneId)) {
    	TGSDK.showAd(act,sceneId);
    	}
	}
    
    public void uploadShowAdScence(Activity act,Object... params) {
    	String sceneId = (String) params[0];
    	Log.e(TAG, "****invoke--showAdScence,sceneId:" + sceneId);
    	// Reports that the scene was reached; it does not show an ad itself.
    	TGSDK.showAdScene(sceneId);
	}
    
    public void uploadAdRejected(Activity act,Object... params) {
    	String sceneId = (String) params[0];
    	Log.e(TAG, "****invoke--uploadAdRejected,sceneId:" + sceneId);
    	// Only reports the rejection for this scene id to TGSDK.
    	TGSDK.reportAdRejected(sceneId);
	}
    
    @Override
    public void onStart(Activity ctx) {
    	Log.e(TAG, "****onStart");
        // Each lifecycle override calls the superclass first, then passes the same Activity to
        // TGSDK.
        super.onStart(ctx);
        TGSDK.onStart(ctx);
    }

    @Override
    public void onStop(Activity ctx) {
    	Log.e(TAG, "****onStop");
        super.onStop(ctx);
        TGSDK.onStop(ctx);
    }

    @Override
    public void onPause(Activity ctx) {
    	Log.e(TAG, "****onPause");
        super.onPause(ctx);
        TGSDK.onPause(ctx);
    }

    @Override
    public void onResume(Activity ctx) {
    	Log.e(TAG, "****onResume");
        super.onResume(ctx);
        TGSDK.onResume(ctx);
    }

    @Override
    public void onDestroy(Activity ctx) {
    	Log.e(TAG, "****onDestroy");
        super.onDestroy(ctx);
        TGSDK.onDestroy(ctx);
    }

    @Override
    public void onActivityResult(Activity ctx, int requestCode, int resultCode, Intent data) {
    	Log.e(TAG, "****onActivityResult");
        super.onActivityResult(ctx, requestCode, resultCode, data);
        TGSDK.onActivityResult(ctx, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	Log.e(TAG, "****onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No Activity is passed here, so the one stored by initSDK is used; before initSDK it is
        // null.
        TGSDK.onRequestPermissionsResult(mContext,requestCode, permissions, grantResults);
    }
}
