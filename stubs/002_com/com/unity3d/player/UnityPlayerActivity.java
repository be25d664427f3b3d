/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity (the Unity engine is not here): the
 * Activity the game's own Activity extends. It hosts no engine and shows no player view.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
