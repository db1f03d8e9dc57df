package cn.cmvideo.sdk.core.handler;

import cn.cmvideo.sdk.core.CmVideoCoreSdk;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public abstract class CmVideoCoreHandler {
	public abstract String encryptByRSA(String source);

	public abstract void initCallback(String resultCode, String resultDesc, CmVideoCoreSdk sdk);
}
