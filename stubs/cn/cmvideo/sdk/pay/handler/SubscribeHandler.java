package cn.cmvideo.sdk.pay.handler;

import cn.cmvideo.sdk.pay.bean.Order;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public interface SubscribeHandler {
	void onResult(String resultCode, String resultDesc, String externalOrderId, Order order, String validId, String captchaHexStream);
}
