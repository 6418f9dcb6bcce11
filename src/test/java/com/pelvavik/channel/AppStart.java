/*
 * Runs the whole start path in one test, following each intent the previous activity actually
 * started: launcher splash, permission answer, advisory, game. Once the switches are fetched, it
 * calls each channel entry point once (init, interstitial, reward video, banner, pay, pause) and
 * logs every callback under the tag Game. ShadowLog prints the app's own logs to standard output,
 * so the run reads as a log of the start.
 */
package com.pelvavik.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelPayCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Constants;

import java.io.IOException;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import switchserver.SwitchServer;

/**
 * The start: `mvn -q test -Dtest=AppStart` launches the app from its manifest as a phone would, with
 * the stand-in switch server running, passes the splash and the advisory into the game activity and
 * does the game's part, printing the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String TAG = "Game";
    /**
     * Started before the test's activities are built and stopped after the class.
     */
    private static SwitchServer server;

    @BeforeClass
    public static void startSwitchServer() throws IOException {
        ShadowLog.stream = System.out;
        // All ads on with the other SDK first; interval and banner period both 30000 ms.
        server = SwitchServer.start("1,1,1,1,1,1,0,1", "30000", "30000");
    }

    @AfterClass
    public static void stopSwitchServer() {
        server.stop();
    }

    /**
     * Builds whatever activity class the intent names, by reflection, and takes it through setup,
     * so each step follows the app's own navigation.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Log.i(TAG, "opening " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ChannelAdCallBack callBack(final String ad) {
        return new ChannelAdCallBack() {
            @Override
            public void onSuccess() {
                Log.i(TAG, ad + ": onSuccess");
            }

            @Override
            public void onFailed() {
                Log.i(TAG, ad + ": onFailed");
            }
        };
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // The first started intent is the system permission request; taking it off the queue lets
        // the next call return the advisory.
        shadowOf(splash).getNextStartedActivity();
        // new int[n] is all zeros, which is PERMISSION_GRANTED for every permission.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        Activity jkyx = open(shadowOf(splash).getNextStartedActivity());
        // Two seconds of looper time covers the advisory's delay before it starts the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity game = open(shadowOf(jkyx).getNextStartedActivity());
        // The fetch is asynchronous; three answers plus the last switch applied mean every value
        // is in place.
        TestSupport.await(() -> server.answered() >= 3 && "1".equals(Constants.IS_FIRST_OTHER_BANNER_AD));

        ChannelSdkInterface channel = ChannelSdkInterface.getInstance(game);
        channel.initSdk();
        channel.showAD(callBack("interstitial"), 1);
        channel.showAD(callBack("reward video"), 2);
        // idle delivers the reward video result before the banner is requested.
        TestSupport.idle();
        channel.showAD(callBack("banner"), 3);
        TestSupport.await(() -> TestSupport.banners(game).size() == 1);
        // Nothing here sets a pay answer, so the default unpaid status leads to payFail.
        channel.doChannelPay(0, new ChannelPayCallBack() {
            @Override
            public void paySuccess() {
                Log.i(TAG, "pay: paySuccess");
            }

            @Override
            public void payFail() {
                Log.i(TAG, "pay: payFail");
            }

            @Override
            public void payCancel() {
                Log.i(TAG, "pay: payCancel");
            }
        });
        channel.pauseGame();
        Log.i(TAG, "done");
    }
}
