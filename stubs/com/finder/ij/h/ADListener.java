package com.finder.ij.h;

/**
 * Stand-in for the other ad SDK's listener of banners and interstitials.
 */
public interface ADListener {
    void onSuccess();

    void onError(ADError e);

    void onClose();
}
