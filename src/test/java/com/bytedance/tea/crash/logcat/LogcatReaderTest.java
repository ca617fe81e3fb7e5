package com.bytedance.tea.crash.logcat;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogcatReaderTest {

    @Test
    public void readingLogcatNeverThrows() {
        // This host has no logcat: the reader gives what it collected (nothing) instead of failing.
        assertNotNull(LogcatReader.readLogcat(100, 9));
    }
}
