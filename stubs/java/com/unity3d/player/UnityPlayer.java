/*
 * Stand-in for the Unity engine's player (a host program, not rebuilt here): the activity that
 * hosts the Unity player.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
