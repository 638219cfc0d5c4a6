/*
 * Callback that receives a string result tagged with an integer id.
 */
package com.zenreria.td.webview_plugin;

public interface ResultCallback {
    void onResult(String result, int id);
}
