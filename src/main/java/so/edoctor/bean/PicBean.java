/*
 * Image address wrapper; it is Serializable so it can travel inside BingliBean.
 */
package so.edoctor.bean;

import java.io.Serializable;

/**
 * 病历图片，随 BingliBean 序列化。
 */
public class PicBean implements Serializable {
	private String url;

	public String getUrl() {
		return url;
	}
}
