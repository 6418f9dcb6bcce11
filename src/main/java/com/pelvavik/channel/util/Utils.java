/*
 * Keeps process-wide SDK settings in static fields. initConfig reads an asset, undoes a byte shift
 * and parses the XML into configMap. It then starts three background threads that send device
 * parameters to the server and overwrite the ad switches in Constants, the ad interval and the
 * banner time. initConfig does not wait for them, so getters read defaults or config values until
 * each reply lands. The other helpers look up meta-data, layout ids, the app name and device ids.
 */
package com.pelvavik.channel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @ClassName:Utils
 */
public class Utils {
    /**
     * Tries the key as a String first. If that gives null or empty it falls back to getInt, which
     * yields 0 for a missing or non-int key, so a missing key returns "0". Null comes back only
     * when the lookup throws, e.g. when there is no meta-data bundle.
     */
    public static String getMetaDataStr(Context context,String key){
        String metaDataStr = null;
        try{
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaDataStr =applicationInfo.metaData.getString(key);
            if(TextUtils.isEmpty(metaDataStr)){
                metaDataStr =String.valueOf(applicationInfo.metaData.getInt(key));
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return metaDataStr;
    }

    public static int getlayout(Resources r,String p, String word){
        // Returns 0 when package p has no layout with that name.
        return r.getIdentifier(word, "layout", p);
    }
    
    /**
     * Blocking GET with 10-second connect, write and read timeouts, so it must not run on the main
     * thread. Returns the body text for a successful response with a body; otherwise, including on
     * IOException, it returns null.
     */
    public static String getString(String url) {
		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
		Request requestok = new Request.Builder().url(url).build();
		Response response = null;
		String content = null;
		try {
			response = client.newCall(requestok).execute();
			if (response.isSuccessful() && response.body() != null) {
				content = response.body().string();
			} else {
				response.close();
			}
		} catch (IOException e) {
			Log.e("Connection", "Connection err");
		}
		return content;
	}
    
    /**
     * Null until initConfig parses the asset; while null, every lookup returns null.
     */
    private static Map<String, Object> configMap;
    public static void initConfig(Context context){
    	try {
			InputStream is = context.getAssets().open("ly/gix");
			String content = decrypt(is);
			// Empty decoded text leaves configMap null, and converToMap itself returns null on a
			// parse error.
			if (!TextUtils.isEmpty(content)) {
				configMap = converToMap(content);
			}
			
			// Each of these starts a thread and returns at once; their getCommonParams calls read
			// the configMap set above.
			initSwitchs(context);
			initAdBannerTime(context);
			initAdIntervalTime(context);
		} catch (Exception e) {
			// A failure such as a missing asset also skips all three network threads, so the
			// Constants switches keep their defaults.
			Log.i("Utils", "初始化支付配置文件失败");
		}
    }
    
    public static String getConfigMapValStrArry(String key,int index){
    	// The entry must have been stored as String[] (tag with isarray="0"), or the cast throws.
    	// Index 2 needs at least three values.
    	String[] vals = (String[]) getConfigMapValObj(key);
		if(vals != null && vals.length >= (index+1)){
			return vals[index];
		}
		return null;
	}
    
    public static String getConfigMapValStr(String key){
		return (String) getConfigMapValObj(key);
	}
	
	public static Object getConfigMapValObj(String key){
		if(configMap == null)
			return null;
		return configMap.get(key);
	}
	
	
    public static void initSwitchs(final Context context){
    	new Thread(){
			public void run() {
				String param = getCommonParams(context);
				try {
					param = URLEncoder.encode(param, "UTF-8");
					String url = Constants.SDK_AD_URL + param;
					// getString returns null on any failure, so an unreachable server keeps the
					// previous switch values.
					String ret = getString(url);
					if (TextUtils.isEmpty(ret)) {
						return;
					}
					Log.i("Utils", "ret:" + ret);
					// E.g. a reply "1,0,1" sets the first three switches and sets the other five
					// to "" via getSwitch.
					String[] rets = ret.split(",");
					// 是否开启广告
					Constants.IS_OPEN_AD = getSwitch(rets, 0);
					// 是否开启插屏
					Constants.IS_OPEN_INTERSTITIAL_AD = getSwitch(rets, 1);
					// 是否开启轮询插屏默认点击全屏
					Constants.IS_FULL_SCREEN_CLICK = getSwitch(rets, 2);
					// 是否开启第三方广告
					Constants.IS_OPEN_OTHER_AD = getSwitch(rets, 3);
					// 是否第一次开启插屏广告走第三方
					Constants.IS_FIRST_OTHER_INTERSTITIAL_AD = getSwitch(rets, 4);
					// 是否第一次开启视频广告走第三方
					Constants.IS_FIRST_OTHER_VIDEO_AD = getSwitch(rets, 5);
					Constants.IS_CLOSE_CNIAD_OPEN_OTHERIAD = getSwitch(rets, 6);
					Constants.IS_FIRST_OTHER_BANNER_AD = getSwitch(rets, 7);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			};
    	}.start();
	}

	private static String getSwitch(String[] rets, int index) {
		if (rets == null || rets.length < index + 1) {
			return "";
		}
		return rets[index];
	}
    
    private static String isRemoveAd;
    /**
     * Starts from config REMOVE_AD, then the server switch overrides it: IS_OPEN_AD "0" gives "1"
     * and "1" gives "0". If it runs before initSwitchs' reply arrives, it sees the default "0" and
     * yields "1".
     */
    public static void initRemoveAd() {
    	isRemoveAd = getConfigMapValStr(Constants.REMOVE_AD);
    	if("0".equals(Constants.IS_OPEN_AD)){
    		isRemoveAd = "1";
    	}
    	if("1".equals(Constants.IS_OPEN_AD)){
    		isRemoveAd = "0";
    	}
    	Log.i("Utils", "isRemoveAd:"+isRemoveAd);
	}
    
    public static String getIsRemoveAd(){
    	return TextUtils.isEmpty(isRemoveAd) ? "0":isRemoveAd;
    }
    
    private static String adIntervalTime;
    public static void initAdIntervalTime(final Context context){
    	new Thread(){
			public void run() {
				// The config value is set first, so a failed request leaves the packaged interval
				// in place.
				adIntervalTime = getConfigMapValStr(Constants.AD_INTERVAL_TIME);
				String param = getCommonParams(context);
				try {
					param = URLEncoder.encode(param, "UTF-8");
					String url = Constants.SDK_ADIT_URL  + param;
					String ret = getString(url);
					if (TextUtils.isEmpty(ret)) {
						return;
					}
					adIntervalTime = ret;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			};
    	}.start();
	}
    
    private static String adBannerLoadTime;
    public static void initAdBannerTime(final Context context){
    	new Thread(){
			public void run() {
				adBannerLoadTime = getConfigMapValStr(Constants.AD_BANNER_TIME);
				String param = getCommonParams(context);
				try {
					param = URLEncoder.encode(param, "UTF-8");
					String url = Constants.SDK_BANNER_URL  + param;
					String ret = getString(url);
					if (TextUtils.isEmpty(ret)) {
						return;
					}
					adBannerLoadTime = ret;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			};
    	}.start();
	}
    public static int getAdIntervalTime(){
    	// A missing or non-numeric value gives 0; e.g. "30" gives 30.
    	if(TextUtils.isEmpty(adIntervalTime)){
    		return 0;
    	}
    	int time = 0;
    	try{
    		time = Integer.parseInt(adIntervalTime);
    	}catch (Exception e) {
			e.printStackTrace();
    	}
    	return time;
	}
    
    public static int getAdBannerTime(){
    	if(TextUtils.isEmpty(adBannerLoadTime)){
    		// 20000 is used when unset or unparsable; e.g. "abc" logs the exception and returns
    		// 20000.
    		return 20000;
    	}
    	int time = 20000;
    	try{
    		time = Integer.parseInt(adBannerLoadTime);
    	}catch (Exception e) {
			e.printStackTrace();
    	}
    	return time;
	}
    
    public static String getAppName(Context context){
    	try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			// A label with no resource id makes getString throw, so null is returned.
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Walks the XML with a pull parser and skips the "data" tag. Every other start tag becomes a
	 * key whose value is its trimmed text. An isarray="0" attribute splits that text on commas
	 * into a trimmed String[]; any other or absent value stores the text as is. A repeated tag
	 * keeps its last value, and any parse error discards the map and returns null.
	 */
	private static Map<String, Object> converToMap(String content){
    	Map<String, Object> map = new HashMap<String, Object>();
    	Object obj = null;
    	try {
    		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
    				.newInstance();
    		pullParserFactory.setNamespaceAware(true);
    		XmlPullParser xmlPullParser = pullParserFactory
    				.newPullParser();
    		xmlPullParser
    				.setInput(
    						new ByteArrayInputStream(content.getBytes()),
    						"utf-8");
    		int eventType = xmlPullParser.getEventType();
    		// 如果xml没有结束，则进行循环
    		while (eventType != XmlPullParser.END_DOCUMENT) {
    			switch (eventType) {
    				case XmlPullParser.START_DOCUMENT:// 文档开始事件
    					break;
    				case XmlPullParser.START_TAG:
    					// 标签开始事件,可以进行标签的解析
    					String nodeName = xmlPullParser.getName();
    					
    					if("data".equals(nodeName)){
    						break;
    					}
    					String isArry = "";
						if(xmlPullParser.getAttributeCount()>0){
							isArry = xmlPullParser.getAttributeValue(null, "isarray");
						}
						String text = xmlPullParser.nextText();
						text = text.trim();
						// E.g. text " a, b ,c " with isarray="0" becomes {"a","b","c"}.
						if("0".equals(isArry)){
							String[] vals = text.split(",");
							for(int i = 0,len = vals.length; i < len; i++){
								vals[i] = vals[i].trim();
							}
							obj = vals;
						}else{
							obj = text;
						}
						
						map.put(nodeName, obj);
    					break;
    				case XmlPullParser.END_TAG:
    					// 标签结束事件
    					break;
    			}
    			// 如果xml没有结束，则导航到下一个节点
    			xmlPullParser.next();
    			eventType = xmlPullParser.getEventType();
    		}
		} catch (Exception e) {
			return null;
		}
    	return map;
	}
	
	
	/**
	 * Reads the stream in 1024-byte chunks and subtracts 1 from each byte. Each chunk is decoded
	 * with the platform default charset, trimmed and appended, and the stream is closed at the
	 * end.
	 */
	private static String decrypt(InputStream is) throws Exception{
		int size = 0;
	    byte[] buffer = new byte[1024];
	    int len = buffer.length;
	    StringBuffer sb = new StringBuffer();
	    int a = 0;
	    while((size = is.read(buffer)) > 0){
	    	byte[] data = new byte[len];
	    	for(int i = 0; i < size; i++){
	    		a = buffer[i] == 0 ? -1 : buffer[i]-1 ;
	    		data[i] =(byte) (a);
	    	}
	    	sb.append(new String(data).trim());
	    }
	    is.close();
		return sb.toString();
	}
    
	
	/**
	 * Argument order sets the field positions in AD_PARAMS; MessageFormat prints a null config id
	 * as the text "null".
	 */
	private static String getCommonParams(Context context ){
		String g_id = getConfigMapValStr(Constants.G_ID);
		String c_id = getConfigMapValStr(Constants.C_ID);
		String imei = getIMEI(context);
		String imsi = getIMSI(context);
		String versionName = getVersionName(context);
		return MessageFormat.format(Constants.AD_PARAMS, g_id, c_id,
				imei, imsi, versionName);
	}
	
  public static final String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// A null id, or any exception such as a missing phone permission, becomes "".
			return imei == null ? "" : imei;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
    public static String getIMSI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String subscriberId = manager.getSubscriberId();
			return subscriberId == null ? "" : subscriberId;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
    
	private static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
