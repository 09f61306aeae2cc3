package auth.credentials;

/**
 * Has no members. It exists only to provide the CredentialsOperations type.
 */
public final class ClientMarker implements authapi.CredentialsOperations {
}
