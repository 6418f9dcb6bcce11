package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

/**
 * Stand-in for the Baidu channel SDK (sign-in, billing, ads, statistics), which can't be had here.
 * It answers through IDKSDKCallBack with the JSON fields that the channel class reads: init with
 * function_code 5001, then plain login and ad-init answers. The pay centre answers unpaid unless a
 * test's own call to answerPayWith sets another status; the exit answers at once, as if the player
 * confirmed it. Statistics and pause only log.
 */
public class DKPlatform {
    public static final String TAG = "DKPlatform";
    public static final int INIT_DONE = 5001;
    public static final int PAY_UNPAID = 3011;

    private static DKPlatform instance;
    private int payStatus = PAY_UNPAID;

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    /** Only a test's own call sets the pay centre's next answers. */
    public void answerPayWith(int status) {
        payStatus = status;
    }

    public void invokeBDInitApplication(Application application) {
        Log.i(TAG, "invokeBDInitApplication " + application.getPackageName());
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        Log.i(TAG, "init " + mode);
        callBack.onResponse("{\"function_code\":" + INIT_DONE + "}");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "invokeBDInit");
        callBack.onResponse("{\"function_code\":0,\"bd_uid\":\"guest\",\"bd_token\":\"\",\"bd_oauthid\":\"\"}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        answerDone("bdgameInit", callBack);
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callBack) {
        answerDone("bdgamePause", callBack);
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        answerDone("bdgameExit", callBack);
    }

    private static void answerDone(String call, IDKSDKCallBack callBack) {
        Log.i(TAG, call);
        callBack.onResponse("{\"function_code\":0}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "resumeBaiduMobileStatistic");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "pauseBaiduMobileStatistic");
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo propsInfo, Object mmData, Object gbData,
            IDKSDKCallBack callBack) {
        Log.i(TAG, "pay centre: " + propsInfo);
        callBack.onResponse("{\"function_status_code\":" + payStatus + "}");
    }
}
