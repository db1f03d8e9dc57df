package cn.cmvideo.sdk.pay.bean;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class Goods {
	private String id, type, name;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}
}
