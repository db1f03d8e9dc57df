package cn.cmvideo.sdk.pay.handler;

import cn.cmvideo.sdk.pay.bean.sales.GoodsService;

import java.util.List;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public interface QueryPriceHandler {
	void onResult(String resultCode, String resultDesc, List<GoodsService> results);
}
