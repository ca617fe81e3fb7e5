/*
 * A map prefilled with the current CacheInfo.guid and a launch event type.
 */
package app.stats;

import java.util.HashMap;

public final class LaunchEventMap extends HashMap<String, Object> {
    {
        put("cache_guid", CacheInfo.guid);
        put("event_type", "launch");
    }
}
