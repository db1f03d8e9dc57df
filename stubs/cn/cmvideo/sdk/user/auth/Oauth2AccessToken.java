package cn.cmvideo.sdk.user.auth;

import android.os.Bundle;
import android.text.TextUtils;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class Oauth2AccessToken {
	private String userId, usernum, token;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUserId(values.getString("userid"));
		accessToken.setUsernum(values.getString("usernum"));
		accessToken.setToken(values.getString("access_token"));
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsernum() {
		return usernum;
	}

	public void setUsernum(String usernum) {
		this.usernum = usernum;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
