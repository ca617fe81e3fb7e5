/*
 * A map prefilled with the event type "active".
 */
package app.update.manager;

import java.util.HashMap;

public final class ActiveEventMap extends HashMap<String, Object> {
    {put("event_type", "active");}
}
