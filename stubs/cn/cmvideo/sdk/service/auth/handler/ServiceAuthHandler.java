package cn.cmvideo.sdk.service.auth.handler;

import cn.cmvideo.sdk.service.auth.bean.AuthInfo;
import cn.cmvideo.sdk.service.auth.bean.PlayExtResponse;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public interface ServiceAuthHandler {
	void onResult(String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse exInfo);
}
