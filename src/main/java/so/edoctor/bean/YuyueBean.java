/*
 * Carries one booking from the my-appointments list as nine String fields, each read through its
 * getter. The class never assigns them, so each stays null until something outside fills it.
 */
package so.edoctor.bean;

/**
 * 我的预约中的一条；id 是专家ID。
 */
public class YuyueBean {
	private String id;
	private String orderid;
	private String hospitalname;
	private String departname;
	private String expertsname;
	/**
	 * All three times are kept as the raw strings received, and nothing here parses or checks
	 * them.
	 */
	private String reservetime;
	private String starttime;
	private String endtime;
	/** "1" 已确认 */
	private String status;

	public String getId() {
		return id;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getHospitalname() {
		return hospitalname;
	}

	public String getDepartname() {
		return departname;
	}

	public String getExpertsname() {
		return expertsname;
	}

	public String getReservetime() {
		return reservetime;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getStatus() {
		return status;
	}
}
