/*
 * Stand-in for the Cocos2d-x engine's host activity (the engine itself is not in this
 * repository). It is a plain Activity: no GL surface, no native library; like the engine, it
 * sets a FrameLayout as its content view. The game's activity overrides secondHide(), which the
 * engine calls to hide the navigation bar.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    public void secondHide() {
    }
}
