/*
 * Read-only holder for the text of the booking dialog. Every field is a String with a getter, none
 * is assigned here, and price and balance stay text rather than numbers.
 */
package so.edoctor.bean;

/**
 * 预约对话框显示的信息。
 */
public class YuyueInfoBean {
	private String weekinfo;
	private String hospital;
	private String depart;
	private String expertname;
	/** 职称 */
	private String title;
	private String price;
	/** 余额 */
	private String balance;

	public String getWeekinfo() {
		return weekinfo;
	}

	public String getHospital() {
		return hospital;
	}

	public String getDepart() {
		return depart;
	}

	public String getExpertname() {
		return expertname;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getBalance() {
		return balance;
	}
}
