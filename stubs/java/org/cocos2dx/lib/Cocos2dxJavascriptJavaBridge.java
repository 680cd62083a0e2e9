/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge: there is no JavaScript engine here, so
 * each script is written to the log under this class's name for the start command and tests.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String value) {
        // Returns Log.i's count rather than the result of evaluating the script.
        return Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
