package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's game activity: a plain activity that the game's part runs on.
 */
public class UnityPlayerActivity extends Activity {
}
