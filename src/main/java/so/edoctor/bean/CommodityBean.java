/*
 * Carries one commodity's module id, content id and amount as plain properties with getters and
 * setters.
 */
package so.edoctor.bean;

public class CommodityBean {
	/** 商品所属模块 */
	private int moduleid;
	/** 商品ID */
	private int contentid;
	/** 商品的金额 */
	private float amount;
	
	public int getModuleid() {
		return moduleid;
	}
	public void setModuleid(int moduleid) {
		this.moduleid = moduleid;
	}
	public int getContentid() {
		return contentid;
	}
	public void setContentid(int contentid) {
		this.contentid = contentid;
	}
	/**
	 * The amount is a float, so decimal values may not be stored exactly.
	 */
	public float getAmount() {
		return amount;
	}
	public void setAmount(float amount) {
		this.amount = amount;
	}
}
