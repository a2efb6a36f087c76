/*
 * Read-only pair of a department's numeric id and its name.
 */
package so.edoctor.bean;

/**
 * 医院的科室。
 */
public class KeshiListBean {
	private int departid;
	private String name;

	public int getDepartid() {
		return departid;
	}

	public String getName() {
		return name;
	}
}
