package cn.cmvideo.sdk.pay.bean.sales;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class ServiceInfo {
	private String name;

	public ServiceInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
