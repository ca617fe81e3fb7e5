/*
 * Runs the heartbeat while the window has focus: gaining focus posts a self-repeating one-second
 * task on the reporter's view, and losing focus removes it. The task, tick count and view live on
 * HeartbeatReporter.
 */
package ads.sdk.core.report;

import android.content.Context;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class HeartbeatFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

    public final HeartbeatReporter heartbeat;
    public final Context context;

    public HeartbeatFocusListener(HeartbeatReporter heartbeat, Context context) {
        this.heartbeat = heartbeat;
        this.context = context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //焦点切换的操作
        if (hasFocus) {
            //发送事件
            if (heartbeat.heartbeatTask == null) {
                heartbeat.heartbeatTask = new Runnable() {
                    @Override
                    public void run() {
                        // Rescheduled first, so the next tick is queued before the event is sent.
                        heartbeat.view.postDelayed(this, 1000);
                        int count = ++heartbeat.tickCount;
                        // tickCount is not reset on focus loss, so value "0" goes out only while
                        // the count is 1; ticks 1, 10, 20 send "0", "10", "10".
                        if (count % 10 == 0 || count == 1) {
                            heartbeat.sendEvent(context, new HashMap<String, Object>() {{
                                put("event_type", "xintiao");
                                put("value", heartbeat.tickCount == 1 ? "0" : "10");
                            }});
                        }
                    }
                };
                heartbeat.view.post(heartbeat.heartbeatTask);
            }
        } else {
            heartbeat.view.removeCallbacks(heartbeat.heartbeatTask);
            // Clearing the task lets the next focus gain build and post a fresh one.
            heartbeat.heartbeatTask = null;
        }
    }
}
