// Stand-in for the AnyThink SDK's ATSplashAdExtraInfo: what a splash dismissal reports.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
