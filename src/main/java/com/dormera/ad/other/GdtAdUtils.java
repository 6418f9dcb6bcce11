/*
 * Wraps an ad SDK reached through ADShow for rewarded video, interstitial and banner ads,
 * reporting results to the channel ad callback from ChannelSdkInterface. initGdtAd must run first:
 * it stores the activity and builds and preloads the rewarded video that the show methods use.
 * Showing a video posts to a handler that shows it and loads the next one. The close callback
 * reports success only if onReward fired since the last show request. Banners are reloaded by a
 * Timer whose task posts to a handler, and each reload rebuilds a container docked to the bottom
 * of the window.
 */
package com.dormera.ad.other;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.finder.ij.h.ADError;
import com.finder.ij.h.ADListener;
import com.finder.ij.h.ADRewardListener;
import com.finder.ij.h.ADShow;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class GdtAdUtils
{
    private static final String TAG = "GdtAdUtils";
    private static Activity mactivity;
    private static ADShow.ADBanner bv;
    private static ADShow.ADRewardNative rewardVideoAD;
    private static Timer bannerTimer;
    private static FrameLayout bannerContainer;
    
    private static boolean isShowIntersitialAd;
    /**
     * Set by onReward and cleared by showGdtRewardVideoAd, so onClose reports success only when
     * the current show earned a reward.
     */
    private static boolean isVideoComplete;
    private static boolean isShowVideoAd;

    public static void initGdtAd(Activity activity)
    {
        Log.i(TAG, "初始化GDT广告");
        mactivity = activity;
        // ADShow must be initialised before adPreVideo is called on its instance in the next step.
        ADShow.init(activity);
        
        initGdtRewardVideoAd(activity);
        // Preloads the first video so the first show request has one ready.
        rewardVideoAD.loadAd();
    }

    //视频广告
    public static void initGdtRewardVideoAd(final Activity activity)
    {
        Log.i(TAG, "GDT视频广告---start");
        rewardVideoAD = ADShow.getInstance().adPreVideo(activity, "fuhuo", new ADRewardListener(){

            @Override
            public void onError(ADError e)
            {
                Log.i(TAG, "GDT视频广告---"+e.getErrorMsg());
            }

            @Override
            public void onSuccess()
            {
                Log.i(TAG, "GDT视频广告---onSuccess");
            }

            @Override
            public void onClose()
            {
                Log.i(TAG, "GDT视频广告---onClose");
                // Both branches go through the channel's InnerAdCallBack, where onFailed picks a
                // fallback by the current video step.
                if(!isVideoComplete){
                    ChannelSdkInterface.getInstance(activity).getAdCallBack().onFailed();
                }else{
                    ChannelSdkInterface.getInstance(activity).getAdCallBack().onSuccess();
                }
            }

            @Override
            public void onReward()
            {
                Log.i(TAG, "GDT视频广告---onReward");
                isVideoComplete = true;
            }
            
        });
        Log.i(TAG, "GDT视频广告---end");
    }
    
    //插屏广告
    public static void showGdtInterstitialAd()
    {
        Log.i(TAG, "展示GDT插屏广告!");
        // Built on every call with no preload, so each request makes its own load.
        ADShow.getInstance().addInterstitial(mactivity, true, "GroupIndex", new ADListener(){

            @Override
            public void onError(ADError e)
            {
                Log.i(TAG, "GDT插屏广告---"+e.getErrorMsg());
            }

            @Override
            public void onSuccess()
            {
                Log.i(TAG, "GDT插屏广告---onSuccess");
                // Tells the channel callback an interstitial appeared, which may add a close
                // overlay, depending on its full-screen-click setting.
                ChannelSdkInterface.getInstance(mactivity).getAdCallBack().onShowAd(false);
            }

            @Override
            public void onClose()
            {
                Log.i(TAG, "GDT插屏广告---onClose");
            }
        });
        Log.i(TAG, "GDT插屏广告---end");
    }
    
    /**
     * Created without a looper, so it runs on the looper of the thread that first loads this
     * class; the Timer thread posts here so view work leaves the timer thread.
     */
    private static Handler bannerHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            getBanner().loadAd();
        }
    };
    /**
     * The video is shown, then reloaded at once so the next request has one queued.
     */
    private static Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            rewardVideoAD.showAd();
            rewardVideoAD.loadAd();
        }
    };
    
     
    //banner广告
    public static void showBanner(){
        // Each call replaces the Timer of the previous one. dismissBanner and onDestroy cancel it.
        cancelBannerTimer();
        Timer timer = new Timer();       
        bannerTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                bannerHandler.sendEmptyMessage(0);
             }
        };
        int adBannerTime = Utils.getAdBannerTime(); 
        // The first reload runs after 10 ms, then every adBannerTime ms; Timer.schedule throws
        // IllegalArgumentException if that period is zero or negative.
        timer.schedule(timerTask,10,adBannerTime);
    }
    private static void cancelBannerTimer(){
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        // Drops a reload already queued by the timer, so none runs after cancelling.
        bannerHandler.removeMessages(0);
    }
    public static void dismissBanner(){
        cancelBannerTimer();
        if (bv != null) {
            try{
                bv.removeBanner();
            }catch(Exception e){
                e.printStackTrace();
            }
            bv = null;
        }
    }
    /**
     * Each call drops the previous banner and its container and adds a fresh full-width container
     * docked to the bottom of the decor view.
     */
    private static ADShow.ADBanner getBanner()
    {
        if(bv != null){
            try{
                bv.removeBanner();
                bv = null;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // The window's decor view is a FrameLayout on Android, which the bottom gravity of the
        // LayoutParams relies on.
        FrameLayout decorView = (FrameLayout) mactivity.getWindow().getDecorView();
        FrameLayout.LayoutParams bannerParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerParams.gravity = Gravity.BOTTOM;
        if (bannerContainer != null) {
            // Without this removal each timer tick would stack another empty container in the
            // decor view.
            decorView.removeView(bannerContainer);
        }
        bannerContainer = new FrameLayout(mactivity);
        decorView.addView(bannerContainer, bannerParams);
        bv = ADShow.getInstance().addBanner(mactivity, bannerContainer, true, "GroupIndex", new ADListener(){

            @Override
            public void onSuccess()
            {
                Log.i(TAG, "GDT-BANNER--onSuccess");
            }

            @Override
            public void onError(ADError e)
            {
                Log.i(TAG,String.format("GDT-BANNER onNoAD，eCode = %d, eMsg = %s", e.getErrorCode(), e.getErrorMsg()));
            }

            @Override
            public void onClose()
            {
                Log.i(TAG, "GDT-BANNER--onClose");
            }
        });
        bv.setRefresh(30);
        bv.setShowClose(true);
        return bv;
    }
   
    public static void onDestroy()
    {
        cancelBannerTimer();
        if(null != bv){
            bv.removeBanner();
        }
    }
    
    public static void showGdtRewardVideoAd()
    {
        // Cleared before the show is posted, so a reward from an earlier video cannot count for
        // this one.
        isVideoComplete = false;
        // If initGdtAd never ran, rewardVideoAD is null and the request does nothing, so no
        // callback reaches the caller.
        if(rewardVideoAD != null){
            Log.i(TAG, "展示GDT视频广告!");
            mHandler.sendEmptyMessage(0);
        }
    }
}
