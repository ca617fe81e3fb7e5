/*
 * Key names that reportActive signs over; they are sorted before use.
 */
package ads.sdk.core.report;

import java.util.ArrayList;

public final class ReportParamKeys extends ArrayList<String> {
    public ReportParamKeys() {
        add("appkey");
        add("event");
        add("code");
        add("guid");
    }
}
