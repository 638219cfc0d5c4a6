/*
 * Runnable that, when run, posts a script to a handler after a delay. When the post fires, the
 * script is evaluated on the manager's current instance view, and its result reaches the script
 * listener through WebViewManager.evaluateJavascript.
 */
package plugin.web.view.core;

import android.os.Handler;

public class DelayedScriptTask implements Runnable {
    private final WebViewManager manager;
    private final int delay;
    private final String script;
    private final Handler handler;

    public DelayedScriptTask(WebViewManager manager, int delay, boolean enabled, int leftReduce, int rightReduce, String script, Handler handler) {
        this.manager = manager;
        this.delay = delay;
        this.script = script;
        this.handler = handler;
    }

    public void run() {
        // Both the manager's evaluation and instanceId are resolved only when the delayed post
        // runs.
        handler.postDelayed(() -> manager.evaluateJavascript(script, manager.instanceId), delay);
    }
}
