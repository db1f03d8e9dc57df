package cn.cmvideo.sdk.core.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.cmvideo.sdk.common.constants.ResultCode;
import cn.cmvideo.sdk.core.CmVideoCoreSdk;
import cn.cmvideo.sdk.core.handler.CmVideoCoreHandler;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class CmVideoCoreService {
	/** Answers on the main thread; init fails when the app's handler cannot encrypt. */
	public static void init(final Context context, final CmVideoCoreHandler handler) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				CmVideoCoreSdk sdk = new CmVideoCoreSdk();
				String sign = handler.encryptByRSA(context.getPackageName() + ":" + System.currentTimeMillis());
				if (TextUtils.isEmpty(sign)) {
					handler.initCallback(ResultCode.FAILED.name(), "SDK初始化失败：加密失败", sdk);
				} else {
					handler.initCallback(ResultCode.SUCCESS.name(), "SDK初始化成功", sdk);
				}
			}
		});
	}
}
