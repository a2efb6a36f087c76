// Stand-in for the WeChat SDK: WeChat's answer to a request (errCode 0 = done).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
