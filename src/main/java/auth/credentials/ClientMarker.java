package auth.credentials;

/**
 * Has no members. It exists only to provide the CredentialsApi type.
 */
public final class ClientMarker implements com.google.android.gms.auth.api.credentials.CredentialsApi {
}
