/*
 * Medical record with plain getters. Name, sex, age, card and phone also have setters; time, last
 * hospital, department, medicines, history and pictures are read-only here.
 */
package so.edoctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 病历。Serializable，修改时放进 Intent 在几个页面间传递。没有病历时 name 为 ""。
 */
public class BingliBean implements Serializable {
	private String name;
	/** 1 男 2 女，文本 */
	private String sex;
	/**
	 * Age, card and phone are kept as text, not numbers.
	 */
	private String age;
	private String card;
	private String phone;
	/** 秒 */
	private long time;
	private String lasthospital;
	private String depart;
	private String medicine;
	private String history;
	/**
	 * PicBean is Serializable too, which Java serialization of this bean needs whenever the list
	 * holds pictures.
	 */
	private List<PicBean> casepic;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Seconds, so multiply by 1000 before using it as Java milliseconds; for example, 1500000000
	 * becomes 1500000000000.
	 */
	public long getTime() {
		return time;
	}

	public String getLasthospital() {
		return lasthospital;
	}

	public String getDepart() {
		return depart;
	}

	public String getMedicine() {
		return medicine;
	}

	public String getHistory() {
		return history;
	}

	public List<PicBean> getCasepic() {
		return casepic;
	}
}
