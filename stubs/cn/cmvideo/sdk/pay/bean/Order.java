package cn.cmvideo.sdk.pay.bean;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class Order {
	private String status;

	public Order(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
