/*
 * Stand-in for the AIHelp SDK's UserConfig: who the player talking to support is.
 */
package net.aihelp.config;

public class UserConfig {

    private final String userId;
    private final String userName;
    private final String serverId;
    private final String customData;

    UserConfig(String userId, String userName, String serverId, String customData) {
        this.userId = userId;
        this.userName = userName;
        this.serverId = serverId;
        this.customData = customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getCustomData() {
        return customData;
    }

    public static class Builder {

        private String userId;
        private String userName;
        private String serverId;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(userId, userName, serverId, customData);
        }
    }
}
