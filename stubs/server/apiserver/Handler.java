// Part of the backend replacement (stands in for api.php): one handler per cmd.
package apiserver;

public interface Handler {
	/** Returns the payload the server encrypts into "data"; throws ApiError for a code-0 reply. */
	Object handle(String opt, Req req) throws ApiError;
}
