/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: UnitySendMessage hands a message to a
 * method of a GameObject in the engine. With no engine here, each message is written to the log
 * under the tag "UnityPlayer" as "object.method(message)".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
