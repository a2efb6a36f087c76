/*
 * Membership option with a numeric id, a name and a float price, read-only after parsing.
 */
package so.edoctor.bean;

/**
 * 可购买的会员；按 price 升序排列。
 */
public class MemberBean {
	private int id;
	private String name;
	private float price;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}
}
