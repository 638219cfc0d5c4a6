/*
 * Empty interface that declares no callback methods.
 */
package com.zenreria.td.webview_plugin;

public interface ErrorListener {
}
