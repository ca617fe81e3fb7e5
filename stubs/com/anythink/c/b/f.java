// Stand-in for the AnyThink SDK's splash dismiss info (obfuscated as com.anythink.c.b.f).
package com.anythink.c.b;

public class f {
}
