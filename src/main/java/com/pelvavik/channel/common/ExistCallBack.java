/*
 * Callback the game implements; the channel's exit flow calls it before the process ends.
 */
package com.pelvavik.channel.common;

/**
 * 退出回调，由游戏实现
 */
public interface ExistCallBack {
    void exit();
}
