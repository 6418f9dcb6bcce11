/*
 * Callback the game implements to learn a payment's success, failure or cancellation.
 */
package com.pelvavik.channel.common;

/**
 * 支付回调，由游戏实现
 */
public interface ChannelPayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();
}
