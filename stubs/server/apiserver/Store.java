// Part of the backend replacement (stands in for api.php): the seed data (seed.json) and the server's in-memory state.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
	public final JSONObject root;
	/** phone -> last SMS code sent */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** user_id -> login_key bound at the last login */
	public final Map<String, String> loginKeys = new ConcurrentHashMap<>();
	/** served name -> bytes of an uploaded file */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Integer> ids = new HashMap<>();

	private Store(JSONObject root) {
		this.root = root;
	}

	public static Store load() {
		try (InputStream in = Store.class.getClassLoader().getResourceAsStream("apiserver/seed.json")) {
			return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField));
		} catch (Exception e) {
			throw new IllegalStateException("apiserver/seed.json not loadable", e);
		}
	}

	public JSONArray list(String key) {
		JSONArray a = root.getJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			root.put(key, a);
		}
		return a;
	}

	public JSONObject user(String userId) {
		return find("users", "user_id", userId);
	}

	public JSONObject userByPhone(String phone) {
		return find("users", "phone", phone);
	}

	/** The first row of list(key) whose field equals value, or null. */
	public JSONObject find(String key, String field, String value) {
		for (Object o : list(key)) {
			JSONObject row = (JSONObject) o;
			if (value != null && value.equals(row.getString(field))) {
				return row;
			}
		}
		return null;
	}

	/** A fresh id for that collection: 1001, 1002, ... (seeded ids stay below 1000). */
	public synchronized String nextId(String key) {
		return String.valueOf(ids.merge(key, 1, Integer::sum) + 1000);
	}
}
