/*
 * A force-update switch, set true by VersionCheckCallback for level 1 and copied into
 * UpdateConfig.
 */
package app.update.manager;

public class ForceUpdateFlag {
    public static boolean forced = false;
}
