/*
 * Checks the channel class built from config and its calls into DKPlatform: init order, pay
 * outcomes, pay messages, exit and lifecycle. Each test serves the switches, builds a game
 * activity, makes a new channel for it and clears the log, so the DKPlatform log list holds only
 * that test's calls. DKPlatform is one shared instance, so its pay answer is reset after each
 * test.
 */
package com.pelvavik.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.duoku.platform.single.DKPlatform;
import com.pelvavik.channel.common.ChannelPayCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.common.ExistCallBack;
import com.pelvavik.channel.sdk.ChannelPay;
import com.unity3d.player.UnityPlayerActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import switchserver.SwitchServer;

/** Channel start, pay, pay messages, exit, pause and lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private UnityPlayerActivity game;
    private SwitchServer server;
    private ChannelSdkInterface channel;
    /**
     * Callback results in the order they arrived.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void openGame() throws Exception {
        // Interval 0 and a ten-minute banner period keep timing out of these tests.
        server = TestSupport.serve("1,1,1,1,1,1,0,1", "0", "600000");
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        channel = TestSupport.newChannel(game);
        // Cleared after setup, so only the test's own calls are logged.
        ShadowLog.clear();
    }

    @After
    public void stopServer() {
        DKPlatform.getInstance().answerPayWith(DKPlatform.PAY_UNPAID);
        server.stop();
    }

    @Test
    public void channelComesFromConfigAndInitSdkStartsBaiduAndOtherAds() {
        // getInstance returns the configured ChannelPay, bound to this activity.
        assertTrue(channel instanceof ChannelPay);
        assertSame(channel, ChannelSdkInterface.getInstance(game));
        channel.initSdk();
        // initSdk calls init, then invokeBDInit, then bdgameInit, in this order.
        assertEquals("[init SDK_PAY, invokeBDInit, bdgameInit]", TestSupport.logs("DKPlatform").toString());
        assertEquals("[init]", TestSupport.logs("ADShow").toString());
        // initSdk also brings up a banner from the other SDK, since the other banner switch is on.
        TestSupport.await(() -> TestSupport.banners(game).size() == 1);
    }

    @Test
    public void payHandsGoodsToPayCentreAndReportsItsAnswer() {
        ChannelPayCallBack callBack = new ChannelPayCallBack() {
            @Override
            public void paySuccess() {
                answers.add("success");
            }

            @Override
            public void payFail() {
                answers.add("fail");
            }

            @Override
            public void payCancel() {
                answers.add("cancel");
            }
        };
        // A status set by answerPayWith stays for later calls: index 0 gets the default unpaid
        // 3011 (fail), index 3 gets 3010 (success), index 1 gets 3012 (cancel).
        channel.doChannelPay(0, callBack);
        DKPlatform.getInstance().answerPayWith(3010);
        channel.doChannelPay(3, callBack);
        DKPlatform.getInstance().answerPayWith(3012);
        channel.doChannelPay(1, callBack);
        // idle runs any reports posted to the main looper before the order is checked.
        TestSupport.idle();
        assertEquals("[fail, success, cancel]", answers.toString());
        // Each index maps to one goods entry: 0 is coins60 at 6.0 yuan with code 10001, 3 is
        // revive at 1.0 with 10004, and 1 is coins120 at 12.0 with 10002.
        assertEquals("[pay centre: coins60 6.0 yuan, code 10001, pay centre: revive 1.0 yuan, code 10004, "
                + "pay centre: coins120 12.0 yuan, code 10002]", TestSupport.logs("DKPlatform").toString());
    }

    @Test
    public void payMessagesReachTheHandlerOnceOneIsSet() {
        final List<String> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records what, then payIdx and chargeCode from the message's data bundle.
                received.add(msg.what + " " + msg.getData().getInt("payIdx") + " " + msg.getData().getString("chargeCode"));
            }
        };
        // Sent before any handler is set, this message is lost, not queued for later.
        channel.sendPayHandlerMsg(1, 0, "10001");
        channel.setHandler(handler);
        channel.sendPayHandlerMsg(2, 3, "10004");
        TestSupport.idle();
        assertEquals("[2 3 10004]", received.toString());
    }

    @Test
    public void exitGoesThroughBaiduThenTheGameAndEndsTheProcess() {
        // checkPermission allows everything, so installing the manager blocks nothing else.
        // checkExit records the status and throws, so System.exit cannot end the test JVM.
        SecurityManager trap = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                answers.add("process exit " + status);
                throw new SecurityException("exit trapped");
            }
        };
        System.setSecurityManager(trap);
        try {
            channel.exit(new ExistCallBack() {
                @Override
                public void exit() {
                    answers.add("game exit");
                }
            });
            // exit must end in System.exit; a normal return means it did not.
            fail("the process did not end");
        } catch (SecurityException expected) {
            assertEquals("[bdgameExit]", TestSupport.logs("DKPlatform").toString());
            // Order: the channel SDK's exit, then the game's callback, then exit status 0.
            assertEquals("[game exit, process exit 0]", answers.toString());
        } finally {
            // Restored in finally, so later tests run without the trap.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void pauseAndLifecycleReachBaiduAndDestroyTakesTheBanner() {
        channel.initSdk();
        TestSupport.await(() -> TestSupport.banners(game).size() == 1);
        // pauseGame, onResume and onPause reach bdgamePause and the resume and pause statistics
        // calls, in that order.
        channel.pauseGame();
        channel.onResume();
        channel.onPause();
        assertEquals("[init SDK_PAY, invokeBDInit, bdgameInit, bdgamePause, resumeBaiduMobileStatistic, "
                + "pauseBaiduMobileStatistic]", TestSupport.logs("DKPlatform").toString());
        // onDestroy removes the banner synchronously; no wait is needed.
        channel.onDestroy();
        assertEquals(0, TestSupport.banners(game).size());
    }
}
