/*
 * Base wrapper around a channel SDK: a single instance is created by reflection from a class name
 * in the config, and subclasses override hooks such as init, showBanner, showPopupAD, showVideoAD,
 * pay and the lifecycle calls. showAD routes a request by its type code and resets three step
 * fields, one per ad kind. Each kind tries an "other" SDK and the channel SDK in an order set by
 * constants, and a step field records which have been tried. Failures come back through
 * InnerAdCallBack, which tries the untried source or, once both are used, reports failure to the
 * caller's ChannelAdCallBack. Payments look up price, name and pay code by index and pass them to
 * the overridable pay.
 */
package com.pelvavik.channel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pelvavik.channel.ad.MndjAdInterface;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;

/**
 *渠道SDK包装类
 */
public class ChannelSdkInterface {
	
	protected static final String TAG = "ChannelSdkInterface";
	
	private ChannelPayCallBack channelPayCallBack;
	private ChannelAdCallBack channelAdCallBack;
	private static ChannelSdkInterface channelSdkInterface;
	private static Activity mactivity;
	private Handler payHandler;
	/**
	 * Static and overwritten by every showAD call, so InnerAdCallBack.onFailed routes by the most
	 * recently requested type.
	 */
	private static int adsw = 0;
    /**
     * Time in ms of the last interstitial attempt that passed the interval check; zero lets the
     * first request through.
     */
    private long showAdTime = 0L;
    /**
     * Each step holds one of the four constants below, and moves from AD_NOT_SHOW through one
     * source to ALL_AD_SHOW.
     */
    private int adIntervalStep = 0;   //插频广告展示步骤
    private int adBannerStep = 0;     //banner展示步骤
    private int adVideoStep = 0;      //视频展示步骤
    private static final int AD_NOT_SHOW = 0;
    private static final int OTHER_AD_SHOW = 1;
    private static final int CHANNEL_AD_SHOW = 2;
    private static final int ALL_AD_SHOW = 3;

    private OtherAdInterface otherAd;
    
	/**
	 * mactivity is replaced on every call, even after the instance exists. If reflection fails,
	 * this returns null and the next call tries again. The configured class needs an accessible
	 * no-argument constructor and must extend this class.
	 */
	public static synchronized ChannelSdkInterface getInstance(Activity activity) {
		mactivity = activity;
		if(channelSdkInterface == null){
			try {
				Class<?> cl = Class.forName(Utils.getConfigMapValStr(Constants.M_CCLS));	//渠道类名在配置文件中配置
				channelSdkInterface = (ChannelSdkInterface) cl.newInstance();
                Utils.initRemoveAd();
			} catch (Exception e) {
				Log.e(TAG, "初始化渠道SDK失败！");
				e.printStackTrace();
			}
		}
		return channelSdkInterface;
	}
	
	public void setHandler(Handler payHandler){
	    this.payHandler = payHandler;
	}
	
	/**
	 * 发送支付消息到payHandler
	 * @param what
	 * @param payIdx
	 * @param chargeCode
	 */
	public void sendPayHandlerMsg(int what,int payIdx,String chargeCode){
	    // Without a handler the pay message is silently dropped.
	    if(payHandler == null) return;
	    Message message = new Message();
	    message.what = what;
	    Bundle bundle = new Bundle();
	    bundle.putInt("payIdx", payIdx);
	    bundle.putString("chargeCode", chargeCode);
	    message.setData(bundle);
	    payHandler.sendMessage(message);
	}
	
	
	/**
	 * 初始化SDK，并展示banner广告
	 */
	public void initSdk(){
	    // otherAd stays null unless both switches are "1", and then every other-SDK path skips
	    // showing.
	    if("1".equals(Constants.IS_OPEN_AD) && "1".equals(Constants.IS_OPEN_OTHER_AD)){
	        otherAd = getAdInterfaceInstance(); 
	        if(otherAd != null){
	            otherAd.initOtherAd();
	        }
        }
	    init();
	    // Type 3 asks for a banner at start-up; the callback only logs.
	    showAD(new ChannelAdCallBack() {
	        
	        @Override
	        public void onSuccess() {
	            Log.i(TAG, "showBanner-onSuccess");
	        }
	        
	        @Override
	        public void onFailed() {
	            Log.i(TAG, "showBanner-onFailed");
	        }
	    },3);
	}

	public void init(){}
    
    protected void showVideoAD(){};
	
	/**
	 * 调用广告播放次数
	 * @param channelAdCallBack
	 * @param adsw 1代表插频广告,2代表视频广告,3代表banner广告,-3代表关闭banner广告
	 */
	public void showAD(ChannelAdCallBack channelAdCallBack,int adsw){
	    // A null callback skips this early exit, so the request goes on even with ads switched
	    // off.
	    if (!"1".equals(Constants.IS_OPEN_AD) && channelAdCallBack != null) {
            channelAdCallBack.onFailed();
            return;
        }
	    // Stored before dispatch because InnerAdCallBack routes failures by this value.
	    ChannelSdkInterface.adsw = adsw;
        this.channelAdCallBack = channelAdCallBack;
        // Resetting all steps makes each request start with neither source tried.
        adIntervalStep = AD_NOT_SHOW;
        adVideoStep = AD_NOT_SHOW;
        adBannerStep = AD_NOT_SHOW;

        if (ChannelSdkInterface.adsw == 1) {
            showAllIntervalAD();
        } else if (ChannelSdkInterface.adsw == 2) {
            showAllVideoAD();
        } else if (ChannelSdkInterface.adsw == 3){
            showAllBanner();
        }else if(ChannelSdkInterface.adsw == -3){
            dismissAllBanner();
        }else {
            channelAdCallBack.onFailed();
        }
	    
	}
	
	public void showAllBanner(){
        // Banner requests are gated by the interstitial switch. With step AD_NOT_SHOW,
        // onBannerFailed reports onFailed to the caller.
        if (!"1".equals(Constants.IS_OPEN_INTERSTITIAL_AD) && getAdCallBack() != null) {
            getAdCallBack().onBannerFailed();
            return;
        }
        if(!showOtherBannerAd()){
            Log.i(TAG, "showChannelBannerlAd");
            showChannelBannerlAd();
        }
    }
	
	public void dismissAllBanner(){
        if(otherAd != null){
            otherAd.dismissBanner();
        }
        dismissBanner();
    }
	
	/**
	 * 其它广告banner广告
	 * @return
	 */
	private boolean showOtherBannerAd(){
	    // Example: step 0 with the first-other-banner flag "1" moves to 1 and shows the other
	    // banner; if that fails, onBannerFailed calls showChannelBannerlAd, which moves to 3. With
	    // the flag not "1" this returns false, the channel goes first (step 2), and on its failure
	    // this moves 2 to 3 and shows the other banner.
	    if (!"1".equals(Constants.IS_OPEN_OTHER_AD)){
            return false;
        }
        if(adBannerStep == ALL_AD_SHOW) {
            return false;
        }
        if (adBannerStep == AD_NOT_SHOW && "1".equals(Constants.IS_FIRST_OTHER_BANNER_AD)) {
            adBannerStep = OTHER_AD_SHOW;
            // When otherAd is null the step still becomes OTHER_AD_SHOW and false is returned, so
            // the channel banner then moves the step to ALL_AD_SHOW.
            if(otherAd != null){
                otherAd.showBanner();
                return true;
            }
        }
        if (adBannerStep == CHANNEL_AD_SHOW) {
            adBannerStep = ALL_AD_SHOW;
            if(otherAd != null){
                otherAd.showBanner();
                return true;
            }
        }
        return false;
    }
	
	/*
     * 调用渠道发送的banner广告
     */
    public void showBanner(){}
    public void dismissBanner(){}
    private void showChannelBannerlAd(){
        if(adBannerStep == ALL_AD_SHOW) {
            return;
        }
        // The step advances before the remove-ad check, so onBannerFailed sees the source as tried
        // and falls back or fails correctly.
        if (adBannerStep == AD_NOT_SHOW) {
            adBannerStep = CHANNEL_AD_SHOW;
        }else if(adBannerStep == OTHER_AD_SHOW){
            adBannerStep = ALL_AD_SHOW;
        }
        if ("1".equals(Utils.getConfigMapValStr(Constants.REMOVE_AD))) {
            getAdCallBack().onBannerFailed();
            return;
        }
        showBanner();
    }
    
    /**
     * The channel subclasses and the other ad SDKs report ad events here; every event ends in one
     * call on the caller's channelAdCallBack, unless a fallback source is tried first.
     */
    private InnerAdCallBack adCallBack = new InnerAdCallBack(){

        @Override
        public void onSuccess() {
            channelAdCallBack.onSuccess();
        }

        @Override
        public void onFailed() {
            // Only interstitial (1) and video (2) failures are routed; for any other type nothing
            // reaches the caller.
            if(adsw == 1){
                doCallBackAdSwitch(adIntervalStep);
            }else if(adsw == 2){
                doCallBackAdSwitch(adVideoStep);
            }
        }

        @Override
        public void onShowAd(boolean isCloseable) {
            // With the switch "0" no close overlay is added for the shown ad.
            if("0".equals(Constants.IS_FULL_SCREEN_CLICK)){
                return;
            }
            MndjAdInterface.getInstance().showClosehandle(mactivity, isCloseable ,0 ,true, true);
        }

        @Override
        public void onCloseAd() {
            // Navigation keys are hidden again once the ad closes, before the fallback is chosen.
            hideNavKey(getContext());
            if("1".equals(Constants.IS_CLOSE_CNIAD_OPEN_OTHERIAD)){
                doCallBackAdSwitch(adIntervalStep);
            }else{
                channelAdCallBack.onFailed();
            }
        }

        @Override
        public void onBannerFailed() {
            Log.i(TAG, "onBannerFailed!"+adBannerStep);
            switch (adBannerStep) {
                case AD_NOT_SHOW:
                    channelAdCallBack.onFailed();
                    break;
                case OTHER_AD_SHOW:
                    showChannelBannerlAd();
                    break;
                case CHANNEL_AD_SHOW:
                    if(!showOtherBannerAd()){
                        channelAdCallBack.onFailed();
                    }
                    break;
                case ALL_AD_SHOW:
                channelAdCallBack.onFailed();
                    break;
    
                default:
                    channelAdCallBack.onFailed();
                    break;
            }
            
        }
        
    };
    
    public static void hideNavKey(Context context) {
        // API 12 to 18 can only hide navigation; from 19 IMMERSIVE_STICKY keeps it hidden after
        // swipes. The context must be an Activity, since it is cast.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = ((Activity) context).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);

        }
    }
    
    /**
     * 获取其它广告SDK实例
     * @return
     */
    private OtherAdInterface getAdInterfaceInstance(){
        return OtherAdInterface.getInstance(mactivity);
    }

    private void showAllIntervalAD() {
        if (!"1".equals(Constants.IS_OPEN_INTERSTITIAL_AD) && getAdCallBack() != null) {
            getAdCallBack().onFailed();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example: with an interval of 30000, a last attempt at 100000 and a request at 120000,
        // the gap of 20000 is too short, so the request fails and showAdTime stays 100000.
        if(currentTime - showAdTime < Utils.getAdIntervalTime()){
            getAdCallBack().onFailed();
            return;
        }
        // Recorded before either source is tried, so a failed attempt still starts a new interval.
        showAdTime = currentTime;
        if(!showOtherIntervalAd()){
            showChannelIntervalAd();
        }
    }
    
    /**
     * Shared fallback for interstitial and video failures; banners use onBannerFailed instead.
     * adsw selects which kind's show methods are tried.
     */
    private void doCallBackAdSwitch(int step){
        switch (step) {
            case AD_NOT_SHOW:
                //两个广告全没有，直接回调失败
                channelAdCallBack.onFailed();
                break;
            case OTHER_AD_SHOW:
                //其它广告失败，尝试渠道广告
                if(adsw == 1){
                    showChannelIntervalAd();
                }else if(adsw == 2){
                    showChannelVideoAd();
                }
                break;
            case CHANNEL_AD_SHOW:
                //渠道广告失败，尝试另外的SDK广告
                if(adsw == 1){
                    if(!showOtherIntervalAd()){
                        channelAdCallBack.onFailed();
                    }
                }else if(adsw == 2){
                    if(!showOtherVideoAd()){
                        channelAdCallBack.onFailed();
                    }
                }
                break;
            case ALL_AD_SHOW:
                //两个都调用过，回调失败
                channelAdCallBack.onFailed();
                break;

            default:
                channelAdCallBack.onFailed();
                break;
        }
    }
    
    /**
     * 其它广告插屏广告
     * @return
     */
    private boolean showOtherIntervalAd(){
        // Same step logic as showOtherBannerAd, driven by adIntervalStep and the
        // first-other-interstitial flag.
        if (!"1".equals(Constants.IS_OPEN_OTHER_AD)){
            return false;
        }
        if(adIntervalStep == ALL_AD_SHOW) {
            return false;
        }
        if (adIntervalStep == AD_NOT_SHOW && "1".equals(Constants.IS_FIRST_OTHER_INTERSTITIAL_AD)) {
            adIntervalStep = OTHER_AD_SHOW;
            if(otherAd != null){
                otherAd.showInterstitialAd();
                return true;
            }
        }
        if (adIntervalStep == CHANNEL_AD_SHOW) {
            adIntervalStep = ALL_AD_SHOW;
            if(otherAd != null){
                otherAd.showInterstitialAd();
                return true;
            }
        }
        return false;
    }
    
    /**
     * 调用渠道发送的插屏广告
     */
    private void showChannelIntervalAd(){
        if(adIntervalStep == ALL_AD_SHOW) {
            return;
        }
        if (adIntervalStep == AD_NOT_SHOW) {
            adIntervalStep = CHANNEL_AD_SHOW;
        }else if(adIntervalStep == OTHER_AD_SHOW){
            adIntervalStep = ALL_AD_SHOW;
        }
        // The step is already advanced, so onFailed hands over to the other SDK if it has not been
        // tried.
        if ("1".equals(Utils.getConfigMapValStr(Constants.REMOVE_AD))) {
            getAdCallBack().onFailed();
            return;
        }
        showPopupAD();
    }
    
    /**
     * 调用渠道的插屏窗口广告
     */
    protected void showPopupAD(){}
    
    /**
     * Unlike interstitials, video requests have no on/off switch or interval check here.
     */
    private void showAllVideoAD(){
        if(!showOtherVideoAd()){
            showChannelVideoAd();
        }
    }
    
    /**
     * Unlike the banner and interstitial versions, this does not check IS_OPEN_OTHER_AD, though
     * otherAd is only created when it is "1".
     */
    private boolean showOtherVideoAd(){
        if(adVideoStep == ALL_AD_SHOW) {
            return false;
        }
        if (adVideoStep == AD_NOT_SHOW && "1".equals(Constants.IS_FIRST_OTHER_VIDEO_AD)) {
            adVideoStep = OTHER_AD_SHOW;
            if(otherAd != null){
                otherAd.showRewardVideoAd();
                return true;
            }
        }
        if (adVideoStep == CHANNEL_AD_SHOW) {
            adVideoStep = ALL_AD_SHOW;
            if(otherAd != null){
                otherAd.showRewardVideoAd();
                return true;
            }
        }
        return false;
    }
    
    private void showChannelVideoAd(){
        if(adVideoStep == ALL_AD_SHOW) {
            return;
        }
        if (adVideoStep == AD_NOT_SHOW) {
            adVideoStep = CHANNEL_AD_SHOW;
        }else if(adVideoStep == OTHER_AD_SHOW){
            adVideoStep = ALL_AD_SHOW;
        }
        if ("1".equals(Utils.getConfigMapValStr(Constants.REMOVE_AD))) {
            getAdCallBack().onFailed();
            return;
        }
        showVideoAD();
    }
    
    /**
     * Only the other SDK is released; subclasses override this for channel cleanup.
     */
    public void onDestroy(){
        if (otherAd != null) {
            otherAd.onDestroy();
        }
    }
		
	/**
	 * 渠道退出游戏
	 * @param back
	 */
	public void exit(ExistCallBack back) {
	    back.exit();
	}

    protected static Activity getContext() {
        return mactivity;
    }
    
    public InnerAdCallBack getAdCallBack(){
        return adCallBack;
    }
    protected ChannelPayCallBack getChannelPayBack(){
        return channelPayCallBack;
    }

	/**
	 * 调用渠道支付
	 * @param goodsPrice
	 * @param goodsName
	 * @param payCode
	 */
	protected void pay(String goodsPrice,String goodsName,String payCode){
        // The base class has no payment, so it fails at once; channel subclasses override it.
        channelPayCallBack.payFail();
	};
	
	/**
	 * 渠道支付
	 * @param payIdx
	 * @param channelPayCallBack
	 */
	public void doChannelPay(int payIdx,ChannelPayCallBack channelPayCallBack){
		// Must be stored before pay runs, since pay reports through getChannelPayBack.
		this.channelPayCallBack=channelPayCallBack;
		// payIdx selects the same position in the price, name and pay-code config arrays.
		pay(Utils.getConfigMapValStrArry(Constants.GOODS_PRICES,payIdx),Utils.getConfigMapValStrArry(Constants.GOODS_NAME,payIdx),Utils.getConfigMapValStrArry(Constants.CHANNEL_PAYCODE,payIdx));
	}
	
	public String getIsRemoveAd(){
	    return Utils.getIsRemoveAd();
	}
	
	public void pauseGame(){}
	public void onStart(){}
	public void onResume(){}
	public void onPause(){}
	public void onStop(){}

	public void onNewIntent(Intent intent) {}

	public void onRestart() {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onKeyBack() {}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){};
	
	
}
