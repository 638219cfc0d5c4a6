/*
 * Callback that receives a JavaScript result string with an integer id.
 */
package com.zenreria.td.webview_plugin;

public interface JsBridge {
    void onJavascriptExecuted(String result, int id);
}
