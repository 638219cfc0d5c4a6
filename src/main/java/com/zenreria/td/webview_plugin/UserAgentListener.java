/*
 * Callback that receives a bare user-agent string, with no id.
 */
package com.zenreria.td.webview_plugin;

public interface UserAgentListener {
    void onUserAgentStringReceived(String userAgent);
}
