// Part of the backend replacement (stands in for api.php): Canteen — a canteen's diners and dishes, and the list of canteens.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CanteenHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getList")) {
			throw new ApiError("未知操作");
		}
		req.user();
		JSONArray canteens = req.store.list("canteens");
		String id = req.str("canteen_id");
		JSONObject canteen = id.isEmpty() || id.equals("0") ? canteens.getJSONObject(0) : req.store.find("canteens", "canteen_id", id);
		if (canteen == null) {
			throw new ApiError("食堂不存在");
		}
		id = canteen.getString("canteen_id");
		JSONObject out = new JSONObject(true);
		out.put("canteen_id", id);
		out.put("eatNum", canteen.getString("eatNum"));
		out.put("allNum", canteen.getIntValue("allNum"));
		JSONArray list = new JSONArray();
		for (Object o : canteens) {
			JSONObject c = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("canteen_id", c.getString("canteen_id"));
			row.put("address_name", c.getString("address_name"));
			list.add(row);
		}
		out.put("canteen_list", list);
		for (int daily = 1; daily <= 4; daily++) {
			JSONArray dishes = new JSONArray();
			for (Object o : req.store.list("menus")) {
				JSONObject m = (JSONObject) o;
				if (m.getString("canteen_id").equals(id) && m.getIntValue("daily") == daily) {
					JSONObject row = new JSONObject(true);
					row.put("menu_id", m.getString("menu_id"));
					row.put("dishes", m.getString("dishes"));
					dishes.add(row);
				}
			}
			out.put("daily" + daily + "_list", dishes);
		}
		return out;
	}
}
