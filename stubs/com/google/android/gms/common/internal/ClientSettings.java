/*
 * Stand-in for Play services' ClientSettings, handed to a GmsClient; the callers read nothing
 * from it.
 */
package com.google.android.gms.common.internal;

public class ClientSettings {
}
