/*
 * Read-only hospital record parsed from replies, with the hospital's experts nested as ExpertBean
 * entries.
 */
package so.edoctor.bean;

import java.util.List;

/**
 * 医院主页和关注的医院。
 */
public class HospitalInfoBean {
	/**
	 * MyGzActivity sends this value as the id when unfollowing a hospital.
	 */
	private String hospitalid;
	private String name;
	/** 等级，如 三级甲等 */
	private String level;
	private String pic;
	private String phone;
	private String intro;
	private String address;
	/** 1 已关注 */
	private int is_collect;
	/** 医院的专家 */
	private List<ExpertBean> experts;

	public String getHospitalid() {
		return hospitalid;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public String getPic() {
		return pic;
	}

	public String getPhone() {
		return phone;
	}

	public String getIntro() {
		return intro;
	}

	public String getAddress() {
		return address;
	}

	public int getIs_collect() {
		return is_collect;
	}

	/**
	 * Nested experts are full ExpertBean objects, so each can be passed on as a Parcelable.
	 */
	public List<ExpertBean> getExperts() {
		return experts;
	}
}
