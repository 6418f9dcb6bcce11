/*
 * Runs once at process start: loads the packaged config, runs the DKPlatform application-level
 * setup, then starts TCAgent with an app id and channel id read from that config.
 */
package com.pelvavik.channel.sdk;

import android.app.Application;

import com.duoku.platform.single.DKPlatform;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;
import com.tendcloud.tenddata.TCAgent;

/**
 * @ClassName:ChannelAppApplication
 * @Description: 渠道商依赖的Application
 */
public class ChannelAppApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because until it fills the config map the two lookups below return
        // null.
        Utils.initConfig(this);
        //调用百度sdk中需要的相关初始化操作的方法
        DKPlatform.getInstance().invokeBDInitApplication(this);

        // talkingdata
        String talkingdata_app_id = Utils.getConfigMapValStr(Constants.TD_APP_ID);
        String talkingdata_channel_id = Utils.getConfigMapValStr(Constants.TD_CHANNEL_ID);
        TCAgent.init(this, talkingdata_app_id, talkingdata_channel_id);
    }
}
