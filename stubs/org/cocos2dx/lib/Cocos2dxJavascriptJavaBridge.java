// Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge (a game engine, not rebuilt): there is
// no JS engine here, so each script it is asked to evaluate is logged and kept in `evaluated`, oldest
// first.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String script) {
        evaluated.add(script);
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
        return 1;
    }
}
