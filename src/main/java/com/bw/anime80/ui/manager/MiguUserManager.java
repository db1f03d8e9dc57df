/*
 * Manages a user's login session with the CmVideo SDK. initSdk registers a CoreHandler with
 * CmVideoCoreService.init, whose initCallback keeps the delivered SDK instance and, on success,
 * loads the saved user id, number and token from private SharedPreferences into mAccessToken.
 * authorize starts the SDK's authorization flow, and an MIGUAuthHandler parses the result Bundle,
 * persists a valid token and calls onSuccess, or else passes the bundle's "code" to onError.
 * serviceAuth sends the held user id and token for a goods id, so a token must be loaded or saved
 * first. mAccessToken is state shared by the handler, initAccessToken and saveAccessToken.
 */
package com.bw.anime80.ui.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import cn.cmvideo.sdk.common.constants.ResultCode;
import cn.cmvideo.sdk.core.CmVideoCoreSdk;
import cn.cmvideo.sdk.core.handler.CmVideoCoreHandler;
import cn.cmvideo.sdk.core.service.CmVideoCoreService;
import cn.cmvideo.sdk.service.auth.bean.Codec;
import cn.cmvideo.sdk.service.auth.handler.ServiceAuthHandler;
import cn.cmvideo.sdk.user.auth.AuthHandler;
import cn.cmvideo.sdk.user.auth.Oauth2AccessToken;

import com.bw.anime80.ui.utils.RSA;

public class MiguUserManager {
	private CoreHandler coreHandler;
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	private Oauth2AccessToken mAccessToken;
	private static final String PREFERENCES_DEMO = "migu_user_token"; // 存放MiguSdk相关设置信息
	private CmVideoCoreSdk sdk = null;

	/**
	 * The outcome arrives through serviceAuthHandler, and mAccessToken must already be set by
	 * initAccessToken, saveAccessToken or a completed authorization.
	 */
	public void serviceAuth(Context context, CmVideoCoreSdk sdk,
			String goodsId, ServiceAuthHandler serviceAuthHandler) {
		sdk.serviceAuth(context, mAccessToken.getUserId(),
				mAccessToken.getToken(), goodsId, "POMS_PROGRAM_ID",
				Codec.normal, serviceAuthHandler);
	}

	public void authorize(CmVideoCoreSdk sdk, Context context,
			AuthHandler handler) {
		sdk.authorize(context, APP_KEY, APP_SECRET, handler);
	}

	/**
	 * onSuccess and onError do nothing here and exist to be overridden, while onComplete is final
	 * so that the save happens before onSuccess in every subclass.
	 */
	public class MIGUAuthHandler implements AuthHandler {
		Context mContext;

		public MIGUAuthHandler(Context context) {
			mContext = context;
		}

		/**
		 * authentication completed
		 * 
		 * @param values
		 *            authenticate result
		 */
		@Override
		public final void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A token whose session is not valid is never saved, so any token stored earlier stays
			// in preferences.
			if (mAccessToken.isSessionValid()) {
				saveAccessToken(mContext, mAccessToken);
				onSuccess();
			} else {
				String code = values.getString("code");
				onError(code);
			}

		}

		public void onSuccess() {

		}

		public void onError(String code) {

		}
	}

	public Oauth2AccessToken getAccessToken() {
		return mAccessToken;
	}

	class CoreHandler extends CmVideoCoreHandler {

		private Context context;

		public CoreHandler(Context context) {
			this.context = context;
		}

		@Override
		public void initCallback(String resultCode, String resultDesc,
				CmVideoCoreSdk sdk) {
			// The instance is kept before the result is checked, so getSdk returns it even when
			// initialization reports a failure.
			MiguUserManager.this.sdk = sdk;
			if (ResultCode.SUCCESS.name().equals(resultCode)) {
				initAccessToken(context);
			} else {
				Toast toast = Toast.makeText(context, resultDesc,
						Toast.LENGTH_LONG);
				toast.show();
			}
		}

		@Override
		public String encryptByRSA(String source) {
			// Any exception from encryption is printed and an empty string is returned instead of
			// being thrown to the SDK.
			String result = "";
			try {
				result = RSA.encrypt(source);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	}

	/**
	 * 读取SharePreferences文件中的Token信息
	 */
	public Oauth2AccessToken initAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_DEMO, Context.MODE_PRIVATE);
		// Missing keys fall back to empty strings, so this always builds a token object and never
		// returns null.
		String userid = pref.getString("userid", "");
		String usernum = pref.getString("usernum", "");
		String accesstoken = pref.getString("accesstoken", "");
		mAccessToken = new Oauth2AccessToken();
		mAccessToken.setUserId(userid);
		mAccessToken.setToken(accesstoken);
		mAccessToken.setUsernum(usernum);
		return mAccessToken;
	}

	/**
	 * 保存信息到SharePreferences文件中
	 * 
	 * @param accessToken
	 */
	public void saveAccessToken(Context context, Oauth2AccessToken accessToken) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_DEMO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("userid", accessToken.getUserId());
		editor.putString("usernum", accessToken.getUsernum());
		editor.putString("accesstoken", accessToken.getToken());
		// commit writes synchronously, so the values are stored before mAccessToken is replaced.
		editor.commit();
		mAccessToken = accessToken;
	}

	public boolean isLogin() {
		// The null check keeps this false instead of throwing before any token has been loaded or
		// saved.
		return mAccessToken != null && mAccessToken.isSessionValid();
	}

	public void initSdk(Context context) {
		coreHandler = new CoreHandler(context);
		// getSdk returns null until initCallback has run.
		CmVideoCoreService.init(context, coreHandler);
	}

	public CmVideoCoreSdk getSdk() {
		return sdk;
	}
	
	public void setSdk(CmVideoCoreSdk sdk) {
		this.sdk = sdk;
	}
}
