package cn.cmvideo.sdk.user.auth;

import android.os.Bundle;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public interface AuthHandler {
	void onComplete(Bundle values);
}
