/*
 * Stand-in for protobuf-lite's Internal helper types that app.procstate.ApplicationProcessState
 * uses: EnumLite is an enum with a wire number, EnumLiteMap maps numbers to values, EnumVerifier
 * checks numbers. Only the members that the enum calls or overrides: the real
 * com.google.protobuf:protobuf-javalite also asks for EnumLiteMap.findValueByNumber and
 * EnumVerifier.isInRange, which the enum's map and verifier do not have.
 */
package com.google.protobuf;

public final class Internal {
    private Internal() {
    }

    public interface EnumLite {
        int getNumber();
    }

    public interface EnumLiteMap {
    }

    public interface EnumVerifier {
    }
}
