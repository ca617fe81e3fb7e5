/*
 * Receiver for SdkEvent objects, with a readiness check ahead of dispatch.
 */
package sdk.util;

public interface EventSink {
    boolean isReady();
    void dispatch(SdkEvent event);
}
