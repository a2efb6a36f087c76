/*
 * One spending record; price and the balance after it are kept as text, and ctime is in seconds.
 */
package so.edoctor.bean;

/**
 * 一条消费记录。
 */
public class JiluBean {
	/** 秒 */
	private long ctime;
	private String p_name;
	private String price;
	private String cur_balance;

	public long getCtime() {
		return ctime;
	}

	public String getP_name() {
		return p_name;
	}

	public String getPrice() {
		return price;
	}

	public String getCur_balance() {
		return cur_balance;
	}
}
