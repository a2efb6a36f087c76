package so.edoctor.bean;

import java.util.List;

/**
 * 接口返回的外层：result 为 1 时 data 是一个数组，否则看 error_no 和 error_msg。
 */
public class BaseArrayBean<T> {
	/**
	 * Gson fills these fields by name, so they must match the JSON keys. A missing result stays 0,
	 * which counts as failure.
	 */
	private int result;
	private List<T> data;
	private String message;
	private int error_no;
	private String error_msg;

	public int getResult() {
		return result;
	}

	public List<T> getData() {
		return data;
	}

	public String getError_msg() {
		return error_msg;
	}
}
