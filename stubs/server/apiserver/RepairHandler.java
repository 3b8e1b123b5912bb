// Part of the backend replacement (stands in for api.php): Repair — office areas, repair requests with photos, their progress and the user's rating.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RepairHandler implements Handler {
	// status "1" submitted, "2" dispatched, "3" repaired (can be rated), "4" rated
	private static final String[] STATUS_NAMES = {"", "待派单", "维修中", "待评价", "已评价"};
	private static final String[] STEPS = {"提交报修", "已派单", "维修完成", "已评价"};

	@Override
	public Object handle(String opt, Req req) throws ApiError {
		req.user();
		switch (opt) {
			case "repairInit": {
				JSONObject r = new JSONObject();
				r.put("office_area", req.store.list("repair_areas"));
				return r;
			}
			case "repairApply":
				return apply(req);
			case "repairList": {
				JSONArray rows = new JSONArray();
				for (Object o : req.mine("repairs")) {
					JSONObject a = (JSONObject) o;
					JSONObject r = new JSONObject(true);
					r.put("repair_id", a.getString("repair_id"));
					r.put("icon", a.getString("icon"));
					r.put("reason", a.getString("reason"));
					r.put("status", a.getString("status"));
					r.put("statusName", STATUS_NAMES[a.getIntValue("status")]);
					r.put("apply_date", a.getString("apply_date"));
					rows.add(0, r);
				}
				rows.sort((x, y) -> ((JSONObject) y).getString("apply_date").compareTo(((JSONObject) x).getString("apply_date")));
				return rows;
			}
			case "repairContent":
				return steps(find(req));
			case "repairComment": {
				JSONObject a = find(req);
				int mark = req.data.getIntValue("mark");
				if (!a.getString("status").equals("3")) {
					throw new ApiError("该报修当前不能评价");
				}
				if (req.str("content").trim().isEmpty() || mark < 1 || mark > 3) {
					throw new ApiError("请填写评价内容并选择评分");
				}
				a.put("status", "4");
				a.put("mark", mark);
				a.put("content", req.str("content").trim());
				a.put("comment_date", now());
				return new JSONObject();
			}
			default:
				throw new ApiError("未知操作");
		}
	}

	private JSONObject apply(Req req) throws ApiError {
		String area = String.valueOf(req.data.getIntValue("area_id"));
		if (req.store.find("repair_areas", "area_id", area) == null) {
			throw new ApiError("请选择报修区域");
		}
		if (req.str("reason").trim().isEmpty()) {
			throw new ApiError("请填写报修内容");
		}
		JSONArray imgs = new JSONArray();
		for (String url; (url = req.saveFile("img[" + imgs.size() + "]")) != null; ) {
			imgs.add(url);
		}
		JSONObject a = new JSONObject(true);
		a.put("repair_id", req.store.nextId("repairs"));
		a.put("user_id", req.userId());
		a.put("area_id", area);
		a.put("reason", req.str("reason").trim());
		a.put("imgs", imgs);
		a.put("icon", imgs.isEmpty() ? "" : imgs.getString(0));
		a.put("status", "1");
		a.put("apply_date", now());
		for (String k : new String[]{"repair_name", "repair_phone", "repair_date", "finish_date", "content"}) {
			a.put(k, "");
		}
		req.store.list("repairs").add(a);
		JSONObject r = new JSONObject();
		r.put("repair_id", a.getString("repair_id"));
		return r;
	}

	private JSONObject find(Req req) throws ApiError {
		for (Object o : req.mine("repairs")) {
			if (((JSONObject) o).getString("repair_id").equals(req.str("repair_id"))) {
				return (JSONObject) o;
			}
		}
		throw new ApiError("报修不存在");
	}

	private JSONObject steps(JSONObject a) {
		int status = a.getIntValue("status");
		JSONObject r = new JSONObject(true);
		for (int i = 1; i <= 4; i++) {
			JSONObject s = new JSONObject(true);
			s.put("title", STEPS[i - 1]);
			s.put("sign", i <= status ? "1" : "0");
			r.put("step" + i, s);
		}
		r.getJSONObject("step1").put("desc", a.getString("apply_date") + " " + a.getString("reason"));
		for (String k : new String[]{"repair_name", "repair_phone", "repair_date"}) {
			r.getJSONObject("step2").put(k, a.getString(k));
		}
		r.getJSONObject("step3").put("desc", status >= 3 ? a.getString("finish_date") : "");
		r.getJSONObject("step4").put("desc", status >= 4 ? a.getString("content") : "");
		return r;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
