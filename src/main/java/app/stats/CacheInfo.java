/*
 * Holds a shared static guid that LaunchEventMap reads for launch events.
 */
package app.stats;

public class CacheInfo {
    public static String guid = "";
}
