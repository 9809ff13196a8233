// Stand-in for Unity's engine class, called members only; Unity ships the real one.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    // Logs what Unity would hand to the game object, e.g. "SoundService.muteMusic()".
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
