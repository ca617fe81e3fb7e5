/*
 * Marker type with no members, passed to EventSink.dispatch.
 */
package sdk.util;

public interface SdkEvent {
}
