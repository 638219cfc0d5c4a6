/*
 * Runnable that, when run, posts a screenshot request to a handler after a delay. The screenshot
 * uses the manager's instance id.
 */
package plugin.web.view.core;

import android.os.Handler;

public class DelayedScreenShotTask implements Runnable {
    private final WebViewManager manager;
    private final int delay;
    private final Handler handler;

    public DelayedScreenShotTask(WebViewManager manager, int delay, Handler handler) {
        this.manager = manager;
        this.delay = delay;
        this.handler = handler;
    }

    public void run() {
        // The lambda reads instanceId when it fires, not when it is posted, so a later change to
        // the id still takes effect.
        handler.postDelayed(() -> manager.controller.fullScreenShot(manager.instanceId), delay);
    }
}
