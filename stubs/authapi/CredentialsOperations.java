/*
 * Stand-in for Play services' CredentialsApi, the type that auth.credentials.ClientMarker
 * provides; no member is called.
 */
package authapi;

public interface CredentialsOperations {
}
