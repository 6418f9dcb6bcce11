/*
 * Adds show, close and banner-failure events to the game's ad callback for internal reporting.
 */
package com.pelvavik.channel.common;

/**
 * 渠道类和其它广告SDK上报广告结果的内部回调
 */
public interface InnerAdCallBack extends ChannelAdCallBack {
    void onShowAd(boolean isCloseable);

    void onCloseAd();

    void onBannerFailed();
}
