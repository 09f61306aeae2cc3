/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine itself is not in this
 * repository). It is a plain Activity: no GL surface, no native library. The game's activity
 * overrides secondHide(), which the engine calls to hide the navigation bar.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void secondHide() {
    }
}
