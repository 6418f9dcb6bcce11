/*
 * Callback through which the game learns whether an ad succeeded or failed.
 */
package com.pelvavik.channel.common;

/**
 * 广告回调，由游戏实现
 */
public interface ChannelAdCallBack {
    void onSuccess();

    void onFailed();
}
