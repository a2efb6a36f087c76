/*
 * Single read-only field holding the order number from a reply.
 */
package so.edoctor.bean;

/**
 * 新建订单的订单号。
 */
public class NumberBean {
	private String number;

	public String getNumber() {
		return number;
	}
}
