/*
 * Forwards calls from the Unity player to a WebViewManager, which holds native web views in a
 * registry keyed by integer id. createManager or initManager must run first, because almost every
 * other method reads the manager field and either dereferences it or fails through requireNonNull.
 * Results reach the caller through the listener fields set by the setter methods. Delayed script
 * and screenshot work is posted to the main looper, and user-agent queries build a temporary
 * PluginWebView, read its string and destroy it.
 */
package com.zenreria.td.webview_plugin;

import plugin.web.view.core.widget.PluginWebView;
import plugin.web.view.core.WebViewManager;
import plugin.web.view.core.DelayedScriptTask;
import plugin.web.view.core.DelayedScreenShotTask;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

import com.unity3d.player.UnityPlayer;

import java.util.Objects;

public class WebViewController {
    public ResultCallback callback;
    public JsBridge javascriptListener;
    public WebViewManager manager;
    public UserAgentListener userAgentListener;

    /**
     * Unlike initManager, this also stamps the manager with the caller's instance id.
     */
    public void createManager(int instanceId) {
        WebViewManager webViewManager = new WebViewManager(UnityPlayer.currentActivity, this);
        webViewManager.instanceId = instanceId;
        this.manager = webViewManager;
    }

    public void setPageListener(PageListener pageListener) {
    }

    public void setErrorListener(ErrorListener errorListener) {
    }

    /**
     * Takes the same path as loadUrl; isPos is not handed to the manager.
     */
    public void loadUrlWithOptions(String url, int id, int top, boolean enabled, int leftReduce, int rightReduce, boolean isPos) {
        this.manager.loadUrl(url, id, top, enabled, leftReduce, rightReduce);
    }

    public void evaluateJavascript(String script, int id) {
        this.manager.evaluateJavascript(script, id);
    }

    public void createWebView(int id) {
        this.manager.createWebView(id);
    }

    public void loadUrl(String url, int id, int top, boolean enabled, int leftReduce, int rightReduce) {
        this.manager.loadUrl(url, id, top, enabled, leftReduce, rightReduce);
    }

    public void onTouchDown(int id, float x, float y) {
    }

    public void onTouchUp(int id, float x, float y) {
    }

    /**
     * A null manager throws from requireNonNull before the try block, so that failure reaches the
     * caller. The task first runs 100 ms after posting whatever delay is given; delay, the flags
     * and this handler are passed to the task itself.
     */
    public void evaluateJsDelayed(String script, int delay, boolean enabled, int leftReduce, int rightReduce) {
        WebViewManager webViewManager = this.manager;
        Objects.requireNonNull(webViewManager);
        try {
            // The handler posts to the main Looper, so any thread may call this.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedScriptTask(webViewManager, delay, enabled, leftReduce, rightReduce, script, handler), 100L);
        } catch (Exception unused) {
        }
    }

    public void fullScreenShot(int id) {
        WebViewManager webViewManager = this.manager;
        Objects.requireNonNull(webViewManager);
        try {
            webViewManager.captureFullScreenShot(id);
        } catch (Exception unused) {
        }
    }

    /**
     * The string is both returned and reported through the javascriptListener of the manager's
     * controller, tagged with id, so that listener must be set beforehand.
     */
    public String fetchUserAgent(int id) {
        WebViewManager webViewManager = this.manager;
        Objects.requireNonNull(webViewManager);
        PluginWebView webView = new PluginWebView(webViewManager.context);
        WebSettings settings = webView.getSettings();
        String userAgentString = settings.getUserAgentString();
        webView.destroy();
        webViewManager.controller.javascriptListener.onJavascriptExecuted(userAgentString, id);
        return userAgentString;
    }

    /**
     * An id with no registered view fails inside the try and is ignored silently.
     */
    public void clearHistory2(int id) {
        WebViewManager webViewManager = this.manager;
        Objects.requireNonNull(webViewManager);
        try {
            webViewManager.registry.webViews.get(id).clearHistory();
        } catch (Exception unused) {
        }
    }

    /**
     * The three calls run in order, so a failure part way leaves the earlier clears done;
     * clearCache(true) also removes disk-cached files. Failures are logged rather than thrown.
     */
    public void clearAllData(int id) {
        WebViewManager webViewManager = this.manager;
        Objects.requireNonNull(webViewManager);
        try {
            webViewManager.registry.webViews.get(id).clearHistory();
            webViewManager.registry.webViews.get(id).clearCache(true);
            webViewManager.registry.webViews.get(id).clearFormData();
        } catch (Exception e) {
            Log.e("clearAllData exc", e.toString());
        }
    }

    public void setUserAgentListener(UserAgentListener userAgentListener) {
        this.userAgentListener = userAgentListener;
    }

    /**
     * setUserAgentListener must have been called first; the result is delivered through the
     * listener, not returned.
     */
    public void requestUserAgent() {
        Activity activity = UnityPlayer.currentActivity;
        PluginWebView webView = new PluginWebView(activity);
        String userAgent = webView.getUserAgent();
        this.userAgentListener.onUserAgentStringReceived(userAgent);
        webView.destroy();
    }

    public void initManager() {
        this.manager = new WebViewManager(UnityPlayer.currentActivity, this);
    }

    // Hands the page's full HTML to the HTMLOUT JavaScript interface.
    public void requestHtml(int id) {
        this.manager.evaluateJavascript("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", id);
    }

    /**
     * As in evaluateJsDelayed, the task first runs after a fixed 100 ms, with delay and the
     * handler given to the task.
     */
    public void scheduleFullScreenShot(int delay) {
        WebViewManager webViewManager = this.manager;
        Objects.requireNonNull(webViewManager);
        // Unlike evaluateJsDelayed, there is no catch here.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelayedScreenShotTask(webViewManager, delay, handler), 100L);
    }

    public void setJavascriptListener(JsBridge jsBridge) {
        this.javascriptListener = jsBridge;
    }

    public void setCallback(ResultCallback resultCallback) {
        this.callback = resultCallback;
    }
}
