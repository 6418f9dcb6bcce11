package com.duoku.platform.single.callback;

/**
 * Stand-in for the Baidu channel SDK's callback: every answer arrives as one JSON string.
 */
public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
