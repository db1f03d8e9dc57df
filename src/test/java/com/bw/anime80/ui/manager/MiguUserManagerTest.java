/*
 * Tests how the user manager starts the SDK, saves the sign-in token in the migu_user_token
 * preferences and reads it back. It also tests how the manager's auth handler sorts an answer into
 * success or error.
 */
package com.bw.anime80.ui.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import cn.cmvideo.sdk.core.CmVideoCoreSdk;
import cn.cmvideo.sdk.user.auth.Oauth2AccessToken;

import com.bw.anime80.ui.MyApplacation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiguUserManagerTest {
	private final MyApplacation app = MyApplacation.getInstance();
	private final MiguUserManager manager = app.getMiguUserManager();

	private SharedPreferences prefs() {
		return app.getSharedPreferences("migu_user_token", 0);
	}

	@Test
	public void initSdkStoresSdkAndRestoresToken() {
		// commit writes at once, so initSdk can restore this token.
		prefs().edit().putString("userid", "u1").putString("accesstoken", "t1").commit();
		manager.initSdk(app);
		// Init answers through a post to the main looper, so the looper must run before the SDK is
		// set.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(manager.getSdk());
		assertEquals("t1", manager.getAccessToken().getToken());
		assertTrue(manager.isLogin());
	}

	@Test
	public void savedTokenComesBackWhole() {
		assertFalse(manager.isLogin());
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUserId("u1");
		token.setUsernum("13800000000");
		token.setToken("t1");
		manager.saveAccessToken(app, token);
		// A new manager has no token in memory, so all three fields must come back from
		// preferences.
		MiguUserManager other = new MiguUserManager();
		Oauth2AccessToken restored = other.initAccessToken(app);
		assertEquals("u1", restored.getUserId());
		assertEquals("13800000000", restored.getUsernum());
		assertEquals("t1", restored.getToken());
		assertTrue(other.isLogin());
	}

	@Test
	public void authHandlerSavesValidTokenAndReportsErrors() {
		final String[] result = new String[1];
		// An inner class needs the outer manager; this subclass records which callback ran.
		MiguUserManager.MIGUAuthHandler handler = manager.new MIGUAuthHandler(app) {
			@Override
			public void onSuccess() {
				result[0] = "success";
			}

			@Override
			public void onError(String code) {
				result[0] = code;
			}
		};
		Bundle refused = new Bundle();
		refused.putString("code", "401");
		// A bundle holding only a code has no access_token, so the handler reports that code and
		// stores nothing.
		handler.onComplete(refused);
		assertEquals("401", result[0]);
		assertNull(prefs().getString("accesstoken", null));
		assertFalse(manager.isLogin());

		// Sign-in answers at once with a random token, which the handler saves and the manager
		// keeps.
		manager.authorize(new CmVideoCoreSdk(), app, handler);
		assertEquals("success", result[0]);
		assertEquals(manager.getAccessToken().getToken(), prefs().getString("accesstoken", null));
		assertTrue(manager.isLogin());
	}
}
