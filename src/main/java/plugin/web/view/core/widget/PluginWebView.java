/*
 * WebView with JavaScript turned on at construction, so scripts and the HTMLOUT bridge can run. It
 * reports the current user-agent string from its settings.
 */
package plugin.web.view.core.widget;

import android.content.Context;
import android.webkit.WebView;

public class PluginWebView extends WebView {
    public PluginWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public String getUserAgent() {
        return getSettings().getUserAgentString();
    }
}
