/*
 * Holds one entry with an id, a time string ptime and two status integers amstatus and pmstatus,
 * exposed through getters and setters.
 */
package so.edoctor.bean;

public class PointBean {
	private int id,amstatus,pmstatus;
	private String ptime;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getAmstatus() {
		return amstatus;
	}
	public void setAmstatus(int amstatus) {
		this.amstatus = amstatus;
	}
	public int getPmstatus() {
		return pmstatus;
	}
	public void setPmstatus(int pmstatus) {
		this.pmstatus = pmstatus;
	}
	public String getPtime() {
		return ptime;
	}
	public void setPtime(String ptime) {
		this.ptime = ptime;
	}
	
}
