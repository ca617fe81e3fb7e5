/*
 * Unchecked exception carrying either a message or a wrapped cause.
 */
package sdk.util;

public final class SdkException extends RuntimeException {
    public SdkException(String msg) {
        super(msg);
    }

    public SdkException(Throwable cause) {
        super(cause);
    }
}
