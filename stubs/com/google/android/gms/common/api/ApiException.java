/*
 * Stand-in for Google Play services' ApiException: a call to a Google API failed.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    /**
     * Takes a message in this stub; Play services' ApiException takes a Status.
     */
    public ApiException(String message) {
        super(message);
    }
}
