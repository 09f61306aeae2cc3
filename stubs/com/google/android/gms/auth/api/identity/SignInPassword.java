/*
 * Stand-in for Play services' SignInPassword as auth.result.SignInPasswordCreator builds it: it
 * keeps the id (field 1) and the password (field 2).
 */
package com.google.android.gms.auth.api.identity;

public final class SignInPassword {
    private final String id;
    private final String password;

    public SignInPassword(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
