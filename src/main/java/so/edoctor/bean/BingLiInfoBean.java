/*
 * Holds a name, time and phone string; no accessors are declared.
 */
package so.edoctor.bean;

public class BingLiInfoBean {
	private String name;
	private String time;
	private String phone;
}
