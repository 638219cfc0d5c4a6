/*
 * Drives the controller end to end as a host game would, creating, loading, capturing and querying
 * two web views with ids 0 and 1. It prints whatever the listeners receive instead of asserting
 * anything.
 */
package com.zenreria.td.webview_plugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Plays Unity's part: drives the plug-in as the game's scripts do.
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // The host's activity slot is filled with a Robolectric activity before the controller is
        // built.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewController controller = new WebViewController();
        controller.initManager();
        // The result of fetchUserAgent comes back through this script listener, hence the label.
        controller.setJavascriptListener((agent, id) -> System.out.println(id + " user agent: " + agent));
        // Prints only the first 30 characters of the Base64 PNG text.
        controller.setCallback((png, id) -> System.out.println(id + " shot: " + png.substring(0, 30)));
        for (int id = 0; id < 2; id++) {
            controller.createWebView(id);
            controller.loadUrl("https://example.com/", id, 0, true, 0, 0);
            controller.fullScreenShot(id);
            controller.fetchUserAgent(id);
        }
    }
}
