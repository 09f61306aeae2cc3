/*
 * Stand-in for Play services' GoogleApiClient as far as auth.credentials.CredentialsClient uses
 * it: the types of its connection callback and connection failure listener.
 */
package apiclient;

public abstract class ApiClient {

    public interface ConnectedCallback {
    }

    public interface FailureListener {
    }
}
