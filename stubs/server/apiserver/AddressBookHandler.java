// Part of the backend replacement (stands in for api.php): AddressBook — departments, the people of one department, and keyword search over the book.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class AddressBookHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		req.user();
		JSONArray out = new JSONArray();
		switch (opt) {
			case "getUserAddressDepart": {
				Set<String> departs = new LinkedHashSet<>();
				for (Object o : req.store.list("address_book")) {
					departs.add(((JSONObject) o).getString("departname"));
				}
				for (String name : departs) {
					JSONObject d = new JSONObject();
					d.put("departname", name);
					out.add(d);
				}
				return out;
			}
			case "getUserAddressBookList":
				for (Object o : req.store.list("address_book")) {
					if (((JSONObject) o).getString("departname").equals(req.str("departname"))) {
						out.add(o);
					}
				}
				return out;
			case "searchAddressBook": {
				String keywords = req.str("keywords").trim().toLowerCase();
				if (keywords.isEmpty()) {
					return out;
				}
				for (Object o : req.store.list("address_book")) {
					JSONObject p = (JSONObject) o;
					String text = (p.getString("branch") + " " + p.getString("departname") + " " + p.getString("phone") + " "
							+ p.getString("tel")).toLowerCase();
					boolean all = true;
					for (String w : keywords.split("\\s+")) {
						all &= text.contains(w);
					}
					if (all) {
						out.add(p);
					}
				}
				return out;
			}
			default:
				throw new ApiError("未知操作");
		}
	}
}
