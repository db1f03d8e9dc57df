package cn.cmvideo.sdk.pay.bean.sales;

/** Stand-in for the video SDK (a billing and sign-in service), which no registry serves. */
public class QueryPriceInfo {
	private String goodsId, goodsType;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
}
