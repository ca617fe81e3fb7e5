package OooO00o.OooO0OO.OooO00o.report;

import java.util.ArrayList;

public final class ReportParamKeys extends ArrayList<String> {
    public ReportParamKeys() {
        add("appkey");
        add("event");
        add("code");
        add("guid");
    }
}
