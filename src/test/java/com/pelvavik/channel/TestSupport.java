package com.pelvavik.channel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavik.channel.common.ChannelSdkInterface;
import com.pelvavik.channel.util.Constants;
import com.pelvavik.channel.util.Utils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import switchserver.SwitchServer;

/** Helpers shared by the tests and the start. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the switch server with these answers and waits until Utils has fetched all three. */
    public static SwitchServer serve(String switches, String interval, String banner) throws IOException {
        final SwitchServer server = SwitchServer.start(switches, interval, banner);
        Utils.initConfig(RuntimeEnvironment.getApplication());
        String[] values = switches.split(",");
        final String lastSwitch = values.length > 7 ? values[7] : "";
        final int intervalTime = parse(interval, 0);
        final int bannerTime = parse(banner, 20000);
        await(() -> server.answered() >= 3 && lastSwitch.equals(Constants.IS_FIRST_OTHER_BANNER_AD)
                && Utils.getAdIntervalTime() == intervalTime && Utils.getAdBannerTime() == bannerTime);
        return server;
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits in real time (the clock of the app is Robolectric's) for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Forgets the channel made by an earlier test, as a new process would. */
    public static ChannelSdkInterface newChannel(Activity game) throws ReflectiveOperationException {
        Field instance = ChannelSdkInterface.class.getDeclaredField("channelSdkInterface");
        instance.setAccessible(true);
        instance.set(null, null);
        return ChannelSdkInterface.getInstance(game);
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The other SDK's banners now shown in the activity's window. */
    public static List<View> banners(Activity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        if (view instanceof TextView && "AD".contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }
}
