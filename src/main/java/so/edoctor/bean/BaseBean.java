package so.edoctor.bean;

/**
 * 接口返回的外层：result 为 1 时 data 是一个对象，否则看 error_no 和 error_msg。
 */
public class BaseBean<T> {
	/**
	 * Gson fills these fields by name, so they must match the JSON keys. A missing result stays 0,
	 * which counts as failure.
	 */
	private int result;
	private T data;
	private String message;
	private int error_no;
	private String error_msg;

	public int getResult() {
		return result;
	}

	public T getData() {
		return data;
	}

	public int getError_no() {
		return error_no;
	}

	public String getError_msg() {
		return error_msg;
	}
}
