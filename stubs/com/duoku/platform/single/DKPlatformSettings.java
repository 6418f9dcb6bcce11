package com.duoku.platform.single;

/**
 * Stand-in for the Baidu channel SDK's settings: only the mode that the channel class starts in.
 */
public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
