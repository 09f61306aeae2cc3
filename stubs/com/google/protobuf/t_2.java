/*
 * Stand-in for protobuf-lite's Internal helper types that app.procstate.ApplicationProcessState
 * uses: a_2 is an enum with a wire number, b_2 maps numbers to values, c_2 checks numbers.
 * Only the members that the enum calls or overrides.
 */
package com.google.protobuf;

public final class t_2 {
    private t_2() {
    }

    public interface a_2 {
        int a();
    }

    public interface b_2 {
    }

    public interface c_2 {
    }
}
