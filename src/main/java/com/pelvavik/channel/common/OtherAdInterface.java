/*
 * Passes each ad request straight to GdtAdUtils and keeps no ad state of its own. getInstance
 * holds one shared instance and rebinds it to the activity given on every call, so initOtherAd
 * initialises with whichever activity asked last.
 */
package com.pelvavik.channel.common;

import android.app.Activity;

import com.dormera.ad.other.GdtAdUtils;

/**
 * 其它广告SDK包装类，交给GdtAdUtils
 */
public class OtherAdInterface {
    private static OtherAdInterface otherAdInterface;
    private Activity mactivity;

    public static synchronized OtherAdInterface getInstance(Activity activity) {
        if (otherAdInterface == null) {
            otherAdInterface = new OtherAdInterface();
        }
        // Rebound on every call, even when the instance already exists.
        otherAdInterface.mactivity = activity;
        return otherAdInterface;
    }

    public void initOtherAd() {
        GdtAdUtils.initGdtAd(mactivity);
    }

    public void showBanner() {
        GdtAdUtils.showBanner();
    }

    public void dismissBanner() {
        GdtAdUtils.dismissBanner();
    }

    public void showInterstitialAd() {
        GdtAdUtils.showGdtInterstitialAd();
    }

    public void showRewardVideoAd() {
        GdtAdUtils.showGdtRewardVideoAd();
    }

    public void onDestroy() {
        GdtAdUtils.onDestroy();
    }
}
