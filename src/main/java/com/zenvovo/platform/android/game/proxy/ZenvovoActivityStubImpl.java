/*
 * Connects a game to MelrarelSDK for init and login, to Google Play in-app billing through
 * IabHelper, and to Google Play Games through a GoogleApiClient. At init it reads app id, app key
 * and billing key from an XML asset, starts MelrarelSDK with them and routes its init and session
 * events to BaseZenvovoGameSdkProxy. After each platform login it fetches the product list, sets
 * up billing and queries the inventory. Each owned purchase is posted to the server pay callback
 * with an MD5 sign; on a "success" reply it is consumed and the game's pay callback fires,
 * otherwise ReplayPay lets the user retry. Lifecycle and activity results are forwarded to
 * MelrarelSDK, IabHelper and the Games sign-in flow, all sharing the state of one singleton.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoRUtils;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.lanberix.melrarel.google.util.IabHelper;
import com.lanberix.melrarel.google.util.IabResult;
import com.lanberix.melrarel.google.util.Inventory;
import com.lanberix.melrarel.google.util.Purchase;
import com.melrarel.korea.platform.android.CallBack;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.SessionCallback;
import com.melrarel.korea.platform.android.http.ZenvovoResponseCallback;
import com.melrarel.korea.platform.android.http.HttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton adapter: every field is instance state shared by the billing, login and Games
 * callbacks, so applicationInit must run before any other public method touches mContext, mHelper
 * or mGoogleApiClient.
 */
public class ZenvovoActivityStubImpl extends ZenvovoStatActivityStub {
	private static ZenvovoActivityStubImpl mInstance;
	private String TAG = this.getClass().getName().toString();

	/**
	 * Set in applicationInit and used by every dialog, toast, resource lookup and the IabHelper,
	 * so methods reached before applicationInit would see null.
	 */
	private Activity mContext;
	/**
	 * Filled from the same appKey element as mAppKey; SubmitPay appends it after "#" to the string
	 * it hashes for the sign.
	 */
	private String mZenvovoKey;
	public String mAppId;// apid
	public String mAppKey;// appkey
	/**
	 * Text of the base64PublicKey element in the config, passed to the IabHelper constructor.
	 */
	private String mPrivateKey;// 谷歌内购公钥
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Created only in initGooglePlay, which runs after a successful pay-list fetch, so it stays
	 * null until then; onActivityResult checks for null before forwarding.
	 */
	public IabHelper mHelper;
	/**
	 * Starts true and is set false only when billing setup fails or throws; it gates
	 * QueryProducts, the re-query in ReplayPay and the forwarding of activity results to mHelper.
	 */
	public boolean isBuyPlay = true;

	/**
	 * Lazily creates the single instance under the class lock; mInstance is never reassigned here,
	 * so later calls return that same object.
	 */
	public static ZenvovoActivityStubImpl getInstance() {
		if (mInstance == null) {
			synchronized (ZenvovoActivityStubImpl.class) {
				if (mInstance == null) {
					mInstance = new ZenvovoActivityStubImpl();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Parses assets/funcellconfig.xml, looking only at direct children of the root named clientKey
	 * and, inside them, element children appId, appKey and base64PublicKey. Absent elements leave
	 * their fields unchanged. Any exception, such as a missing asset or bad XML, is printed and
	 * swallowed, so init goes on with whatever values were read. Try-with-resources closes the
	 * stream.
	 */
	private void readConfig(Activity context) {
		try (InputStream file = context.getAssets().open("funcellconfig.xml")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(file);
			Element root = document.getDocumentElement();

			NodeList items = root.getChildNodes();
			for (int i = 0; i < items.getLength(); i++) {
				if (items.item(i).getNodeType() == Node.ELEMENT_NODE) {
					Element item = (Element) items.item(i);
					if (item.getNodeName().equals("clientKey")) {
						NodeList clientKeyNode = item.getChildNodes();
						for (int j = 0; j < clientKeyNode.getLength(); j++) {
							if (clientKeyNode.item(j).getNodeType() == Node.ELEMENT_NODE) {
								Element clientKeyitem = (Element) clientKeyNode
										.item(j);
								if (clientKeyitem.getNodeName()
										.equals("appId")) {
									mAppId = clientKeyitem.getTextContent();
								} else if (clientKeyitem.getNodeName().equals(
										"appKey")) {
									// appKey feeds two fields: mAppKey goes to
									// MelrarelSDK.initialize, and mZenvovoKey keys the sign in
									// SubmitPay.
									mAppKey = clientKeyitem.getTextContent();
									mZenvovoKey = clientKeyitem
											.getTextContent();
								} else if (clientKeyitem.getNodeName().equals(
										"base64PublicKey")) {
									mPrivateKey = clientKeyitem
											.getTextContent();
								}
							}

						}

					}
				}
			}
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * Keeps ctx as mContext, then does all setup on the UI thread. readConfig must come before
	 * initialize, because mAppId and mAppKey are passed to it. The login listener is registered
	 * before initialize so the first login is not missed, and the GoogleApiClient is built last.
	 */
	@Override
	public void applicationInit(Activity ctx,
			final IZenvovoInitCallBack initCallBack,
			final IZenvovoSessionCallBack sessionCallBack,
			final IZenvovoPayCallBack payCallBack) {
		Log.e(TAG, "applicationInit");
		mContext = ctx;
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				readConfig(ctx);
				// Each platform login fetches the "cash" pay list and then rebuilds billing
				// through initGooglePlay. Billing is never set up before a login. onFail is empty,
				// so after a failed fetch mHelper keeps whatever it held before.
				ZenvovoPlatformInterface.getInstance().SetLoginSuccessedListener(new ZenvovoPlatformInterface.OnLoginSuccessedListener() {
					
					@Override
					public void LoginCallBack(PlatformConfig result) {
						BaseZenvovoGameSdkProxy.getInstance().BaseGetPayList(ctx, true, "cash",
								new IZenvovoPayListCallBack() {
							@Override
							public void onSuccess(String message) {
								// Clearing first keeps repeated logins from piling up duplicate
								// SKUs. Example: message [{"item":"a"},{"item":"b"}] yields
								// mItemIds [a, b]. A JSON error stops the loop but keeps earlier
								// entries, and initGooglePlay still runs.
								mItemIds.clear();
								try {
									JSONArray array = new JSONArray(message);
									for (int i = 0; i < array.length(); i++) {
										String itemId = array.getJSONObject(i).getString("item");
										Log.e(TAG, "****item:"+itemId);
										mItemIds.add(itemId);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								Log.e(TAG, "mItemIds:"+mItemIds.toString());
								initGooglePlay();
							}
							
							@Override
							public void onFail(String message) {
							}
						});
					}
				});

				
				Resources resource = mContext.getResources();
				String pkgName = mContext.getPackageName();
				// Resolves the drawable id by name at run time; getIdentifier returns 0 when no
				// such drawable exists in the package.
				MelrarelSDK.Option.exitDialogBanner = resource.getIdentifier(
						"dialog_exit_promotion_banner", "drawable", pkgName);
				
				// initSuccess and initFail go to BaseInitSuccess and BaseInitFailure. Failure text
				// is built as "errorCode:X errorMsg:Y" from the two arguments.
				MelrarelSDK.getInstance().initialize(mContext, mAppId, mAppKey,
						new CallBack() {
							@Override
							public void initSuccess() {
								BaseZenvovoGameSdkProxy.getInstance()
										.BaseInitSuccess(ctx, initCallBack);
							}

							@Override
							public void initFail(String errorCode,
									String errorMsg) {
								BaseZenvovoGameSdkProxy.getInstance()
										.BaseInitFailure(ctx,
												"errorCode:" + errorCode
														+ " errorMsg:"
														+ errorMsg,
												initCallBack);
							}
						}, new SessionCallback() {
							@Override
							public void onSessionSuccess(String token, String fid) {
								// fid is passed for both id parameters of BaseLoginSuccess, with
								// token after them.
								BaseZenvovoGameSdkProxy.getInstance()
										.BaseLoginSuccess(ctx, fid, fid, token,
												sessionCallBack);
							}

							@Override
							public void onSessionLogout() {
								BaseZenvovoGameSdkProxy.getInstance()
										.BaseLogoutSuccess(sessionCallBack);
							}

							@Override
							public void onFailure(int errorCode, String errorMsg) {
								BaseZenvovoGameSdkProxy.getInstance()
										.BaseLoginFailure(ctx,
												"errorCode:" + errorCode
														+ " errorMsg:"
														+ errorMsg,
												sessionCallBack);

							}

							@Override
							public void onSessionCancel() {
								// Cancel goes straight to the game's session callback rather than
								// through BaseZenvovoGameSdkProxy.
								sessionCallBack.onLoginCancel();
							}

							@Override
							public void onSessionSwitch(String token, String fid) {
								// A session switch reuses BaseLoginSuccess with the same arguments
								// plus a trailing true flag.
								BaseZenvovoGameSdkProxy.getInstance()
										.BaseLoginSuccess(ctx, fid, fid, token,
												sessionCallBack, true);
							}
						});
				// Only builds the client; connecting happens later in onSignIn or after a
				// successful RC_SIGN_IN result.
				initGoogleApiClient();
			}
		});

	}

	/**
	 * Replaces any earlier helper with a new one built from mPrivateKey and clears totalFailure.
	 * Once setup succeeds, it seeds a zero count for every known SKU and queries the inventory. A
	 * failed setup or a thrown exception sets isBuyPlay false, which shuts off every later billing
	 * path.
	 */
	private void initGooglePlay() {
		try {
			mHelper = new IabHelper(mContext, mPrivateKey);
			mHelper.enableDebugLogging(true);
			totalFailure.clear();
		
			Log.i(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				@Override
				public void onIabSetupFinished(IabResult result) {
					Log.i(TAG, "Setup finished.");
					if (result.isSuccess()) {
						for (String item : mItemIds) {
							totalFailure.put(item, 0);
						}
						QueryProducts();
					} else {
						isBuyPlay = false;
						Log.e(TAG, "Problem setting up in-app billing: " + result);
					}
				}
			});
		} catch (Exception e) {
			Log.e("PlatformInterface", "谷歌内购安装异常，可能是手机没设置google账号");
			isBuyPlay = false;
		}
		
	}
	
	/**
	 * Copies mItemIds into a fresh list and asks for inventory plus details of those SKUs; the
	 * result goes to mGotInventoryListener. It does nothing when isBuyPlay is false. Exceptions
	 * from the call are swallowed, so no query runs and nothing reports it. It is also called from
	 * mPurchaseFinishedListener for response code 7.
	 */
	private void QueryProducts() {
		if (isBuyPlay) {
			ArrayList<String> additionalSkuList = new ArrayList<String>();
			for (String item : mItemIds) {
				additionalSkuList.add(item);
			}

			try {
				Log.e(TAG, "queryInventoryAsync");
				Log.e(TAG, "additionalSkuList:"+additionalSkuList.toString());
				mHelper.queryInventoryAsync(true, additionalSkuList,
						mGotInventoryListener);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Receives the single-SKU re-query started from the ReplayPay dialog, yet submits every
	 * purchase in the returned inventory. On success it consumes the item, reports game success
	 * and resets the count. On failure it reports failure and calls ReplayPay again, so each
	 * failed round raises that SKU's count by one.
	 */
	private IabHelper.QueryInventoryFinishedListener mReGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.i(TAG,
					"mReGotInventoryListener inventory finished.");
			if (result.isFailure()) {
				Log.i(TAG,
						"mReGotInventoryListener to query inventory: "
								+ result);
			} else {
				Log.i(TAG, "mReGotInventoryListener 请求产品列表成功！");
				List<Purchase> ownitems = inventory.getAllPurchases();
				Log.i(TAG, "mReGotInventoryListener inventory was successful. ownitems size = "
								+ ownitems.size());

				for (int i = 0; i < ownitems.size(); i++) {
					Purchase purchase = ownitems.get(i);
					Log.i(TAG, "补单 当前的消费已经发送到googlePlay "
									+ "，"
									+ " key ="
									+ purchase.getSku()
									+ " orderid="
									+ purchase.getOrderId()
									+ " payload="
									+ purchase.getDeveloperPayload());

					SubmitPay(purchase, new SubmitPayCallback() {
						@Override
						public void onFinished(boolean isSuccess) {
							if (isSuccess) {
								Log.i(TAG, "mReGotInventoryListener补单 当前的消费已经发送到googlePlay "
												+ "， key ="
												+ purchase.getSku());
								// Consume is posted to the UI thread because SubmitPay runs its
								// request from a background thread. erasePurchase removes the SKU
								// from this inventory object after consumeAsync is started.
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mConsumeAsyncFlag = true;
										mHelper.consumeAsync(purchase,mConsumeFinishedListener);
										inventory.erasePurchase(purchase
												.getSku());
									}

								});
								// Order id, extras and product id come from ZenvovoChargerImpl's
								// current pay params, not from the purchase, so they describe the
								// most recent charge request.
								String cpuser = ZenvovoChargerImpl.getInstance().GetPayParams()
										.getmOrderId();
								String ext = ZenvovoChargerImpl.getInstance().GetPayParams()
										.getmExtrasParams();
								String productid = ZenvovoChargerImpl.getInstance().GetPayParams()
										.getmBundle().getString("ORDER_STRING");

								BaseZenvovoGameSdkProxy
										.getInstance()
										.GetZenvovoPayCallBack()
										.onSuccess(cpuser,
												productid,
												ext);
								Log.i(TAG, "mReGotInventoryListener purchase success 充值成功了，谢谢.");
								// Resetting to 0 means a later failure of this SKU starts again at
								// count 1 in ReplayPay.
								totalFailure.put(purchase.getSku(),
										0);

							} else {
								BaseZenvovoGameSdkProxy
										.getInstance()
										.BasePayFailure(
												mContext,
												purchase.toString(),
												BaseZenvovoGameSdkProxy
														.getInstance()
														.GetZenvovoPayCallBack());
								ReplayPay(purchase.getSku());

							}
						}
					});
				}
			}

		}
	};

	/**
	 * Per-SKU count of failed server submissions. It is reset to 0 on billing setup and on each
	 * success, and raised by ReplayPay, which stops offering retries once it exceeds 3.
	 */
	private HashMap<String, Integer> totalFailure = new HashMap<String, Integer>();
	/**
	 * SKUs from the last pay-list fetch. It drives the billing inventory queries and the zero
	 * seeding of totalFailure.
	 */
	public List<String> mItemIds = new ArrayList<String>();

	/**
	 * Handles the inventory query started by QueryProducts. It logs details for each known SKU
	 * found, then submits every owned purchase to the server. Unlike the re-query listener, a
	 * failed submission only reports failure and does not open the ReplayPay dialog. A failed
	 * query is only logged.
	 */
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.i(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				Log.i(TAG, "Failed to query inventory: " + result);
			} else {
				Log.i(TAG, "请求产品列表成功！");
				for (String sku : mItemIds) {
					if (inventory.getSkuDetails(sku) != null) {
						Log.i(TAG, "sku item:"+inventory.getSkuDetails(sku).toString());
					}
					
				}

				List<Purchase> ownitems = inventory.getAllPurchases();
				Log.i(TAG, "Query inventory was successful. ownitems size = "
						+ ownitems.size());

				for (int i = 0; i < ownitems.size(); i++) {
					Purchase purchase = ownitems.get(i);
					Log.i(TAG, "补单 当前的消费已经发送到googlePlay "
							+ "，"
							+ " key ="
							+ purchase.getSku()
							+ " orderid="
							+ purchase.getOrderId()
							+ " payload="
							+ purchase.getDeveloperPayload());

					SubmitPay(purchase, new SubmitPayCallback() {
						@Override
						public void onFinished(boolean isSuccess) {
							if (isSuccess) {
								Log.i(TAG, "补单 当前的消费已经发送到googlePlay "
										+ "， key ="
										+ purchase.getSku());
								mContext.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mConsumeAsyncFlag = true;
										mHelper.consumeAsync(purchase,
												mConsumeFinishedListener);
										inventory.erasePurchase(purchase
												.getSku());
									}

								});
								// When no pay params exist, the purchase is still consumed and its
								// count reset, but the game's success callback is skipped.
								if (null != ZenvovoChargerImpl.getInstance().GetPayParams()) {
									String cpuser = ZenvovoChargerImpl.getInstance()
											.GetPayParams().getmOrderId();
									String ext = ZenvovoChargerImpl.getInstance().GetPayParams()
											.getmExtrasParams();
									String productid = ZenvovoChargerImpl.getInstance()
											.GetPayParams().getmBundle()
											.getString("ORDER_STRING");

									BaseZenvovoGameSdkProxy
											.getInstance()
											.GetZenvovoPayCallBack()
											.onSuccess(cpuser,
													productid,
													ext);
								}
								
								totalFailure.put(purchase.getSku(), 0);

								Log.i(TAG, "purchase success 充值成功了，谢谢.");

							} else {
								Log.i(TAG, "purchase failure 充值失败了，谢谢.");
								BaseZenvovoGameSdkProxy
										.getInstance()
										.BasePayFailure(
												mContext,
												purchase.toString(),
												BaseZenvovoGameSdkProxy
														.getInstance()
														.GetZenvovoPayCallBack());
							}
						}
					});
				}
			}

		}

	};

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the singleton. Only
	 * arg1 == 3, the tag ShowPayError uses, shows a long toast; other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 3:
				String tips = (String) msg.obj;
				Toast.makeText(mContext, tips, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	/**
	 * Raises the SKU's failure count, treating a missing entry as 0, so the first call stores 1.
	 * It then shows a dialog on the UI thread. With a count of 1 to 3 and billing on, OK
	 * re-queries that SKU through mReGotInventoryListener. Above 3, or with billing off, the max
	 * message shows and OK only dismisses. Example: the fourth failure stores 4, so no retry is
	 * offered.
	 */
	void ReplayPay(final String key) {
		Integer value = totalFailure.get(key);
		if (value == null) {
			value = 0;
		}
		
		value++;
		totalFailure.put(key, value);
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

				builder.setTitle(mContext.getResources().getString(
						ZenvovoRUtils.string(mContext,
								"zenvovo_google_pay_L_Title_tishi")));
				// Re-reads the count on the UI thread, shadowing the local above; it auto-unboxes,
				// and both the message choice and the OK action use this value.
				final Integer value = totalFailure.get(key);
				if (value > 3 || !isBuyPlay) {
					builder.setMessage(mContext.getResources().getString(
							ZenvovoRUtils.string(mContext,
									"zenvovo_google_pay_L_ChargeBuMax_mess")));
				} else {
					builder.setMessage(mContext.getResources().getString(
							ZenvovoRUtils.string(mContext,
									"zenvovo_google_pay_L_ChargeBu_tishi")));
				}
				
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 未超过补单次数时重新查询该商品进行补单
								if (value <= 3 && isBuyPlay) {
									List<String> additionalSkuList = new ArrayList<String>();
									Log.i(TAG, "当前的产品key="
											+ key + "　正在补单。");
									additionalSkuList.add(key);

									try {
										// The listener submits every purchase in the result, not
										// only this key; exceptions from starting the query are
										// swallowed and the dialog still closes.
										mHelper.queryInventoryAsync(true,
												additionalSkuList,
												mReGotInventoryListener);

									} catch (Exception e) {

									}

								}
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * Result of SubmitPay: true only when the server reply contains "success".
	 */
	interface SubmitPayCallback {
		void onFinished(boolean isSuccess);
	}

	/**
	 * Routes the text through mHandler with arg1 3, so the toast is shown on the handler's thread
	 * whatever thread calls this.
	 */
	private void ShowPayError(final String msg) {
		Message m = new Message();
		m.arg1 = 3;
		m.obj = msg;
		mHandler.sendMessage(m);
	}

	/** Verifies the developer payload of a purchase. */
	private boolean verifyDeveloperPayload(Purchase p) {
		// The check passes for any payload of one or more characters; an empty payload makes
		// mPurchaseFinishedListener show the charge-failure toast and skip the server submission.
		String payload = p.getDeveloperPayload();
		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 * 
		 * WARNING: Locally generating a random string when starting a purchase
		 * and verifying it here might seem like a good approach, but this will
		 * fail in the case where the user purchases an item on one device and
		 * then uses your app on a different device, because on the other device
		 * you will not have access to the random string you originally
		 * generated.
		 * 
		 * So a good developer payload has these characteristics:
		 * 
		 * 1. If two different users purchase an item, the payload is different
		 * between them, so that one user's purchase can't be replayed to
		 * another user.
		 * 
		 * 2. The payload must be such that you can verify it even when the app
		 * wasn't the one who initiated the purchase flow (so that items
		 * purchased by the user on one device work on other devices owned by
		 * the user).
		 * 
		 * Using your own server to store and verify developer payloads across
		 * app installations is recommended.
		 */

		return payload.length() > 0;
	}

	/**
	 * Sends one purchase to the pay callback URL as form fields, plus a sign. The sign is the
	 * lower-case 32-character MD5 of the fields as key=value pairs in alphabetical key order,
	 * joined by "&", then "#" and mZenvovoKey. Example:
	 * f_orderid=A&g_orderid=B&g_package_name=P&g_pay_time=T&g_product_id=S&g_purchase_state=0&g_purchase_token=K&g_signature=G#Z.
	 * The server must rebuild the same string. String concatenation turns a null field into
	 * "null".
	 */
	private void SubmitPay(final Purchase mypurchase,
			final SubmitPayCallback callback) {
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("f_orderid", mypurchase.getDeveloperPayload());
		map.put("g_orderid", mypurchase.getOrderId());
		map.put("g_package_name", mypurchase.getPackageName());
		map.put("g_product_id", mypurchase.getSku());
		map.put("g_pay_time", "" + mypurchase.getPurchaseTime());
		map.put("g_purchase_state", "" + mypurchase.getPurchaseState());
		map.put("g_purchase_token", mypurchase.getToken());
		map.put("g_signature", "" + mypurchase.getSignature());

		String tmp = "f_orderid=" + mypurchase.getDeveloperPayload()
				+ "&g_orderid=" + mypurchase.getOrderId()
				+ "&g_package_name=" + mypurchase.getPackageName()
				+ "&g_pay_time=" + mypurchase.getPurchaseTime()
				+ "&g_product_id=" + mypurchase.getSku()
				+ "&g_purchase_state=" + mypurchase.getPurchaseState()
				+ "&g_purchase_token=" + mypurchase.getToken()
				+ "&g_signature=" + mypurchase.getSignature() + "#"
				+ this.mZenvovoKey;
		String Value_md5 = ZenvovoTools.stringTo32LowerCaseMD5(tmp);
		map.put("sign", Value_md5);
		// The URL comes from the platform config held by ZenvovoPlatformInterface, which the login
		// flow supplies before billing starts.
		final String url = ZenvovoPlatformInterface.getInstance()
				.getPlatformConfig().getFunc_pay_callback();
		Log.i(TAG, "mPayCallbackUrl = " + url);
		Log.i(TAG, "Value_md5：" + Value_md5);
		Log.i(TAG, "originjson" + mypurchase.getOriginalJson());

		// The post is started from a new thread; its request tag is the current time in
		// milliseconds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils.getInstance(mContext).post(
						String.valueOf(System.currentTimeMillis()), url, map,
						new ZenvovoResponseCallback() {
							@Override
							public void onErrorResponse(String error) {
								callback.onFinished(false);
							}

							@Override
							public void onResponse(String response) {
								// Any reply containing "success" anywhere counts as success, for
								// example {"status":"success"}. A null reply, empty text, other
								// text or an error response all report false.
								if (response == null) {
									callback.onFinished(false);
								} else if (response != null
										&& response.length() > 0
										&& response.indexOf("success") >= 0) {
									callback.onFinished(true);
								} else {
									callback.onFinished(false);
								}
							}
						});
			}
		}).start();
	}

	/**
	 * Shows msg in a one-button dialog with the billing title, built on the UI thread so it can be
	 * called from background callbacks.
	 */
	private void alert(final String msg) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle(mContext.getResources().getString(
						ZenvovoRUtils.string(mContext,
								"zenvovo_google_pay_L_Title_tishi")));

				builder.setMessage(msg);

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
	}

	/**
	 * Set true just before each consumeAsync started here and false in mConsumeFinishedListener
	 * whatever the result, so it is true while a consume is in flight.
	 */
	public boolean mConsumeAsyncFlag = false;

	/**
	 * Completion listener for purchases launched with mHelper. Response code 7 triggers
	 * QueryProducts so the owned item goes through the recovery path; other failures show a toast.
	 * On success it checks the payload and submits to the server. A server success shows a dialog,
	 * consumes the item, resets the count and calls the game's onSuccess; a server failure reports
	 * failure and opens ReplayPay. The catch below only covers code run before SubmitPay returns,
	 * not its later callback.
	 */
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try {
				Log.i(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);
				if (result.isFailure()) {
					if (result.getResponse() == 7) {
						// 商品已拥有，重新查询库存进行补单
						QueryProducts();
						Log.i(TAG, "正在对当前的丢的单进行补单");
					} else {
						ShowPayError(mContext.getResources().getString(
								ZenvovoRUtils.string(mContext,
										"zenvovo_google_pay_L_chargeFauilure")));
						Log.i(TAG, "当前支付成功的Error purchasing：" + result);
					}
					return;

				}

				if (!verifyDeveloperPayload(purchase)) {
					ShowPayError(mContext.getResources().getString(
							ZenvovoRUtils.string(mContext,
									"zenvovo_google_pay_L_chargeFauilure")));
					return;
				}

				String key = purchase.getSku();
				Log.i(TAG, "当前支付成功的ＫＥＹ为:" + key + "　，" + "正在同步……");

				SubmitPay(purchase, new SubmitPayCallback() {
					@Override
					public void onFinished(boolean isSuccess) {
						if (isSuccess) {
							alert(mContext.getResources().getString(
									ZenvovoRUtils.string(
											mContext,
											"zenvovo_google_pay_L_chargeSuccess")));
							Log.i(TAG, "当前的消费已经发送到googlePlay");
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mConsumeAsyncFlag = true;
									mHelper.consumeAsync(purchase,
											mConsumeFinishedListener);
								}
							});

							// Reset runs right after posting the consume, before the game
							// callback, so the count is cleared even if that callback throws.
							totalFailure.put(purchase.getSku(), 0);

							String cpuser = ZenvovoChargerImpl.getInstance().GetPayParams()
									.getmOrderId();
							String ext = ZenvovoChargerImpl.getInstance().GetPayParams()
									.getmExtrasParams();
							String productid = ZenvovoChargerImpl.getInstance().GetPayParams()
									.getmBundle().getString("ORDER_STRING");

							BaseZenvovoGameSdkProxy.getInstance()
									.GetZenvovoPayCallBack()
									.onSuccess(cpuser, productid, ext);

							Log.i(TAG, "充值成功了，谢谢.");

						} else {
							BaseZenvovoGameSdkProxy
									.getInstance()
									.BasePayFailure(
											mContext,
											purchase.toString(),
											BaseZenvovoGameSdkProxy
													.getInstance()
													.GetZenvovoPayCallBack());
							ReplayPay(purchase.getSku());
						}

					}
				});
			} catch (Exception e) {

			}

		}
	};


	/**
	 * Only logs the outcome and clears mConsumeAsyncFlag on success or failure. No retry is made;
	 * an unconsumed item stays owned, so the next inventory query finds it and submits it again.
	 */
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.i(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (result.isSuccess()) {
				Log.i(TAG, "Consumption successful. Provisioning.");
			} else {
				Log.i(TAG, "充值失败了，谢谢." + result);
			}
			Log.i(TAG, "End consumption flow.");

			mConsumeAsyncFlag = false;
		}
	};

	// ================================google playgame activity
	private boolean mResolvingConnectionFailure = false;
	/**
	 * Set by onSignIn so the next connection failure starts the resolution flow; cleared when that
	 * flow starts or its result arrives.
	 */
	private boolean mSignInClicked = false;
	/**
	 * Lets the first connection failure start resolution without a click; it is never set back to
	 * true, so this happens at most once per instance.
	 */
	private boolean mAutoStartSignInFlow = true;
	/**
	 * Request code for the sign-in resolution activity; a RESULT_OK result reconnects the client
	 * in onActivityResult.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Request code used when opening the achievements screen from showGoogleGameCenter.
	 */
	private static final int RC_UNUSED = 5001; // Achievements;
	private final int REQUEST_LEADERBOARD = 9527;
	/**
	 * sIsShowAchievements and sIsShowLeaderBoard block opening the same screen twice; sIsSetting
	 * lets only one delayed reset run at a time.
	 */
	private boolean sIsShowAchievements = false;
	private boolean sIsShowLeaderBoard = false;
	private boolean sIsSetting = false;

	@Override
	public void onCreate(Activity ctx) {
		super.onCreate(ctx);
		Log.e(TAG, "onCreate");
	}

	@Override
	public void onStart(Activity ctx) {
		super.onStart(ctx);
	}

	@Override
	public void onRestart(Activity ctx) {
		super.onRestart(ctx);
	}

	/**
	 * MelrarelSDK.onResume is posted to the UI thread after the base class has handled resume.
	 */
	@Override
	public void onResume(Activity ctx) {
		super.onResume(ctx);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().onResume();
			}
		});
	}

	@Override
	public void onStop(Activity ctx) {
		super.onStop(ctx);
	}

	@Override
	public void onPause(Activity ctx) {
		// The base class pauses first, then MelrarelSDK.onPause is posted to the UI thread.
		super.onPause(ctx);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MelrarelSDK.getInstance().onPause();
			}
		});
	}

	@Override
	public void onDestroy(Activity ctx) {
		super.onDestroy(ctx);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Every result goes to super and MelrarelSDK first. The following checks are separate ifs, not
	 * else-if, so one result can match more than one block. Sign-in results clear the resolution
	 * flags and reconnect on RESULT_OK. Achievement and leaderboard results free their screens one
	 * second later. Result code 10001 on a connected client disconnects it. Finally the result
	 * goes to mHelper when billing is set up.
	 */
	@Override
	public void onActivityResult(Activity ctx, int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(ctx, requestCode, resultCode, data);

		Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);

		MelrarelSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		// Google+
		if (requestCode == RC_SIGN_IN) {
			mSignInClicked = false;
			mResolvingConnectionFailure = false;
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "RC_SIGN_IN");
				mGoogleApiClient.connect();
			}
		}

		// Achievements
		if (requestCode == RC_UNUSED && sIsShowAchievements && !sIsSetting) {
			sIsSetting = true;
			// The Handler binds to the calling thread's Looper; the 1000 ms delay keeps the screen
			// flag set briefly after the result, so a rapid second call is still refused.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e(TAG, "set sIsShowAchievements false");
					sIsShowAchievements = false;
					sIsSetting = false;
				}
			}, 1000);
		}

		// Leader Board
		if (requestCode == REQUEST_LEADERBOARD && sIsShowLeaderBoard
				&& !sIsSetting) {
			sIsSetting = true;
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					Log.e(TAG, "set sIsShowLeaderBoard false");
					sIsShowLeaderBoard = false;
					sIsSetting = false;
				}
			}, 1000);
		}

		// Sign out.
		if ((resultCode == 10001)
				&& mGoogleApiClient.isConnected()) {
			Log.e(TAG, "google set sign out!");
			mGoogleApiClient.disconnect();
			sIsShowAchievements = false;
		}

		// Google in-app billing
		if (null != mHelper && isBuyPlay) {
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				Log.i(TAG, "onActivityResult handled by IABUtil.");
			} else {
				Log.i(TAG, "onActivityResult(success)!");
			}
		}
	}

	/**
	 * After the base class, permission results go to MelrarelSDK so its own permission requests
	 * can complete.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MelrarelSDK.getInstance().onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	/**
	 * Builds a client with the Plus and Games APIs and their scopes, without connecting it. A
	 * suspended connection reconnects at once.
	 */
	private void initGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

					@Override
					public void onConnected(Bundle bundle) {
						Log.e(TAG, "onConnected");
					}

					@Override
					public void onConnectionSuspended(int cause) {
						if (mGoogleApiClient != null) {
							mGoogleApiClient.connect();
						}
					}
				})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {
							@Override
							public void onConnectionFailed(
									ConnectionResult connectionResult) {
								Log.e(TAG, "onConnectionFailed");
								// While a resolution is in progress, further failures are ignored
								// so only one resolution activity is launched.
								if (mResolvingConnectionFailure) {
									// already resolving
									Log.d(TAG,
											"onConnectionFailed(): already resolving");
									return;
								}

								// if the sign-in button was clicked or if
								// auto sign-in is enabled,
								// launch the sign-in flow
								if (mSignInClicked || mAutoStartSignInFlow) {
									// Both triggers are cleared before resolving, so each click or
									// the one automatic start yields one resolution attempt. When
									// BaseGameUtils cannot start one, the resolving flag is
									// cleared so later failures are handled again.
									mAutoStartSignInFlow = false;
									mSignInClicked = false;
									mResolvingConnectionFailure = true;

									// Attempt to resolve the connection failure
									// using BaseGameUtils.
									if (!BaseGameUtils.resolveConnectionFailure(
											mContext, mGoogleApiClient,
											connectionResult, RC_SIGN_IN, "")) {
										mResolvingConnectionFailure = false;
									}
								}

							}
						}).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
				.addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}

	/**
	 * Marks an explicit request so that, if connect fails, onConnectionFailed starts the
	 * resolution flow.
	 */
	public void onSignIn() {
		mSignInClicked = true;
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	/**
	 * Needs mGoogleApiClient to exist, since isConnected is called on it directly. Games.signOut
	 * runs before disconnect, while the client is still connected.
	 */
	public void onSignOut() {
		mSignInClicked = false;
		if (mGoogleApiClient.isConnected()) {
			Games.signOut(mGoogleApiClient);
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * True only when the client exists and is connected; the Games methods below use it to choose
	 * between acting and starting sign-in.
	 */
	private boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	/**
	 * When not signed in, the unlock is dropped and only sign-in is started on the UI thread, so
	 * the caller must repeat it after connecting.
	 */
	public void unlockAchievements(String achievementsID) {
		if (isSignedIn()) {
			Games.Achievements.unlock(mGoogleApiClient, achievementsID);
		} else {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();
				}
			});
		}
	}

	/**
	 * Same pattern as unlockAchievements: without a connection the score is not queued, only
	 * sign-in is started.
	 */
	public void leaderBoardSubmitScore(long score,
			String googleGameLeaderboardID) {
		if (isSignedIn()) {
			Games.Leaderboards.submitScore(mGoogleApiClient,
					googleGameLeaderboardID, score);
		} else {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();
				}
			});
		}
	}

	/**
	 * The flag is set before startActivityForResult so repeated calls are refused until
	 * onActivityResult clears it one second after the leaderboard closes.
	 */
	public void leaderBoardDisplaying() {
		if (isSignedIn()) {
			if (sIsShowLeaderBoard) {
				Log.e(TAG, "showLeaderBoard ing");
				return;
			}
			sIsShowLeaderBoard = true;
			Intent intent = Games.Leaderboards
					.getAllLeaderboardsIntent(mGoogleApiClient);
			mContext.startActivityForResult(intent, REQUEST_LEADERBOARD);
		} else {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();
				}
			});
		}
	}

	/**
	 * Opens the achievements screen with RC_UNUSED. sIsShowAchievements blocks a second open until
	 * onActivityResult clears it one second after the result.
	 */
	public void showGoogleGameCenter() {
		if (isSignedIn()) {
			if (sIsShowAchievements) {
				Log.e(TAG, "showAchievements ing");
				return;
			}
			sIsShowAchievements = true;
			mContext.startActivityForResult(
					Games.Achievements.getAchievementsIntent(mGoogleApiClient),
					RC_UNUSED);
		} else {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onSignIn();
				}
			});
		}
	}
	// ========================google play game activity

}
