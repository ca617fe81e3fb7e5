/*
 * Runs the logcat command for the newest entries at a minimum priority and collects its output and
 * error lines into one list that is safe for concurrent use. Two StreamDrainer threads read the
 * two streams at the same time, so neither pipe fills up and stalls the process, and each drainer
 * stops once its own 32 KB byte budget is spent. A ProcessKiller thread destroys the process after
 * 3 seconds in case waiting would hang. The drainers are never joined, so the returned list holds
 * whatever lines were added by the time readLogcat returns.
 */
package com.bytedance.tea.crash.logcat;

import android.os.Build;

import com.bytedance.tea.crash.util.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 读取 logcat 日志.
 */
public class LogcatReader {

    /**
     * Returns up to about length lines at or above level. For example, readLogcat(500, 3) runs
     * "logcat -t 500 *:W" and waits at most about 3 seconds.
     */
    public static List<String> readLogcat(int length, int level) {
        // Both drainer threads add to this list while the caller may already be iterating it, so a
        // copy-on-write list is used instead of a plain ArrayList.
        List<String> logs = new CopyOnWriteArrayList<>();
        Process process = null;
        try {
            String cmd[] = {
                    "logcat",
                    "-t", String.valueOf(length),
                    getLevelFilter(level),
            };
            process = Runtime.getRuntime().exec(cmd);
            StreamDrainer outDrainer = new StreamDrainer(process.getInputStream(), logs);
            outDrainer.start();
            StreamDrainer errDrainer = new StreamDrainer(process.getErrorStream(), logs);
            errDrainer.start();
            // The killer fires after 3000 ms whether or not the process has ended. Below API 26
            // the untimed waitFor below has no other bound, so this is what ends the wait there.
            new ProcessKiller(process, 3000).start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The timed wait returns after 3 s even if logcat is still running; the finally
                // block then destroys it.
                process.waitFor(3000, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return logs;
    }

    /**
     * Maps 0 to 5 onto the verbose, debug, info, warning, error and fatal filters. Any value
     * outside that range, such as -1 or 6, falls back to "*:V", which shows every priority.
     */
    private static String getLevelFilter(int level) {
        String[] array = {"*:V", "*:D", "*:I", "*:W", "*:E", "*:F"};
        if (level < 0 || level >= array.length) {
            level = 0;
        }
        return array[level];
    }

    private static class StreamDrainer extends Thread {

        // bytes limit.
        private static final int LIMIT = 32 * 1024;
        private InputStream stream;
        private List<String> lines;

        StreamDrainer(InputStream stream, List<String> lines) {
            this.stream = stream;
            this.lines = lines;
        }

        @Override
        public void run() {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            int sum = LIMIT;
            try {
                while ((line = reader.readLine()) != null) {
                    // Separator lines such as "--------- beginning of main" are skipped without
                    // being charged to the budget.
                    if (line.startsWith("---------")) {
                        continue;
                    }
                    // The budget is charged in UTF-8 bytes, not chars, and the stripped newline is
                    // not counted. If 100 bytes remain and the next line is 120 bytes, sum becomes
                    // -20: that line is dropped and reading stops.
                    sum -= line.getBytes("UTF-8").length;
                    if (sum < 0) {
                        break;
                    }
                    lines.add(line);
                }
            } catch (IOException ignored) {
            } finally {
                IoUtils.closeQuietly(reader);
            }
        }
    }

    private static class ProcessKiller extends Thread {

        private Process process;
        private long timeoutMs;

        public ProcessKiller(Process process, long timeoutMs) {
            this.process = process;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void run() {
            try {
                // An interruption is only printed; the process is destroyed either way, just
                // earlier.
                sleep(timeoutMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
