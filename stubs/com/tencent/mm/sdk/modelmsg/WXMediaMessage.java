// Stand-in for the WeChat SDK: a message to share, with its title and content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public IMediaObject mediaObject;

	/** What a message carries (a web page here). */
	public interface IMediaObject {
	}
}
