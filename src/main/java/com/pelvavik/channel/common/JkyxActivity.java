/*
 * Shows the advisory layout, then after two seconds starts the game activity and finishes itself.
 * The delay is posted to a Handler on the main looper, so a test reaches the hand-over by
 * advancing that looper by SHOW_TIME.
 */
package com.pelvavik.channel.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 健康游戏忠告页，展示后进入游戏
 */
public class JkyxActivity extends Activity {
    private static final long SHOW_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getlayout(getResources(), getPackageName(), Constants.LAYOUT_JKYX));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(JkyxActivity.this, UnityPlayerActivity.class));
                // Finishing drops the advisory, so back from the game does not return to it.
                finish();
            }
        }, SHOW_TIME);
    }
}
