package cn.cmvideo.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import cn.cmvideo.sdk.common.constants.ResultCode;
import cn.cmvideo.sdk.pay.bean.Goods;
import cn.cmvideo.sdk.pay.bean.Order;
import cn.cmvideo.sdk.pay.bean.sales.GoodsService;
import cn.cmvideo.sdk.pay.bean.sales.Payment;
import cn.cmvideo.sdk.pay.bean.sales.QueryPriceInfo;
import cn.cmvideo.sdk.pay.handler.QueryPriceHandler;
import cn.cmvideo.sdk.pay.handler.SubscribeHandler;
import cn.cmvideo.sdk.pay.handler.ValidateHandler;
import cn.cmvideo.sdk.service.auth.bean.AuthInfo;
import cn.cmvideo.sdk.service.auth.bean.Codec;
import cn.cmvideo.sdk.service.auth.bean.PlayExtResponse;
import cn.cmvideo.sdk.service.auth.handler.ServiceAuthHandler;
import cn.cmvideo.sdk.user.auth.AuthHandler;
import cn.cmvideo.sdk.user.auth.Oauth2AccessToken;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the video SDK (a billing and sign-in service), which no registry serves. It opens no
 * screens and takes no money: each handler is answered at once, and nothing is paid unless a test
 * calls {@link #setPaid}.
 */
public class CmVideoCoreSdk {
	private static final String UNPAID = "未付费";
	/** The price list by goods id: services, each with its payments (amounts in fen). */
	public static final Map<String, List<GoodsService>> PRICES = new HashMap<String, List<GoodsService>>();
	static {
		PRICES.put("1001306", Arrays.asList(
				new GoodsService("单片点播", new Payment("话费支付", 500, false)),
				new GoodsService("包月会员", new Payment("短信验证码支付", 1500, true))));
	}
	private static boolean paid;
	private final Set<String> validIds = new HashSet<String>();

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void querySalesPrice(Context context, QueryPriceInfo info, QueryPriceHandler handler) {
		List<GoodsService> services = PRICES.get(info.getGoodsId());
		if (services == null) {
			handler.onResult(ResultCode.FAILED.name(), "商品不存在：" + info.getGoodsId(), null);
		} else {
			handler.onResult(ResultCode.ACCEPTED.name(), "批价成功", services);
		}
	}

	/** Signs in a stand-in user. */
	public void authorize(Context context, String appKey, String appSecret, AuthHandler handler) {
		Bundle values = new Bundle();
		values.putString("userid", "10000001");
		values.putString("usernum", "13800000000");
		values.putString("access_token", UUID.randomUUID().toString());
		handler.onComplete(values);
	}

	public void subscribe(Context context, GoodsService service, Payment payment,
			Oauth2AccessToken accessToken, Goods goods, SubscribeHandler handler) {
		if (payment.isNeedValidate()) {
			String validId = UUID.randomUUID().toString();
			validIds.add(validId);
			handler.onResult(ResultCode.NEED_VALIDATE_ORDER.name(), "请输入验证码", null, null, validId, captcha());
		} else if (paid) {
			handler.onResult(ResultCode.ACCEPTED.name(), "订购成功", UUID.randomUUID().toString(), new Order("SUCCESS"), null, null);
		} else {
			handler.onResult(ResultCode.FAILED.name(), UNPAID, null, null, null, null);
		}
	}

	/** Checks the captcha typed for an order that subscribe asked one for. */
	public void validate(Context context, String validId, String captcha, ValidateHandler handler) {
		if (validIds.remove(validId) && paid) {
			handler.onResult(ResultCode.ACCEPTED.name(), "订购成功", validId, new Order("SUCCESS"));
		} else {
			handler.onResult(ResultCode.FAILED.name(), UNPAID, validId, null);
		}
	}

	public void serviceAuth(Context context, String userId, String token, String resourceId,
			String resourceType, Codec codec, ServiceAuthHandler handler) {
		if (paid) {
			handler.onResult(ResultCode.SUCCESS.name(), "鉴权成功", new AuthInfo(), new PlayExtResponse());
		} else {
			handler.onResult(ResultCode.FAILED.name(), UNPAID, null, null);
		}
	}

	/** Takes a result forwarded by the app; the stand-in opens no screens, so none is finished. */
	public void onActivityCallBack(int requestCode, int resultCode, Intent data) {
	}

	/** A small blank PNG as a hex string. */
	private static String captcha() {
		Bitmap bitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.LTGRAY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		StringBuilder hex = new StringBuilder();
		for (byte b : out.toByteArray()) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
