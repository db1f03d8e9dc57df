package cn.cmvideo.sdk.pay.bean.sales;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class GoodsService {
	private ServiceInfo serviceInfo;
	private List<Payment> payments;

	public GoodsService(String name, Payment... payments) {
		this.serviceInfo = new ServiceInfo(name);
		this.payments = Arrays.asList(payments);
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public List<Payment> getPayments() {
		return payments;
	}
}
