// Part of the backend replacement (stands in for api.php): one request to /api.php and the helpers handlers share.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public String cmd, opt, loginKey;
	public JSONObject data = new JSONObject();
	public Map<String, byte[]> files = new LinkedHashMap<>();
	public Map<String, String> fileNames = new LinkedHashMap<>();
	public Store store;
	public String base;

	public String userId() {
		return data.getString("user_id");
	}

	public String str(String key) {
		String v = data.getString(key);
		return v == null ? "" : v;
	}

	/** The requesting user; error when data.user_id names none. */
	public JSONObject user() throws ApiError {
		JSONObject u = store.user(userId());
		if (u == null) {
			throw new ApiError("用户不存在");
		}
		return u;
	}

	/** The rows of a seed collection whose user_id is the requesting user's. */
	public JSONArray mine(String key) {
		JSONArray out = new JSONArray();
		for (Object o : store.list(key)) {
			if (userId() != null && userId().equals(((JSONObject) o).getString("user_id"))) {
				out.add(o);
			}
		}
		return out;
	}

	/** One page of rows by data.page (from 1) and data.perpage (or perpapge, default 10). */
	public JSONArray page(List<?> rows) {
		int page = Math.max(1, data.getIntValue("page"));
		int per = data.containsKey("perpage") ? data.getIntValue("perpage") : data.getIntValue("perpapge");
		per = per > 0 ? per : 10;
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * per; i < rows.size() && i < page * per; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** Stores that uploaded part and returns its served URL (null if absent). */
	public String saveFile(String partName) {
		byte[] bytes = files.get(partName);
		if (bytes == null) {
			return null;
		}
		String name = fileNames.getOrDefault(partName, "file");
		int dot = name.lastIndexOf('.');
		name = store.nextId("files") + (dot >= 0 ? name.substring(dot) : "");
		store.files.put(name, bytes);
		return base + "/files/" + name;
	}

	/** A seed value with its "{base}" prefix made absolute. */
	public String url(String seedValue) {
		return seedValue == null ? null : seedValue.replace("{base}", base);
	}
}
