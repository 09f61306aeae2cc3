/*
 * Holds one account's profile, login token and status flags, and is Serializable so it can be
 * passed or stored whole. An instance comes from the no-argument constructor, the four-argument
 * constructor, or newUserInfoWithData, which parses a JSON string and fills fields through the
 * setters. setToken also copies the token into the ApiClient singleton. The client's token
 * therefore matches this object's only when the token is changed through setToken. Most fields are
 * public, so they can be read directly or through the getters.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;

public class UserInfo implements Serializable{
	public String username;
	public String token;
	public String uid;
	public String openid;
	public String mobile;
	public String picurl;
	/**
	 * Kept as the server's text rather than a number; both constructors start it at "0".
	 */
	public String balance;
	public String password;
	/**
	 * Filled from the JSON key is_real. The boolean overload of setRealName writes this flag,
	 * while the String overload writes realName.
	 */
	public boolean isRealName;
	/**
	 * Neither constructor initializes avatar, so it stays null until newUserInfoWithData or
	 * setAvatar sets it.
	 */
	public String avatar;
	public String points;
	public String image;
	public String honor;
	public String loginTime;
	public int status;
	/**
	 * role, sub_nickname, switchSubId, country_2code, realName and idNum also start as null in
	 * both constructors, and the int fields start at 0.
	 */
	private Role role;
	public boolean isAdult;
	private String sub_nickname;
	private String switchSubId;
	public int is_guest;
	public String country_2code;
	public String email;
	private int regtype;
	private String realName;
	/**
	 * Filled from the JSON key card_no.
	 */
	private String idNum;
	private boolean isBindFacebook;
	private boolean isBindGoogle;
	private int actiontype;
	public int fee;
	public int heartbeat_time;
	public int socket_conn;
	
	/**
	 * Starts the String fields it touches at empty text, balance at "0" and both boolean flags at
	 * false; any field not listed here keeps its Java default.
	 */
	public UserInfo() {
		username = "";
		token = "";
		uid= "";
		openid = "";
		mobile = "";
		picurl = "";
		balance = "0";
		password = "";
		isRealName = false;
		points = "";
		image = "";
		honor = "";
		loginTime = "";
		email = "";
		isAdult=false;
	}
	
	/**
	 * Sets the four given values plus the same defaults as the no-argument constructor. The token
	 * is assigned directly, so unlike setToken it is not copied to ApiClient.
	 */
	public UserInfo(String uid, String username, String token, String mobile) {
		super();
		openid = "";
		picurl = "";
		balance = "0";
		password = "";
		isRealName = false;
		points = "";
		image = "";
		honor = "";
		loginTime = "";
		email = "";
		isAdult=false;
		this.uid = uid;
		this.username = username;
		this.token = token;
		this.mobile = mobile;
	}

	/**
	 * Parses a JSON object string into a new UserInfo. The keys token, username, mobile, avatar,
	 * uid and balance are required: if any is absent or the text is not valid JSON, the
	 * JSONException is printed and null is returned, so callers must check for null. Every other
	 * key is read only when present, so a missing one keeps the constructor default; for example,
	 * without is_adult the flag stays false.
	 */
	public static UserInfo newUserInfoWithData(String data){
		UserInfo userInfo = new UserInfo();
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Runs first and goes through setToken, so ApiClient already holds the new token even
			// when a later required key is missing and the method returns null.
			userInfo.setToken(jsonObject.getString("token"));
			userInfo.username = jsonObject.getString("username");
			userInfo.mobile = jsonObject.getString("mobile");
			userInfo.avatar = jsonObject.getString("avatar");
			userInfo.uid = jsonObject.getString("uid");
			userInfo.balance = jsonObject.getString("balance");
			if(jsonObject.has("openid")){
				userInfo.openid = jsonObject.getString("openid");
			}
			if(jsonObject.has("is_real")){
				userInfo.isRealName = jsonObject.getBoolean("is_real");
			}
			if(jsonObject.has("is_adult")){
				userInfo.isAdult = jsonObject.getBoolean("is_adult");
			}
			if(jsonObject.has("sub_nickname")){
				userInfo.sub_nickname = jsonObject.getString("sub_nickname");
			}
			if(jsonObject.has("real_name")){
				userInfo.setRealName(jsonObject.getString("real_name"));
			}
			if(jsonObject.has("card_no")){
				userInfo.setIdNum(jsonObject.getString("card_no"));
			}
			if(jsonObject.has("actiontype")){
				userInfo.setActiontype(jsonObject.getInt("actiontype"));
			}
			if(jsonObject.has("email")){
				userInfo.setEmail(jsonObject.getString("email"));
			}
			if(jsonObject.has("regtype")){
				userInfo.setRegtype(jsonObject.getInt("regtype"));
			}
			if(jsonObject.has("fee"))	{
				userInfo.setFee(jsonObject.getInt("fee"));
			}
			if(jsonObject.has("is_guest"))	{
				userInfo.setIs_guest(jsonObject.getInt("is_guest"));
			}
			if(jsonObject.has("heartbeat_time"))	{
				userInfo.setHeartbeatTime(jsonObject.getInt("heartbeat_time"));
			}
			if(jsonObject.has("socket_conn"))	{
				userInfo.setSocket_conn(jsonObject.getInt("socket_conn"));
			}
			if (jsonObject.has("country_2code")) {
				userInfo.setCountry_2code(jsonObject.getString("country_2code"));
			}
			return userInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Stores the real_name text; the boolean overload below sets the verification flag instead.
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * Direct writes to the public token field skip this step and leave ApiClient with the old
	 * value.
	 */
	public void setToken(String tk) {
		token = tk;
		//同步到ApiClient类。
		ApiClient.getInstance().setToken(token);
	}

	/**
	 * Lists fields only up to is_guest, and prints is_guest in quotes although it is an int;
	 * email, country_2code, regtype, fee and the later fields do not appear.
	 */
	@Override
	public String toString() {
		return "UserInfo{" +
				"username='" + username + '\'' +
				", token='" + token + '\'' +
				", uid='" + uid + '\'' +
				", openid='" + openid + '\'' +
				", mobile='" + mobile + '\'' +
				", picurl='" + picurl + '\'' +
				", balance='" + balance + '\'' +
				", password='" + password + '\'' +
				", isRealName=" + isRealName +
				", avatar='" + avatar + '\'' +
				", points='" + points + '\'' +
				", image='" + image + '\'' +
				", honor='" + honor + '\'' +
				", loginTime='" + loginTime + '\'' +
				", status=" + status +
				", role=" + role +
				", isAdult=" + isAdult +
				", sub_nickname='" + sub_nickname + '\'' +
				", switchSubId='" + switchSubId + '\'' +
				", is_guest='" + is_guest + '\'' +
				'}';
	}

	public void setRealName(boolean realName) {
		isRealName = realName;
	}

	public int getActiontype() {
		return actiontype;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBalance() {
		return balance;
	}

	public String getCountry_2code() {
		return country_2code;
	}

	public String getEmail() {
		return email;
	}

	public int getFee() {
		return fee;
	}

	public int getHeartbeatTime() {
		return heartbeat_time;
	}

	public String getHonor() {
		return honor;
	}

	/**
	 * Returns uid, the value that setUid writes.
	 */
	public String getId() {
		return uid;
	}

	/**
	 * Value from the JSON key card_no, null until set.
	 */
	public String getIdNum() {
		return idNum;
	}

	public String getImage() {
		return image;
	}

	public int getIs_guest() {
		return is_guest;
	}

	public String getLoginTime() {
		return loginTime;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * Returns openid, which newUserInfoWithData fills only when the key is present; otherwise it
	 * stays empty text.
	 */
	public String getOpenId() {
		return openid;
	}

	public String getPassword() {
		return password;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getPoints() {
		return points;
	}

	/**
	 * Returns the real_name text, null until set; the verification flag is read through
	 * isRealName().
	 */
	public String getRealName() {
		return realName;
	}

	public int getRegtype() {
		return regtype;
	}

	public Role getRole() {
		return role;
	}

	public int getSocket_conn() {
		return socket_conn;
	}

	public int getStatus() {
		return status;
	}

	public String getSub_nickname() {
		return sub_nickname;
	}

	public String getSwitchSubId() {
		return switchSubId;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public boolean isAdult() {
		return isAdult;
	}

	public boolean isBindFacebook() {
		return isBindFacebook;
	}

	public boolean isBindGoogle() {
		return isBindGoogle;
	}

	public boolean isRealName() {
		return isRealName;
	}

	public void setActiontype(int actiontype) {
		this.actiontype = actiontype;
	}

	public void setAdult(boolean adult) {
		isAdult = adult;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setBindFacebook(boolean bindFacebook) {
		isBindFacebook = bindFacebook;
	}

	public void setBindGoogle(boolean bindGoogle) {
		isBindGoogle = bindGoogle;
	}

	public void setCountry_2code(String country_2code) {
		this.country_2code = country_2code;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setHeartbeatTime(int heartbeat_time) {
		this.heartbeat_time = heartbeat_time;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIs_guest(int is_guest) {
		this.is_guest = is_guest;
	}

	public void setLoginTime(String loginTime) {
		this.loginTime = loginTime;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setOpenId(String openid) {
		this.openid = openid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setRegtype(int regtype) {
		this.regtype = regtype;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public void setSocket_conn(int socket_conn) {
		this.socket_conn = socket_conn;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSub_nickname(String sub_nickname) {
		this.sub_nickname = sub_nickname;
	}

	public void setSwitchSubId(String switchSubId) {
		this.switchSubId = switchSubId;
	}

	public void setUid(String id) {
		this.uid = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
