/*
 * Runs the launch and login sequence once and prints Lua's login answer. It asserts nothing, so it
 * passes whenever no step throws.
 */
package com.melvovio.zombie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the server stand-in runs, Main starts as Android starts it, the SDK
 * initialises, and the game asks for a login as its Lua does; each answer to Lua is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host.launch();
        Main.getPackageInfo(1);
        SDKHelper.login(2);
        System.out.println("Login answer to Lua: " + Host.lua("#2"));
    }
}
