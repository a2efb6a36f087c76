/*
 * Read-only account summary. The two time fields are longs in seconds, so they must be multiplied
 * by 1000 before they are used where milliseconds are expected.
 */
package so.edoctor.bean;

import java.util.List;

/**
 * 我的账户：套餐名（没有套餐时为 ""）、余额、服务期和套餐内容。
 */
public class ZhinfoBean {
	private String name;
	private String balance;
	/** 秒 */
	private long starttime;
	/** 秒 */
	private long endtime;
	/**
	 * Nothing here assigns the list, so it is null until filled from outside.
	 */
	private List<ProductBean> productlist;

	public String getName() {
		return name;
	}

	public String getBalance() {
		return balance;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public List<ProductBean> getProductlist() {
		return productlist;
	}
}
