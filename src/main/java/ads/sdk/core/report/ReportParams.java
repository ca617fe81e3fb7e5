/*
 * Holds the four values reportActive signs, kept both as fields and as map entries under appkey,
 * event, code and guid, the names ReportParamKeys lists.
 */
package ads.sdk.core.report;

import java.util.HashMap;

public final class ReportParams extends HashMap<String, Object> {
    public final String appKey;
    public final int event;
    public final String code;
    public final String guid;

    public ReportParams(String appKey, int event, String code, String guid) {
        this.appKey = appKey;
        this.event = event;
        this.code = code;
        this.guid = guid;

        put("appkey", this.appKey);
        put("event", this.event);
        put("code", this.code);
        put("guid", this.guid);
    }

}
