package ad.sdk.core.net.log;

import com.brasaren.api.util.KLog;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes the HTTP traffic that the logging interceptor reports to the SDK's debug log.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        KLog.e(message);
    }
}
