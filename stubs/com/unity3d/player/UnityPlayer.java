// Stand-in for Unity's UnityPlayer, the host that loads this plug-in: only the member the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
