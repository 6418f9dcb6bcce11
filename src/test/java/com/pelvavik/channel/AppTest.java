/*
 * Checks what the application does on its own start, plus the two activities shown before the
 * game. The class-wide server is running before each test's application is created, so the
 * start-up fetch, config read and SDK init are under way when a test begins, and the first test
 * only waits for them. The splash tests cover both permission paths, with and without a request.
 */
package com.pelvavik.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvavik.channel.common.JkyxActivity;
import com.pelvavik.channel.sdk.SplashActivity;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;
import com.unity3d.player.UnityPlayerActivity;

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

import switchserver.SwitchServer;

/** App start, splash, health advisory and the helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static SwitchServer server;

    /** Runs before the application of each test is made, so its start fetches from this server. */
    @BeforeClass
    public static void startSwitchServer() throws IOException {
        // Values that differ from the other tests (full-screen click and other video first off, a
        // 45000 ms interval and a 25000 ms banner period) show these were really fetched.
        server = SwitchServer.start("1,1,0,1,1,0,1,1", "45000", "25000");
    }

    @AfterClass
    public static void stopSwitchServer() {
        server.stop();
    }

    @Test
    public void appStartReadsConfigFetchesSwitchesAndStartsSdks() {
        // Fetching is asynchronous, so the test waits for the last switch and both times before
        // reading the rest.
        TestSupport.await(() -> "1".equals(Constants.IS_FIRST_OTHER_BANNER_AD)
                && Utils.getAdIntervalTime() == 45000 && Utils.getAdBannerTime() == 25000);
        // The first seven switches, in list order.
        assertEquals("1|1|0|1|1|0|1", Constants.IS_OPEN_AD + "|" + Constants.IS_OPEN_INTERSTITIAL_AD + "|"
                + Constants.IS_FULL_SCREEN_CLICK + "|" + Constants.IS_OPEN_OTHER_AD + "|"
                + Constants.IS_FIRST_OTHER_INTERSTITIAL_AD + "|" + Constants.IS_FIRST_OTHER_VIDEO_AD + "|"
                + Constants.IS_CLOSE_CNIAD_OPEN_OTHERIAD);
        // The config names ChannelPay as the channel class, which ChannelTest shows getInstance
        // builds.
        assertEquals("com.pelvavik.channel.sdk.ChannelPay", Utils.getConfigMapValStr(Constants.M_CCLS));
        // An index past the end of the goods prices gives null, not an exception.
        assertEquals("3000", Utils.getConfigMapValStrArry(Constants.GOODS_PRICES, 2));
        assertNull(Utils.getConfigMapValStrArry(Constants.GOODS_PRICES, 4));
        // Application start makes exactly one DKPlatform application call and one TCAgent init,
        // both before any activity exists.
        assertEquals("[invokeBDInitApplication com.dormera.papp.baidu]", TestSupport.logs("DKPlatform").toString());
        assertEquals("[init TD0000000000000000000000000000001 baidu_sjzs]", TestSupport.logs("TCAgent").toString());
    }

    @Test
    public void splashAsksForMissingPermissionsSwallowsBackThenOpensAdvisory() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher is the splash.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Nothing is granted yet, so all five permissions are requested.
        assertEquals(5, request.requestedPermissions.length);
        // Back is consumed while permissions are pending, and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // Robolectric records the system permission dialog as a started intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());

        // All-zero results mean every permission is granted; the splash then opens the advisory
        // and finishes.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[5]);
        assertEquals(JkyxActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithAllPermissionsOpensAdvisoryWhenResumed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.SEND_SMS", "android.permission.READ_SMS");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With all five already granted, the splash asks for nothing and opens the advisory
        // directly.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(JkyxActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void advisoryShowsItsImageThenOpensTheGame() {
        JkyxActivity jkyx = Robolectric.buildActivity(JkyxActivity.class).setup().get();
        ViewGroup content = jkyx.findViewById(android.R.id.content);
        // The advisory layout's first content child is an image.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // Nothing is started before the delay has passed.
        assertNull(shadowOf(jkyx).getNextStartedActivity());

        // Advancing two seconds of looper time fires the delayed hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(jkyx).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jkyx.isFinishing());
    }

    @Test
    public void helpersGiveTheLabelAndMetaData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Papp", Utils.getAppName(app));
        // With no metadata set, getMetaDataStr gives null.
        assertNull(Utils.getMetaDataStr(app, "CHANNEL"));

        Bundle metaData = new Bundle();
        metaData.putString("CHANNEL", "baidu");
        metaData.putInt("GAME_ID", 1001);
        // Metadata is swapped in through the package manager shadow.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertEquals("baidu", Utils.getMetaDataStr(app, "CHANNEL"));
        // An int entry comes back as its decimal string.
        assertEquals("1001", Utils.getMetaDataStr(app, "GAME_ID"));
    }
}
