// Part of the backend replacement (stands in for api.php): Office — the user's office with its latest water and power use, and office change requests.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class OfficeHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		JSONObject user = req.user();
		JSONObject office = req.store.find("offices", "user_id", req.userId());
		switch (opt) {
			case "myOffice": {
				if (office == null) {
					throw new ApiError("暂无办公场地信息");
				}
				JSONObject last = null;
				for (Object o : req.mine("office_usage")) {
					if (last == null || ((JSONObject) o).getString("month").compareTo(last.getString("month")) > 0) {
						last = (JSONObject) o;
					}
				}
				JSONObject r = new JSONObject(true);
				r.put("address", office.getString("address"));
				r.put("area", office.getString("area"));
				r.put("num", office.getString("num"));
				r.put("water", last == null ? "0吨" : last.getIntValue("water") + "吨");
				r.put("battery", last == null ? "0度" : last.getIntValue("battery") + "度");
				r.put("chart_url", req.base + "/chart/" + req.userId());
				return r;
			}
			case "applyOffice": {
				if (req.str("places").trim().isEmpty()) {
					throw new ApiError("请填写调整的位置");
				}
				JSONObject a = new JSONObject(true);
				a.put("apply_id", req.store.nextId("office_applies"));
				a.put("user_id", req.userId());
				a.put("title", "办公用房调整申请");
				a.put("nowplaces", office != null ? office.getString("address") : user.getString("address"));
				a.put("places", req.str("places").trim());
				a.put("add_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				a.put("status", "1");
				a.put("status_name", "待审核");
				a.put("opinion", "");
				req.store.list("office_applies").add(a);
				return new JSONObject();
			}
			case "applyOfficeList": {
				JSONArray rows = req.mine("office_applies");
				Collections.reverse(rows);
				return rows;
			}
			default:
				throw new ApiError("未知操作");
		}
	}
}
