/*
 * Single read-only field, headpic, parsed from the upload reply.
 */
package so.edoctor.bean;

/**
 * 上传头像后返回的图片地址。
 */
public class PickBean {
	private String headpic;

	public String getHeadpic() {
		return headpic;
	}
}
