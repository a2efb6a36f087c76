/*
 * Gift item holding an id and an image address in content.
 */
package so.edoctor.bean;

/**
 * 鲜花或锦旗，content 是图片地址。
 */
public class GiftBean {
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
