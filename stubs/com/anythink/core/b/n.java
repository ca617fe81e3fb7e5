// Stand-in for the AnyThink SDK's AdError (obfuscated as com.anythink.core.b.n).
package com.anythink.core.b;

public class n {
    private final String code;
    private final String desc;

    public n(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The full error text. */
    public String d() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
