/*
 * Puts a full-window close handle over the game after an interstitial and reports its closing
 * through the channel's inner ad callback. One shared instance is made lazily under the class
 * lock. showClosehandle inflates the closeview_other layout and binds one listener to its close
 * view. Only when isCloseable is true does the same listener also go on the whole overlay. That
 * listener detaches the overlay from its parent and then calls onCloseAd, and each listener
 * removes only the overlay it was made with.
 */
package com.pelvavik.channel.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Utils;

/**
 * 插屏广告的关闭把手：全屏点击开启时盖在游戏上，点击关闭后通过渠道广告回调上报关闭
 */
public class MndjAdInterface {
    private static MndjAdInterface mndjAdInterface;

    public static synchronized MndjAdInterface getInstance() {
        if (mndjAdInterface == null) {
            mndjAdInterface = new MndjAdInterface();
        }
        return mndjAdInterface;
    }

    /**
     * Puts the close handle over the activity. The last three arguments are not used.
     * @param isCloseable true: a tap anywhere on the handle closes it; false: only its close view
     */
    public void showClosehandle(final Activity activity, boolean isCloseable, int arg2, boolean arg3, boolean arg4) {
        final View closeView = activity.getLayoutInflater().inflate(
                Utils.getlayout(activity.getResources(), activity.getPackageName(), "closeview_other"), null);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) closeView.getParent()).removeView(closeView);
                ChannelSdkInterface.getInstance(activity).getAdCallBack().onCloseAd();
            }
        };
        closeView.findViewById(activity.getResources().getIdentifier("close", "id", activity.getPackageName()))
                .setOnClickListener(closeListener);
        if (isCloseable) {
            closeView.setOnClickListener(closeListener);
        }
        // MATCH_PARENT on both axes makes the overlay span the whole content area above the game.
        activity.addContentView(closeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
