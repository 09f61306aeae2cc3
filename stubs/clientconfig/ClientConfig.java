/*
 * Stand-in for Play services' ClientSettings, handed to a GmsClient; the callers read nothing
 * from it.
 */
package clientconfig;

public class ClientConfig {
}
