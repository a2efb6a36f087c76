/*
 * User profile parsed from replies. Every field is read-only except nickname and headpic, which
 * have setters so the stored profile can be changed in place.
 */
package so.edoctor.bean;

/**
 * 登录和个人设置返回的用户；SPUserUtil 把它存成 JSON。未设置的项服务器给 "0"。
 */
public class UserInfo {
	private String userid;
	private String phone;
	/**
	 * Field-based JSON mapping uses this field name, password, not the getPassWord getter name.
	 */
	private String password;
	/** 昵称，未设置时为 "0" */
	private String nickname;
	/**
	 * Gender and age are kept as text, not numbers.
	 */
	private String gender;
	private String card;
	private String address;
	private String wx;
	private String email;
	private String age;
	private String headpic;
	private String level;
	private String key;

	public String getUserid() {
		return userid;
	}

	public String getPhone() {
		return phone;
	}

	public String getPassWord() {
		return password;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Besides setHeadpic, this is the only way to change a profile field after parsing.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getCard() {
		return card;
	}

	public String getAddress() {
		return address;
	}

	public String getWx() {
		return wx;
	}

	public String getEmail() {
		return email;
	}

	public String getAge() {
		return age;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getLevel() {
		return level;
	}

	public String getKey() {
		return key;
	}
}
