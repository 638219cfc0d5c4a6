/*
 * Creates full-screen web views on an activity and keeps them in a registry keyed by integer id.
 * It then drives each view by id: loading and placing a page, running scripts and capturing a
 * screenshot. Script results go to the controller's javascriptListener tagged with the view's id,
 * whether they come from evaluateJavascript or from page code calling the HTMLOUT bridge.
 * Screenshots go to its callback as Base64 PNG text. createWebView must run for an id first,
 * because the other methods take the view straight from the registry, and a missing id gives null.
 */
package plugin.web.view.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout.LayoutParams;

import com.zenreria.td.webview_plugin.WebViewController;
import com.zenreria.td.webview_plugin.html2bitmap.Html2Bitmap;

import java.io.ByteArrayOutputStream;

import plugin.web.view.core.widget.PluginWebView;

public class WebViewManager {
    public final Activity context;
    public final WebViewController controller;
    public final Registry registry = new Registry();
    /**
     * This is the view that the delayed tasks target, read at the moment they fire.
     */
    public int instanceId;

    public static class Registry {
        public final SparseArray<PluginWebView> webViews = new SparseArray<>();
    }

    public WebViewManager(Activity context, WebViewController controller) {
        this.context = context;
        this.controller = controller;
    }

    public void createWebView(int id) {
        PluginWebView webView = new PluginWebView(context);
        // The anonymous object captures id, so bridge output is tagged with the id the view was
        // created under.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void processHTML(String html) {
                controller.javascriptListener.onJavascriptExecuted(html, id);
            }
        }, "HTMLOUT");
        // Reusing an id replaces the registry entry, but the earlier view stays in the content
        // layout.
        registry.webViews.put(id, webView);
        context.addContentView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadUrl(String url, int id, int top, boolean enabled, int leftReduce, int rightReduce) {
        PluginWebView webView = registry.webViews.get(id);
        // This cast holds because createWebView attached the view with FrameLayout params.
        LayoutParams params = (LayoutParams) webView.getLayoutParams();
        // For example, left 10, top 30, right 20 insets the view by those pixels, with the bottom
        // edge kept at zero.
        params.setMargins(leftReduce, top, rightReduce, 0);
        webView.setLayoutParams(params);
        webView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        webView.loadUrl(url);
    }

    public void evaluateJavascript(String script, int id) {
        registry.webViews.get(id).evaluateJavascript(script, result -> controller.javascriptListener.onJavascriptExecuted(result, id));
    }

    public void captureFullScreenShot(int id) {
        // Draws the root view, so the image covers the whole window hierarchy rather than only the
        // web view.
        Bitmap bitmap = new Html2Bitmap().draw(registry.webViews.get(id).getRootView());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP yields a single unbroken line of Base64 text.
        controller.callback.onResult(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), id);
    }
}
