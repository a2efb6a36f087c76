/*
 * Read-only department category parsed from a reply; its getters return the parsed values
 * unchanged.
 */
package so.edoctor.bean;

import java.util.List;

/**
 * 科室大类，level 是其下的科室（各带疾病列表）。
 */
public class KeshiBean {
	private String name;
	private List<KeshiDeseaseBean> level;

	public String getName() {
		return name;
	}

	public List<KeshiDeseaseBean> getLevel() {
		return level;
	}
}
