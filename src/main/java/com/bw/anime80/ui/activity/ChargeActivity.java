/*
 * Buys access to a single resource through the CmVideo pay SDK. It reuses the SDK held by the
 * shared user manager or initializes one, queries the sale price of a fixed goods ID and shows one
 * radio button per returned service. Subscribing first checks login, possibly through an
 * authorization flow, then orders with the chosen service's first payment. If the server requests
 * validation, a captcha is shown and the typed code is sent back. Access to RESOURCE_ID is then
 * checked, and success finishes the activity. The asynchronous callbacks share sdk, mAccessToken,
 * services, index and validId.
 */
package com.bw.anime80.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmvideo.sdk.common.constants.ResultCode;
import cn.cmvideo.sdk.common.util.ByteUtil;
import cn.cmvideo.sdk.core.CmVideoCoreSdk;
import cn.cmvideo.sdk.core.handler.CmVideoCoreHandler;
import cn.cmvideo.sdk.core.service.CmVideoCoreService;
import cn.cmvideo.sdk.pay.bean.Goods;
import cn.cmvideo.sdk.pay.bean.Order;
import cn.cmvideo.sdk.pay.bean.sales.GoodsService;
import cn.cmvideo.sdk.pay.bean.sales.Payment;
import cn.cmvideo.sdk.pay.bean.sales.QueryPriceInfo;
import cn.cmvideo.sdk.pay.handler.QueryPriceHandler;
import cn.cmvideo.sdk.pay.handler.SubscribeHandler;
import cn.cmvideo.sdk.pay.handler.ValidateHandler;
import cn.cmvideo.sdk.service.auth.bean.AuthInfo;
import cn.cmvideo.sdk.service.auth.bean.PlayExtResponse;
import cn.cmvideo.sdk.service.auth.handler.ServiceAuthHandler;
import cn.cmvideo.sdk.user.auth.AuthHandler;
import cn.cmvideo.sdk.user.auth.Oauth2AccessToken;

import com.bw.anime80.ui.MyApplacation;
import com.bw.anime80.ui.R;
import com.bw.anime80.ui.utils.RSA;

import java.util.List;

//单资源订购
public class ChargeActivity extends AppCompatActivity {

	/**
	 * Resource whose access is checked, unless the launching intent supplies a non-empty goodsId
	 * extra.
	 */
	public static final String DEFAULT_RESOURCE_ID = "619473039";
	private static final String GOODS_TYPE = "MIGU_PACKAGE_PROGRAM";
	private static final String PREFERENCES_DEMO = "demo";
	private static final String TAG = "DemoActivity";
	private Button subscribeBtn;
	private RadioGroup payTypeGroup;
	private TextView name,price,payName;
	private ImageView captchaImg;
	private EditText captchaEdit;
	/**
	 * Goods used both for the price query and the order; the goodsId extra changes only
	 * RESOURCE_ID, not this.
	 */
	private String GOODS_ID="1001306";
	private String playUrl="";
	private String mGoodsName="";
	private String RESOURCE_ID=DEFAULT_RESOURCE_ID;
	private LinearLayout validateLayout;
	/**
	 * Set from the last subscribe response that asked for validation, and sent back with the
	 * captcha text.
	 */
	private String validId;
	private Oauth2AccessToken mAccessToken;
    private CmVideoCoreSdk sdk=null;
    /**
     * Price query results; each radio button's view ID is an index into this list.
     */
    private List<GoodsService> services;
	/**
	 * Selected service index, starting at the first service, whose button is pre-checked.
	 */
	private int index = 0;

	/**
	 * Passed to CmVideoCoreService.init, which is only called when the user manager has no SDK
	 * yet.
	 */
	CmVideoCoreHandler coreHandler = new CmVideoCoreHandler(){
		@Override
		public String encryptByRSA(String content) {
			// If encryption throws, an empty string is returned to the SDK instead of an
			// exception.
			String result = "";
			try {
				result = RSA.encrypt(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		public void initCallback(String resultCode, String resultDesc, CmVideoCoreSdk service) {
			// The SDK is stored in the shared manager whatever the result code, so later screens
			// reuse it instead of initializing again.
			MyApplacation.getInstance().getMiguUserManager().setSdk(service);
			sdk=service;
			if(ResultCode.SUCCESS.name().equals(resultCode)){
				// After a successful init the token is reloaded from the manager before pricing
				// starts.
				mAccessToken = MyApplacation.getInstance().getMiguUserManager().initAccessToken(ChargeActivity.this);
				QueryPriceInfo queryPriceInfo = new QueryPriceInfo();
				queryPriceInfo.setGoodsId(GOODS_ID);
				queryPriceInfo.setGoodsType(GOODS_TYPE);
				queryPrice(queryPriceInfo);
			}else{
				Toast t = Toast.makeText(ChargeActivity.this, resultDesc, Toast.LENGTH_LONG);
				t.show();
			}
		}
	} ;
	ImageView backImageButton ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);

		payTypeGroup = findViewById(R.id.payTypeGroup);
		name = findViewById(R.id.nameValTxt);
		price = findViewById(R.id.priceValTxt);
		payName=findViewById(R.id.playName);
		captchaImg = findViewById(R.id.captchaImg);
		backImageButton = findViewById(R.id.iv_back);
		captchaEdit = findViewById(R.id.captchaEdit);
		validateLayout = findViewById(R.id.validateLayout);
		subscribeBtn = findViewById(R.id.subscribeBtn);
		subscribeBtn.setOnClickListener(subscribeBtnClick);
		findViewById(R.id.validateBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdk.validate(ChargeActivity.this, validId, captchaEdit.getText().toString(), validateHandler);
			}
		});
		backImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// With an SDK already held by the manager, pricing starts at once; otherwise it waits for
		// initCallback.
		mAccessToken = MyApplacation.getInstance().getMiguUserManager().getAccessToken();
		sdk = MyApplacation.getInstance().getMiguUserManager().getSdk();
		if(sdk == null){
			CmVideoCoreService.init(this, coreHandler);
		}else{
			QueryPriceInfo queryPriceInfo = new QueryPriceInfo();
			queryPriceInfo.setGoodsId(GOODS_ID);
			queryPriceInfo.setGoodsType(GOODS_TYPE);
			queryPrice(queryPriceInfo);
		}


		// The extras affect only RESOURCE_ID and the displayed name; the price query above always
		// uses GOODS_ID.
		Intent intent=getIntent();
		if(intent!=null){
			String goodsId=intent.getStringExtra("goodsId");
			if(goodsId!=null&&!goodsId.isEmpty()){
				RESOURCE_ID=goodsId;
			}
			playUrl=intent.getStringExtra("url");
			mGoodsName=intent.getStringExtra("goodsName");
			payName.setText(mGoodsName);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables ordering when the screen returns to the foreground, since a click leaves the
		// button disabled until a result arrives.
		subscribeBtn.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go to the SDK only once it exists.
		if(sdk!=null){
			sdk.onActivityCallBack(requestCode, resultCode, data);
		}
	}

    /**
     * Returns true when a valid token is held. Otherwise it returns false at once and starts
     * authorization; if that yields a valid token, the callback saves it, runs serviceAuth and,
     * depending on its return value, calls subscribe again.
     */
    private boolean isLogin(){
        boolean isLogin = true;
        if (mAccessToken == null || !mAccessToken.isSessionValid()) {
            isLogin = false;
            MyApplacation.getInstance().getMiguUserManager().authorize(sdk,this, new AuthHandler() {
                @Override
                public void onComplete(Bundle values) {
                    mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                    if (mAccessToken.isSessionValid()) {
                        MyApplacation.getInstance().getMiguUserManager().saveAccessToken(ChargeActivity.this, mAccessToken);
                        boolean serviceAuth = serviceAuth();
                        // 鉴权未通过时进行订购
                        if (!serviceAuth) {
							subscribe();
                        }
                    } else {
                        values.getString("code");
                    }
                }
            });
        }
        return isLogin;
    }

	/**
	 * On ACCEPTED, builds one radio button per service and shows the first service's name and
	 * price; any other code is shown in a toast with its description.
	 */
	private void queryPrice(QueryPriceInfo queryPriceInfo) {
		sdk.querySalesPrice(this, queryPriceInfo, new QueryPriceHandler() {
			@Override
			public void onResult(
					String resultCode,
					String resultDesc,
					List<GoodsService> results) {
			String str = String.format("resultCode=%s, resultDesc=%s", resultCode, resultDesc);
			Log.d(TAG, str);
				if(ResultCode.ACCEPTED.name().equals(resultCode)){

					services= results;
					// A null or empty result adds no buttons, and subscribe then refuses with a
					// toast because services is null or empty.
					if(results != null && results.size() > 0){
						int i = 0;
						for(GoodsService goodsService : results){
							AppCompatRadioButton rb = new AppCompatRadioButton(ChargeActivity.this);
							if(i == 0){
								rb.setChecked(true);
							}
							// The view ID equals the list position, and onRadioButtonClicked reads
							// it back as index.
							rb.setId(i++);
							// Each button is labelled with its service's first payment name only.
							String payType = goodsService.getPayments().get(0).getName();
							rb.setText(payType);
							rb.setOnClickListener(radioBtnClick);
							payTypeGroup.addView(rb);
						}

                        name.setText(results.get(0).getServiceInfo().getName());
                        // The amount is divided by 100 and shown with two decimals, e.g. 1500
                        // becomes 15.00.
                        price.setText(String.format("%.2f", Double.parseDouble(""+results.get(0).getPayments().get(0).getAmount())/100));
					}

				}else{
					Toast t = Toast.makeText(ChargeActivity.this, str, Toast.LENGTH_LONG);
					t.show();
				}
			}
		});
	}

	// 立即订购
	View.OnClickListener subscribeBtnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Disabled until the subscribe result arrives or the activity resumes, so a pending
			// order is not sent twice.
			subscribeBtn.setEnabled(false);
			subscribe();
		}
	};
	// 订购
	private void subscribe() {
        // Without a valid token the flow stops here, and the authorization callback carries it on.
        if(!isLogin()){
            return;
        }
        if(services == null || services.size() < 1){
			Toast t = Toast.makeText(ChargeActivity.this, "批价失败，无法订购！", Toast.LENGTH_LONG);
			t.show();
            return;
        }
        // Orders the service picked by radio button, always using its first payment.
        GoodsService currentService = services.get(index);
        Payment payment = currentService.getPayments().get(0); 
        Goods goods = new Goods();
        goods.setId(GOODS_ID);
        goods.setType(GOODS_TYPE);
		goods.setName(currentService.getServiceInfo().getName());
		// 调用订购接口
		sdk.subscribe(
				this,
				currentService, 
				payment,
				mAccessToken,
				goods, 
				new SubscribeHandler() {
					@Override
					public void onResult(
							String resultCode,
							String resultDesc,
							String externalOrderId,
							Order order, 
							String validId, 
							String captchaHexStream) {
						String str = String.format("resultCode=%s, resultDesc=%s, validId=%s", resultCode, resultDesc, validId);
					Log.d(TAG, str);
						// Success needs both ACCEPTED and a non-null order; ACCEPTED with a null
						// order falls through to the error toast.
						if(ResultCode.ACCEPTED.name().equals(resultCode) && order != null){
							Toast t = Toast.makeText(ChargeActivity.this, "订购状态=" + order.getStatus(), Toast.LENGTH_LONG);
							t.show();
							finish();
						}else if(ResultCode.NEED_VALIDATE_ORDER.name().equals(resultCode)){
							//显示验证码界面，输入校验信息
							ChargeActivity.this.validId = validId;
							if(!TextUtils.isEmpty(captchaHexStream)){
								// The captcha arrives as a hex string, is converted to bytes and
								// then decoded as an image.
								byte[] captchaByte = ByteUtil.hex2byte(captchaHexStream);
								Bitmap bitmap = bytes2Bitmap(captchaByte);
								captchaImg.setImageBitmap(bitmap);
							}
							validateLayout.setVisibility(View.VISIBLE);
						}else{
							Toast t = Toast.makeText(ChargeActivity.this, str, Toast.LENGTH_LONG);
							t.show();
						}
						// Runs for every outcome, so the user can try again.
						subscribeBtn.setEnabled(true);
					}
		});
	}


	ValidateHandler validateHandler = new ValidateHandler() {
		@Override
		public void onResult(
				String resultCode, 
				String resultDesc,
				String validId, 
				Order order) {
			// After validation passes, access to RESOURCE_ID is checked, and serviceAuth finishes
			// the activity when that succeeds.
			if(ResultCode.ACCEPTED.name().equals(resultCode) && order != null){
				// 校验通过后进行鉴权
				ChargeActivity.this.serviceAuth();
			}else{
				String str = String.format("resultCode=%s, resultDesc=%s", resultCode, resultDesc);
				Toast t = Toast.makeText(ChargeActivity.this, str, Toast.LENGTH_LONG);
				t.show();
			}
			// The captcha input is cleared and hidden whatever the result.
			captchaEdit.setText("");
			validateLayout.setVisibility(View.INVISIBLE);
		}
	};


	/**
	 * Returns null for an empty array; BitmapFactory also returns null for bytes it cannot decode.
	 */
	public Bitmap bytes2Bitmap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}
	boolean isSuccess=false;
	// 鉴权
	private boolean serviceAuth() {
		// Checks access to RESOURCE_ID through the shared manager; the callback sets isSuccess,
		// toasts the outcome and finishes the activity on SUCCESS.
		MyApplacation.getInstance().getMiguUserManager().serviceAuth(this, sdk, RESOURCE_ID, new ServiceAuthHandler() {
			@Override
			public void onResult(String resultCode, String resultDesc, AuthInfo authInfo, PlayExtResponse exInfo) {
				isSuccess=ResultCode.SUCCESS.name().equals(resultCode);
				String info;
				if(isSuccess){
					info = "鉴权成功！";
					finish();
				}else{
					info = "鉴权失败！";
				}
				Toast t = Toast.makeText(ChargeActivity.this, info, Toast.LENGTH_LONG);
				t.show();
			}
		});
		return isSuccess;
	}



    View.OnClickListener radioBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRadioButtonClicked(v);
        }
    };

	/**
	 * Uses the clicked button's ID as the index into services and shows that service's name and
	 * price, computed as in the price query.
	 */
	public void onRadioButtonClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		if(checked){
			index = view.getId();
			if(services != null && services.size() > 0){
                name.setText(services.get(index).getServiceInfo().getName());
                price.setText(String.format("%.2f", Double.parseDouble(""+services.get(index).getPayments().get(0).getAmount())/100));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
