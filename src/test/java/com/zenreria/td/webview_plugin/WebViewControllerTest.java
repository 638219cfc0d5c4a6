/*
 * Runs the controller under Robolectric against two web views, ids 1 and 2. Every listener appends
 * to one shared list, so each test can check both what arrived and in what order. Entries from the
 * script listener and the screenshot callback are prefixed with their view id and a colon, while
 * user-agent listener entries are the bare string. Tests read each view's shadow to see what was
 * loaded, evaluated or cleared.
 */
package com.zenreria.td.webview_plugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewControllerTest {
    private final WebViewController controller = new WebViewController();
    private final List<String> received = new ArrayList<>();

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The later delayed-task test expects scheduled work to land on view 1, the id passed
        // here.
        controller.createManager(1);
        controller.setJavascriptListener((result, id) -> received.add(id + ":" + result));
        controller.setUserAgentListener(received::add);
        controller.setCallback((png, id) -> received.add(id + ":" + png));
        controller.createWebView(1);
        controller.createWebView(2);
    }

    private ShadowWebView view(int id) {
        return shadowOf(controller.manager.registry.webViews.get(id));
    }

    @Test
    public void loadUrlPlacesAndShowsTheView() {
        // The arguments are url, id, top, enabled, left and right, so view 2 should get margins
        // 10, 30 and 20 and be hidden.
        controller.loadUrl("a:", 2, 30, false, 10, 20);
        controller.loadUrlWithOptions("b:", 1, 0, true, 0, 0, false);
        View two = controller.manager.registry.webViews.get(2);
        MarginLayoutParams params = (MarginLayoutParams) two.getLayoutParams();
        assertArrayEquals(new int[] {10, 30, 20, View.GONE}, new int[] {params.leftMargin, params.topMargin, params.rightMargin, two.getVisibility()});
        // addContentView places each view inside the activity's content frame.
        assertSame(UnityPlayer.currentActivity.findViewById(android.R.id.content), two.getParent());
        assertEquals("a:b:", view(2).getLastLoadedUrl() + view(1).getLastLoadedUrl());
        assertEquals(View.VISIBLE, controller.manager.registry.webViews.get(1).getVisibility());
    }

    @Test
    public void scriptResultAndHtmlReachTheListener() throws Exception {
        controller.evaluateJavascript("1+1", 2);
        // Stands in for the web view returning the script's value, which the listener then gets as
        // "2:2".
        view(2).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        controller.requestHtml(2);
        Object htmlOut = view(2).getJavascriptInterface("HTMLOUT");
        var processHtml = htmlOut.getClass().getMethod("processHTML", String.class);
        // The bridge object is an anonymous class from another package, so its method must be made
        // accessible before reflection can call it.
        processHtml.setAccessible(true);
        processHtml.invoke(htmlOut, "<p>");
        // requestHtml adds no entry itself; only the simulated bridge call does.
        assertEquals(List.of("2:2", "2:<p>"), received);
    }

    @Test
    public void delayedScriptAndShotWaitThenUseTheInstanceView() throws Exception {
        // Schedules from a separate thread, as the host does; the work runs only when the main
        // looper is advanced.
        Thread unity = new Thread(() -> {
            controller.evaluateJsDelayed("go()", 500, true, 0, 0);
            controller.scheduleFullScreenShot(500);
        });
        unity.start();
        unity.join();
        // The test expects nothing to have run at 599 ms, and both the script and the shot one
        // millisecond later.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(599));
        assertNull(view(1).getLastEvaluatedJavascript());
        assertTrue(received.isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("go()", view(1).getLastEvaluatedJavascript());
        // The screenshot arrives tagged with instance 1.
        assertTrue(received.get(0).startsWith("1:"));
    }

    @Test
    public void shotIsPngAndUserAgentReachesBothListeners() {
        controller.fullScreenShot(2);
        // Id 9 has no view, and the index checks below require that it adds nothing to the list.
        controller.fullScreenShot(9);
        String agent = controller.fetchUserAgent(2);
        controller.requestUserAgent();
        // The value from fetchUserAgent reaches the script listener tagged with 2, and
        // requestUserAgent sends the same string bare to the user-agent listener.
        assertEquals(List.of("2:" + agent, agent), received.subList(1, 3));
        // Skips the "2:" prefix and decodes; bytes 1 to 3 of every PNG file spell PNG.
        assertEquals("PNG", new String(Base64.getDecoder().decode(received.get(0).substring(2)), 1, 3));
    }

    @Test
    public void clearingTouchesOnlyThatView() {
        controller.clearHistory2(2);
        controller.clearAllData(1);
        // Clearing for unknown id 9 must not throw.
        controller.clearHistory2(9);
        controller.clearAllData(9);
        assertTrue(view(2).wasClearHistoryCalled() && view(1).wasClearCacheCalled() && view(1).wasClearFormDataCalled());
        // Clearing data on view 1 leaves view 2's cache untouched.
        assertFalse(view(2).wasClearCacheCalled());
    }
}
