/*
 * Holds a single mutable static limit that starts at 100.
 */
package ads.sdk.core.comparator;

public class Defaults {
    public static int defaultLimit = 100;
}
