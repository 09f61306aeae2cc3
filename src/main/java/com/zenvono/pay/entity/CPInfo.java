/*
 * Holds the settings that identify a caller to the payment code (app key, app id, channel, game
 * name and game id) and lets Android pass them between components as a Parcelable. writeToParcel
 * flattens the five fields in a fixed order, and CREATOR rebuilds a fresh instance by reading them
 * back in that same order through the setters, so the two methods must always change together.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CPInfo implements Parcelable {
    private String appKey = "";
    private String appId = "";
    /**
     * These initial values stay in place whenever a constructor does not set the field; the one-
     * and two-argument constructors never touch channel, game name or game id.
     */
    private String channel = "Anfan";
    private String gameName = "";
    private int gameId = 32950;

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getGameId() {
        return this.gameId;
    }

    public String getGameName() {
        return this.gameName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }


    public CPInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Leaves appId at its empty default, so only the key is set.
     */
    public CPInfo(String appKey) {
        this.appKey = appKey;
    }

    public CPInfo() {
    }

    @Override
    public String toString() {
        return "CPInfo [appKey=" + appKey + ", appId=" + appId + ", channel="
                + channel + ", gameName=" + gameName +
                ", openOfficialLogin=]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format: createFromParcel reads the same five values
        // in the same order, so adding, removing or reordering a field on one side alone shifts
        // every later value.
        dest.writeString(appKey);
        dest.writeString(appId);
        dest.writeString(channel);
        dest.writeString(gameName);
        dest.writeInt(gameId);
    }

    public static final Creator<CPInfo> CREATOR = new Creator<CPInfo>() {

        @Override
        public CPInfo[] newArray(int size) {
            return new CPInfo[size];
        }

        @Override
        public CPInfo createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, so every default is overwritten by what was
            // written, including a null string.
            CPInfo info = new CPInfo();
            info.setAppKey(source.readString());
            info.setAppId(source.readString());
            info.setChannel(source.readString());
            info.setGameName(source.readString());
            info.setGameId(source.readInt());
            return info;
        }
    };
}
