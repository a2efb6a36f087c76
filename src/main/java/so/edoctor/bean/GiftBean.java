package so.edoctor.bean;

/**
 * 鲜花或锦旗，content 是图片地址。
 */
public class GiftBean {
	private String content;

	public String getContent() {
		return content;
	}
}
