/*
 * Keeps string key/value data in two places: a private SharedPreferences store named
 * "hw_platform_store" (getData, addData), and an XML file of the same name under the app's files
 * directory, in a folder named after the package. addDataToXml rewrites that file with six account
 * fields, and getDataFromXml scans it for one tag and returns that tag's text. Both XML methods
 * first require external storage to report mounted; otherwise they write nothing or return "".
 * They print and swallow exceptions, so callers get "" or an unwritten file instead of an error.
 */
package com.lanberix.joycell.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HWPreferences {
	private static String TAG = "HWPreferences";
    /**
     * 取数据
     * @param context
     * @param key
     * @return
     */
    public static String getData(Context context, String key){
    	SharedPreferences sp = context.getSharedPreferences("hw_platform_store", context.MODE_PRIVATE);
        // A missing key yields the default empty string.
        return sp.getString(key, "");
    }
    /**
     * 存数据
     * @param context
     * @param key
     */
    public static void addData(Context context, String key, String value){
    	SharedPreferences sp=context.getSharedPreferences("hw_platform_store",
    			context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString(key,value);
        // commit writes synchronously before returning, and its success flag is ignored.
        editor.commit();
    }
    
    
    /**
	 * 在应用私有目录下创建账号目录，仅在新建目录时返回其路径，否则返回null
	 * @param context
	 * @return
	 */
	private static String getZenvovoDir(Context context) {
		String storageState = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(storageState)) {
			String filesPath = context.getFilesDir()
					.getAbsolutePath();
			File accountDir = new File(filesPath + File.separator
					+ context.getPackageName());
			// Once the directory exists this returns null, so funCreateHwAccountFile only creates
			// the file on the call that made the directory.
			if (!accountDir.exists()) {
				accountDir.mkdirs();
				return accountDir.getAbsolutePath();
			}
		}
		return null;
	}
	
	
	/**
	 * Create Account file
	 */
	private static void funCreateHwAccountFile(Context context){
		// Later calls skip creation here, but the FileOutputStream in addDataToXml still creates
		// the file, because the directory already exists.
		String filePath = getZenvovoDir(context);
		if (filePath != null) {
			File newfile = new File(filePath + File.separator + "hw_platform_store");
			if (!newfile.exists()){
				try {
					newfile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, "----funCreateHwAccountFile exception");
				}
			}
		}
	}
	
	/**
	 * Add Account xml
	 * @param hw_username
	 * @param hw_access_token
	 * @param hw_refresh_token
	 */
	public static void addDataToXml(Context context, String hw_username, String hw_access_token,
			String hw_refresh_token, String hw_accounts, String hw_refresh_tokens, String AuthType) {
		Log.e(TAG, "****addDataToXml userName:"+hw_username);
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.e(TAG, "sdcard不可用!");
			return;
		} else {
			try {
				/**
				 * 首先在应用私有目录下创建目录和文件
				 */
				funCreateHwAccountFile(context);
				// This path must stay identical to the one in getDataFromXml and to the folder and
				// file name built by the two helpers above.
				String path = context.getFilesDir().getAbsolutePath()
						+ File.separator + context.getPackageName()+ File.separator + "hw_platform_store";
				Log.e(TAG, "****create path:"+path);
				// Opening the output stream truncates the file, so every call replaces all six
				// fields rather than merging with earlier ones.
				File file = new File(path);
				// 创建文件输出流
				FileOutputStream os = new FileOutputStream(file);
				// 通过Pull获取序列化器
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlSerializer xmlSerializer = factory.newSerializer();
				// 将XML内容存入文件输出流中
				xmlSerializer.setOutput(os, "utf-8");
				xmlSerializer.startDocument("utf-8", true);
				// Only the outer element is placed in the namespace "root"; the six child elements
				// carry none.
				xmlSerializer.startTag("root", "zenvovo");
				// These tag names are the keys getDataFromXml looks up, e.g. key "hw_access_token"
				// returns the text written for that field.
				xmlSerializer.startTag(null, "hw_username");
				xmlSerializer.text(hw_username);
				xmlSerializer.endTag(null, "hw_username");

				xmlSerializer.startTag(null, "hw_access_token");
				xmlSerializer.text(hw_access_token);
				xmlSerializer.endTag(null, "hw_access_token");

				xmlSerializer.startTag(null, "hw_refresh_token");
				xmlSerializer.text(hw_refresh_token);
				xmlSerializer.endTag(null, "hw_refresh_token");

				xmlSerializer.startTag(null, "hw_accounts");
				xmlSerializer.text(hw_accounts);
				xmlSerializer.endTag(null, "hw_accounts");

				xmlSerializer.startTag(null, "hw_refresh_tokens");
				xmlSerializer.text(hw_refresh_tokens);
				xmlSerializer.endTag(null, "hw_refresh_tokens");

				xmlSerializer.startTag(null, "hw_AuthType");
				xmlSerializer.text(AuthType);
				xmlSerializer.endTag(null, "hw_AuthType");

				xmlSerializer.endTag("root","zenvovo"); 
				xmlSerializer.endDocument();

				os.flush();
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Get account xml
	 * @param key
	 * @return
	 */
	public static String getDataFromXml(Context context, String key) {
		Log.e(TAG, "****getDataFromXml key:"+key);
		// Stays "" if storage is unmounted, the file is missing, the key never appears, or an
		// exception occurs, including a null key failing at key.equals.
		String value = "";
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Log.d("HWPreferences", "sdcard不可用!");
			return value;
		} else {
			try {
				String path = context.getFilesDir().getAbsolutePath()
						+ File.separator + context.getPackageName()+ File.separator + "hw_platform_store";
				Log.e(TAG, "****path:"+path);
				File file = new File(path);
				if (!file.exists()) {
					value = "";
					return value;
				} else {
					// 创建文件输入流
					FileInputStream is = new FileInputStream(file);
					// 通过Pull获取解析器
					XmlPullParser pullParser = Xml.newPullParser();
					// 设置xml文件的编码和输入流
					pullParser.setInput(is, "UTF-8");
					// 获取第一个事件
					int type = pullParser.getEventType();
					// 判断当前的事件是不是文档结束事件
					while (type != XmlPullParser.END_DOCUMENT) {
						switch (type) {
						// 判断是否是开标签
							case XmlPullParser.START_TAG:
								String tagName = pullParser.getName();
								// Every matching start tag overwrites value, so if a tag appears
								// more than once the last one wins.
								if(key.equals(tagName)){
									// nextText leaves the parser on the matching end tag, so the
									// following next() continues after this element.
									value = pullParser.nextText();
								}
								break;
							default:
								break;
						}
						// 获取下一个事件
						type = pullParser.next();
					}
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
}
