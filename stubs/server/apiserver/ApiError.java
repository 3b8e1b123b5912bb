// Part of the backend replacement (stands in for api.php): an error reply {"code":0,"msg":...}.
package apiserver;

public class ApiError extends Exception {
	public ApiError(String msg) {
		super(msg);
	}
}
