// Stand-in for the provider of devices with no id service: always ready, hands in no id.
package sdk.util.device.id.provider;

import sdk.util.EventSink;
import sdk.util.SdkEvent;

public class UnsupportedOaidProvider implements EventSink {
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void dispatch(SdkEvent event) {
    }
}
