package cn.cmvideo.sdk.pay.bean.sales;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class Payment {
	private String name;
	/** In fen. */
	private int amount;
	private boolean needValidate;

	public Payment(String name, int amount, boolean needValidate) {
		this.name = name;
		this.amount = amount;
		this.needValidate = needValidate;
	}

	public String getName() {
		return name;
	}

	public int getAmount() {
		return amount;
	}

	/** Whether subscribing with this payment asks for a captcha. */
	public boolean isNeedValidate() {
		return needValidate;
	}
}
