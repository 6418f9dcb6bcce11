/*
 * Checks interstitial, reward video, banner and remove-ad behaviour against switches fetched from
 * a SwitchServer. Each test serves an eight-entry switch list plus an ad interval and a banner
 * period in milliseconds. It then drops the earlier channel singleton, calls initSdk and drives
 * showAD with type 1 (interstitial), 2 (reward video), 3 (banner) or -3 (banner off). Reports land
 * in answers as "name success" or "name failed" in call order, so one string compare checks
 * outcomes and order together.
 */
package com.pelvavik.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormera.papp.game.R;
import com.finder.ij.h.ADShow;
import com.pelvavik.channel.common.ChannelAdCallBack;
import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import switchserver.SwitchServer;

/** Interstitial, reward video, banner and the remove-ad flag. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A banner period of 600000 ms, ten minutes, so no banner reload fires during a test.
     */
    private static final String NO_BANNER_RELOAD = "600000";
    private UnityPlayerActivity game;
    private SwitchServer server;
    private final List<String> answers = new ArrayList<>();

    /**
     * A fresh game activity per test; startChannel binds the channel to it.
     */
    @Before
    public void openGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // The skip flag is static, so it is cleared here or a skipped video would carry into the
        // next test.
        ADShow.playerSkipsVideo = false;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * serve blocks until Utils has fetched all three values, and newChannel forgets the singleton
     * so getInstance binds this test's activity. The final idle runs whatever initSdk posted to
     * the main looper.
     */
    private ChannelSdkInterface startChannel(String switches, String interval, String banner) throws Exception {
        server = TestSupport.serve(switches, interval, banner);
        ChannelSdkInterface channel = TestSupport.newChannel(game);
        channel.initSdk();
        TestSupport.idle();
        return channel;
    }

    private ChannelAdCallBack callBack(final String name) {
        return new ChannelAdCallBack() {
            @Override
            public void onSuccess() {
                answers.add(name + " success");
            }

            @Override
            public void onFailed() {
                answers.add(name + " failed");
            }
        };
    }

    @Test
    public void otherInterstitialFirstRaisesCloseHandleAndIntervalHoldsTheNext() throws Exception {
        // Switch positions, as AppTest reads them: ads, interstitial, full-screen click, other
        // ads, other interstitial first, other video first, IS_CLOSE_CNIAD_OPEN_OTHERIAD, other
        // banner first. Here the other SDK goes first and the interval is 1000 ms.
        ChannelSdkInterface channel = startChannel("1,1,1,1,1,1,0,1", "1000", NO_BANNER_RELOAD);
        // With ads switched on, the remove-ad flag reads "0".
        assertEquals("0", channel.getIsRemoveAd());

        channel.showAD(callBack("first"), 1);
        // The close view exists only while a close handle is in the window.
        View close = game.findViewById(R.id.close);
        assertNotNull(close);
        ((View) close.getParent()).performClick();
        // A tap on the view around the close button leaves the handle in place; only the close
        // view removes it.
        assertSame(close, game.findViewById(R.id.close));
        close.performClick();
        assertNull(game.findViewById(R.id.close));
        // Closing the interstitial reports onFailed to the game, not onSuccess.
        assertEquals("[first failed]", answers.toString());

        // Inside the 1000 ms interval the request fails at once and no handle appears.
        channel.showAD(callBack("too soon"), 1);
        assertNull(game.findViewById(R.id.close));
        assertEquals("[first failed, too soon failed]", answers.toString());

        // A real sleep of the whole interval, with no looper advance, is enough for the next
        // interstitial to show.
        Thread.sleep(1000);
        channel.showAD(callBack("later"), 1);
        assertNotNull(game.findViewById(R.id.close));
    }

    @Test
    public void channelInterstitialFailsOverToOtherAndFullScreenClickGatesTheHandle() throws Exception {
        // Other interstitial not first and IS_CLOSE_CNIAD_OPEN_OTHERIAD on: the channel
        // interstitial fails, the request moves to the other SDK, and the handle still appears.
        ChannelSdkInterface channel = startChannel("1,1,1,1,0,0,1,1", "0", NO_BANNER_RELOAD);
        channel.showAD(callBack("fallback"), 1);
        game.findViewById(R.id.close).performClick();
        assertEquals("[fallback failed]", answers.toString());

        // Setting the constant directly turns the handle off; the request then reports nothing, so
        // answers stays unchanged.
        Constants.IS_FULL_SCREEN_CLICK = "0";
        channel.showAD(callBack("no handle"), 1);
        assertNull(game.findViewById(R.id.close));
        assertEquals("[fallback failed]", answers.toString());
    }

    @Test
    public void rewardVideoSucceedsOnlyWhenWatchedToItsReward() throws Exception {
        ChannelSdkInterface channel = startChannel("1,1,1,1,1,1,0,1", "0", NO_BANNER_RELOAD);
        // idle runs the posted video result before the check.
        channel.showAD(callBack("watched"), 2);
        TestSupport.idle();
        assertEquals("[watched success]", answers.toString());

        // With the player skipping, the same request reports onFailed.
        ADShow.playerSkipsVideo = true;
        channel.showAD(callBack("skipped"), 2);
        TestSupport.idle();
        assertEquals("[watched success, skipped failed]", answers.toString());
    }

    @Test
    public void bannerDocksAtTheBottomReloadsEachPeriodAndGoes() throws Exception {
        // A 500 ms banner period makes a reload happen well inside the ten-second await.
        ChannelSdkInterface channel = startChannel("1,1,1,1,1,1,0,1", "0", "500");
        TestSupport.await(() -> TestSupport.banners(game).size() == 1);
        List<View> banners = TestSupport.banners(game);
        View first = banners.get(0);
        ViewGroup container = (ViewGroup) first.getParent();
        // The banner's container is a direct child of the decor view, docked at the bottom by
        // FrameLayout gravity.
        assertSame(game.getWindow().getDecorView(), container.getParent());
        assertEquals(android.view.Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        // A reload swaps in a new banner view and detaches the old one, leaving exactly one.
        TestSupport.await(() -> TestSupport.banners(game).size() == 1 && TestSupport.banners(game).get(0) != first);
        assertNull(first.getParent());

        // Type -3 removes the banner at once and sends no callback, and a further second brings no
        // reload.
        channel.showAD(callBack("banner off"), -3);
        assertEquals(0, TestSupport.banners(game).size());
        Thread.sleep(1000);
        TestSupport.idle();
        assertEquals(0, TestSupport.banners(game).size());
        assertTrue(answers.isEmpty());

        channel.showAD(callBack("banner again"), 3);
        TestSupport.await(() -> TestSupport.banners(game).size() == 1);
        // onDestroy removes the banner and also stops later reloads.
        channel.onDestroy();
        Thread.sleep(1000);
        TestSupport.idle();
        assertEquals(0, TestSupport.banners(game).size());
    }

    @Test
    public void channelAdsThatFailWithOtherAdsOffEndInFailure() throws Exception {
        // Ads on but other ads off: both requests fail synchronously, with no looper run before
        // the check.
        ChannelSdkInterface channel = startChannel("1,1,1,0,0,0,0,0", "0", NO_BANNER_RELOAD);
        channel.showAD(callBack("interstitial"), 1);
        channel.showAD(callBack("video"), 2);
        assertEquals("[interstitial failed, video failed]", answers.toString());
    }

    @Test
    public void adsSwitchedOffFailAtOnceAndRemoveAds() throws Exception {
        // First switch 0 turns ads off: remove-ad reads "1", both requests fail at once, and
        // initSdk shows no banner.
        ChannelSdkInterface channel = startChannel("0,1,1,1,1,1,0,1", "0", NO_BANNER_RELOAD);
        assertEquals("1", channel.getIsRemoveAd());
        channel.showAD(callBack("interstitial"), 1);
        channel.showAD(callBack("video"), 2);
        assertEquals("[interstitial failed, video failed]", answers.toString());
        assertEquals(0, TestSupport.banners(game).size());
    }

    @Test
    public void shortSwitchListsAndBadTimesFallBackToDefaults() throws Exception {
        // serve alone, without initSdk; a two-entry list leaves the missing switches as empty
        // strings.
        server = TestSupport.serve("x,1", "abc", "xyz");
        assertEquals("x|1||", Constants.IS_OPEN_AD + "|" + Constants.IS_OPEN_INTERSTITIAL_AD + "|"
                + Constants.IS_FULL_SCREEN_CLICK + "|" + Constants.IS_FIRST_OTHER_BANNER_AD);
        // Unparsable times fall back to 0 ms for the interval and 20000 ms for the banner period,
        // the same fallbacks serve waits for.
        assertEquals(0, Utils.getAdIntervalTime());
        assertEquals(20000, Utils.getAdBannerTime());
        ChannelSdkInterface channel = TestSupport.newChannel(game);
        // An unknown first switch such as x does not count as ads off, so remove-ad stays "0", yet
        // the interstitial still fails.
        assertEquals("0", channel.getIsRemoveAd());
        channel.showAD(callBack("unknown switch"), 1);
        assertEquals("[unknown switch failed]", answers.toString());
    }
}
