package com.finder.ij.h;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the other ad SDK, which can't be had here. A loaded banner is a plain placeholder
 * view in the container it is given; an interstitial reports onSuccess; a loaded reward video, once
 * shown, reports onSuccess, onReward (unless a test's own call lets the player skip it) and onClose,
 * and one not loaded reports onError.
 */
public class ADShow {
    private static final String TAG = "ADShow";
    private static ADShow instance;

    /** Only a test's own call sets this: the player closes the next videos before their reward. */
    public static boolean playerSkipsVideo;

    public static void init(Activity activity) {
        Log.i(TAG, "init");
        instance = new ADShow();
    }

    public static ADShow getInstance() {
        return instance;
    }

    public ADRewardNative adPreVideo(Activity activity, String position, ADRewardListener listener) {
        return new ADRewardNative(listener);
    }

    public void addInterstitial(Activity activity, boolean autoShow, String position, ADListener listener) {
        Log.i(TAG, "interstitial " + position);
        listener.onSuccess();
    }

    public ADBanner addBanner(Activity activity, ViewGroup container, boolean autoShow, String position,
            ADListener listener) {
        return new ADBanner(activity, container, listener);
    }

    public static class ADBanner {
        private final ViewGroup container;
        private final TextView placeholder;
        private final ADListener listener;

        ADBanner(Activity activity, ViewGroup container, ADListener listener) {
            this.container = container;
            this.listener = listener;
            placeholder = new TextView(activity);
            placeholder.setText("AD");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0, 90, 160));
        }

        /** Puts the placeholder into the container once, then reports onSuccess. */
        public void loadAd() {
            if (placeholder.getParent() == null) {
                container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, 120);
            }
            listener.onSuccess();
        }

        /** The stand-in keeps the banner until the caller reloads it. */
        public void setRefresh(int seconds) {
        }

        public void setShowClose(boolean showClose) {
        }

        public void removeBanner() {
            container.removeView(placeholder);
        }
    }

    public static class ADRewardNative {
        private final ADRewardListener listener;
        private boolean loaded;

        ADRewardNative(ADRewardListener listener) {
            this.listener = listener;
        }

        public void loadAd() {
            loaded = true;
        }

        public void showAd() {
            if (!loaded) {
                listener.onError(new ADError(1, "no video loaded"));
                return;
            }
            loaded = false;
            listener.onSuccess();
            if (!playerSkipsVideo) {
                listener.onReward();
            }
            listener.onClose();
        }
    }
}
