package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK: init only logs what it was given.
 */
public class TCAgent {
    public static void init(Context context, String appId, String channelId) {
        Log.i("TCAgent", "init " + appId + " " + channelId);
    }
}
