package com.finder.ij.h;

/**
 * Stand-in for the other ad SDK's listener of reward videos: onReward comes when the video was
 * watched to its reward.
 */
public interface ADRewardListener extends ADListener {
    void onReward();
}
