// Part of the backend replacement (stands in for api.php): Order — the user's meal and top-up bills, newest first, paged.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class OrderHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getList")) {
			throw new ApiError("未知操作");
		}
		req.user();
		JSONArray orders = req.mine("orders");
		orders.sort((a, b) -> ((JSONObject) b).getString("date").compareTo(((JSONObject) a).getString("date")));
		JSONArray rows = new JSONArray();
		for (Object o : orders) {
			JSONObject order = (JSONObject) o;
			String date = order.getString("date");
			JSONObject data = new JSONObject(true);
			data.put("type", order.getString("type"));
			data.put("debitmoney", order.getString("debitmoney"));
			data.put("addressname", order.getString("addressname"));
			data.put("cardid", order.getString("cardid"));
			data.put("day", date.substring(5, 10));
			data.put("eatdate", date.substring(11, 16));
			JSONObject row = new JSONObject(true);
			row.put("month", date.substring(0, 7));
			row.put("data", data);
			rows.add(row);
		}
		return req.page(rows);
	}
}
