package config;

/**
 * File names of the SDK's databases.
 */
public class DatabaseNames {
    /** The saved-accounts database (SdCardDBHelper), kept in FileManager.appFile. */
    public static final String DB_NAME = "zenvono_user.db";
}
