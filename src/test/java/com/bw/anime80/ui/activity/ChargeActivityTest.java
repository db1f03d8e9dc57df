/*
 * Drives the launch screen through Robolectric against the video SDK classes on the test
 * classpath, whose answers depend on the static PRICES table and paid flag. Tests choose a payment
 * type, press subscribe or validate, and read views and toasts. The helper open builds the
 * activity from the launch intent and runs the main looper, so init and the price query have
 * answered before a test looks. Because the flag and the table are static, tearDown puts both back
 * after every test.
 */
package com.bw.anime80.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cmvideo.sdk.common.constants.ResultCode;
import cn.cmvideo.sdk.core.CmVideoCoreSdk;
import cn.cmvideo.sdk.pay.bean.sales.GoodsService;
import cn.cmvideo.sdk.service.auth.bean.Codec;
import cn.cmvideo.sdk.service.auth.handler.ServiceAuthHandler;
import cn.cmvideo.sdk.user.auth.Oauth2AccessToken;

import com.bw.anime80.ui.MyApplacation;
import com.bw.anime80.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
	/**
	 * This is the goods id the screen prices when no goodsId extra is given, as the missing-goods
	 * toast shows.
	 */
	private static final String GOODS = "1001306";
	/**
	 * Holds the original entry so tearDown can restore it after a test empties or removes it.
	 */
	private final List<GoodsService> prices = CmVideoCoreSdk.PRICES.get(GOODS);

	@After
	public void tearDown() {
		CmVideoCoreSdk.setPaid(false);
		CmVideoCoreSdk.PRICES.put(GOODS, prices);
	}

	/** Opens the launcher activity as Android does, with the given extras. */
	private ChargeActivity open(String... extras) {
		MyApplacation app = MyApplacation.getInstance();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());
		// Extras come as key, value pairs; an odd count makes extras[i + 1] throw.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Stores a token for user u1 through the manager, so the screen starts signed in.
	 */
	private void signIn() {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUserId("u1");
		token.setToken("t1");
		MyApplacation.getInstance().getMiguUserManager().saveAccessToken(MyApplacation.getInstance(), token);
	}

	private String text(ChargeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(ChargeActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void opensWithPriceList() {
		ChargeActivity activity = open();
		RadioGroup group = activity.findViewById(R.id.payTypeGroup);
		assertEquals(2, group.getChildCount());
		assertEquals("话费支付", ((RadioButton) group.getChildAt(0)).getText());
		assertEquals("短信验证码支付", ((RadioButton) group.getChildAt(1)).getText());
		assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
		assertEquals("单片点播", text(activity, R.id.nameValTxt));
		// The first service's payment of 500 fen shows as 5.00.
		assertEquals("5.00", text(activity, R.id.priceValTxt));
		assertNotNull(MyApplacation.getInstance().getMiguUserManager().getSdk());
	}

	@Test
	public void choosingPaymentShowsItsPrice() {
		ChargeActivity activity = open();
		((RadioGroup) activity.findViewById(R.id.payTypeGroup)).getChildAt(1).performClick();
		assertEquals("包月会员", text(activity, R.id.nameValTxt));
		// The second button selects the second service, whose 1500 fen show as 15.00.
		assertEquals("15.00", text(activity, R.id.priceValTxt));
	}

	@Test
	public void subscribeWithoutTokenSignsInThenAuthorisesAndSubscribes() {
		ChargeActivity activity = open();
		// With no token, pressing subscribe signs in and stores a new token, then runs service
		// auth. Unpaid, that fails, and the last toast carries the unpaid subscribe result with no
		// validId.
		click(activity, R.id.subscribeBtn);
		String stored = activity.getSharedPreferences("migu_user_token", 0).getString("accesstoken", "");
		assertFalse(stored.isEmpty());
		assertTrue(MyApplacation.getInstance().getMiguUserManager().isLogin());
		assertTrue(ShadowToast.showedToast("鉴权失败！"));
		assertEquals("resultCode=FAILED, resultDesc=未付费, validId=null", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void subscribeAnswers() {
		signIn();
		ChargeActivity activity = open();
		click(activity, R.id.subscribeBtn);
		// Unpaid, subscribing fails but leaves the screen open and the button enabled for another
		// try.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("resultCode=FAILED"));
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.subscribeBtn).isEnabled());

		CmVideoCoreSdk.setPaid(true);
		click(activity, R.id.subscribeBtn);
		// Paid, the screen shows the order status SUCCESS and closes.
		assertEquals("订购状态=SUCCESS", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// An empty service list still prices without error. Subscribe on a newly opened screen,
		// which queries prices again, then reports the pricing failure.
		CmVideoCoreSdk.PRICES.put(GOODS, new ArrayList<GoodsService>());
		click(open(), R.id.subscribeBtn);
		assertEquals("批价失败，无法订购！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void captchaIsAskedAndChecked() {
		signIn();
		ChargeActivity activity = open();
		((RadioGroup) activity.findViewById(R.id.payTypeGroup)).getChildAt(1).performClick();
		View validateLayout = activity.findViewById(R.id.validateLayout);
		TextView captchaEdit = activity.findViewById(R.id.captchaEdit);
		// Runs unpaid, then paid. Each subscribe with the captcha payment shows the layout and a
		// decoded image, and validating hides the layout and clears the input.
		for (boolean paid : new boolean[] {false, true}) {
			CmVideoCoreSdk.setPaid(paid);
			click(activity, R.id.subscribeBtn);
			assertEquals(View.VISIBLE, validateLayout.getVisibility());
			assertNotNull(((ImageView) activity.findViewById(R.id.captchaImg)).getDrawable());
			captchaEdit.setText("1234");
			click(activity, R.id.validateBtn);
			assertEquals(View.INVISIBLE, validateLayout.getVisibility());
			assertEquals("", captchaEdit.getText().toString());
		}
		// The unpaid round toasts the failure; the paid round ends with auth success and closes
		// the screen.
		assertTrue(ShadowToast.showedToast("resultCode=FAILED, resultDesc=未付费"));
		assertEquals("鉴权成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serviceAuthorisationWhenPaidClosesScreen() {
		CmVideoCoreSdk.setPaid(true);
		ChargeActivity activity = open();
		// Not signed in and paid, the click signs in and service auth succeeds, which closes the
		// screen with no order placed.
		click(activity, R.id.subscribeBtn);
		assertEquals("鉴权成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowToast.showedToast("订购状态=SUCCESS"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void initAndPriceQueryFailuresAreShown() {
		ChargeActivity activity = open();
		// Calls the screen's core handler directly to show an init failure's description.
		activity.coreHandler.initCallback(ResultCode.FAILED.name(), "SDK初始化失败", new CmVideoCoreSdk());
		assertEquals("SDK初始化失败", ShadowToast.getTextOfLatestToast());

		// Without an entry, the price query fails on the next open, and its code and description
		// are toasted.
		CmVideoCoreSdk.PRICES.remove(GOODS);
		open();
		assertEquals("resultCode=FAILED, resultDesc=商品不存在：1001306", ShadowToast.getTextOfLatestToast());
	}

	/** Records what the charge screen hands to an SDK that another screen started. */
	static class RecordingSdk extends CmVideoCoreSdk {
		/**
		 * Resource id the screen last passed to serviceAuth.
		 */
		String resourceId;
		int requestCode;

		@Override
		public void serviceAuth(Context context, String userId, String token, String resourceId,
				String resourceType, Codec codec, ServiceAuthHandler handler) {
			this.resourceId = resourceId;
			// Passes the call on so the screen still gets the unpaid answer.
			super.serviceAuth(context, userId, token, resourceId, resourceType, codec, handler);
		}

		@Override
		public void onActivityCallBack(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
		}
	}

	@Test
	public void extrasAndBack() {
		RecordingSdk sdk = new RecordingSdk();
		// This is set in the manager before open, so the screen calls this instance.
		MyApplacation.getInstance().getMiguUserManager().setSdk(sdk);
		// The goodsId extra becomes the resource id given to service auth, and goodsName fills the
		// title.
		ChargeActivity activity = open("goodsId", "700001", "goodsName", "海贼王", "url", "http://localhost/v.mp4");
		assertEquals("海贼王", text(activity, R.id.playName));
		click(activity, R.id.subscribeBtn);
		assertEquals("700001", sdk.resourceId);
		click(activity, R.id.iv_back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void activityResultsGoToSdk() {
		RecordingSdk sdk = new RecordingSdk();
		MyApplacation.getInstance().getMiguUserManager().setSdk(sdk);
		open().onActivityResult(7, Activity.RESULT_OK, new Intent());
		assertEquals(7, sdk.requestCode);
	}
}
