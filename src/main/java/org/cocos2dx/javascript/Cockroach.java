package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;

/**
 * Crash guard. An uncaught exception of any thread goes to the handler instead of ending the app:
 * worker threads through the default uncaught-exception handler, and the main thread by running its
 * message loop inside a loop that catches what a message throws and then loops again.
 */
public class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;

    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a thread that runs Looper.loop() has a loop to take over. A host that drives
                // the main queue itself (Robolectric) has none, and a nested loop would block it.
                if (!inLooperLoop()) {
                    return;
                }
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        sExceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                    }
                }
            }
        });

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                sExceptionHandler.handlerException(t, e);
            }
        });
    }

    private static boolean inLooperLoop() {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if ("android.os.Looper".equals(element.getClassName()) && "loop".equals(element.getMethodName())) {
                return true;
            }
        }
        return false;
    }
}
