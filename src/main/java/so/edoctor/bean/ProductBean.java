/*
 * One service in a package, with its name and its price kept as text.
 */
package so.edoctor.bean;

/**
 * 套餐里的一项服务。
 */
public class ProductBean {
	private String productname;
	private String price;

	public String getProductname() {
		return productname;
	}

	public String getPrice() {
		return price;
	}
}
