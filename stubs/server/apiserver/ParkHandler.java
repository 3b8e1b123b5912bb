// Part of the backend replacement (stands in for api.php): Park — free and used spaces of a car park from its spaces and parked cars, and the user's parking records.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ParkHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		req.user();
		switch (opt) {
			case "getInfo":
				return info(req);
			case "getList": {
				List<JSONObject> rows = new ArrayList<>();
				for (Object o : records(req)) {
					JSONObject r = (JSONObject) o;
					String stop = r.getString("stop_date"), leave = r.getString("leave_date");
					JSONObject data = new JSONObject(true);
					data.put("carnum", r.getString("carnum"));
					data.put("name", r.getString("name"));
					data.put("stop_date", stop.substring(11, 16));
					data.put("leave_date", leave.isEmpty() ? "未离场" : leave.substring(11, 16));
					data.put("day", stop.substring(5, 10));
					JSONObject row = new JSONObject(true);
					row.put("month", stop.substring(0, 7));
					row.put("data", data);
					rows.add(row);
				}
				return req.page(rows);
			}
			default:
				throw new ApiError("未知操作");
		}
	}

	private JSONObject info(Req req) throws ApiError {
		JSONArray places = req.store.list("park_places");
		String id = req.str("place_id");
		JSONObject place = id.isEmpty() || id.equals("0") ? places.getJSONObject(0) : req.store.find("park_places", "place_id", id);
		if (place == null) {
			throw new ApiError("停车场不存在");
		}
		id = place.getString("place_id");
		JSONArray placeList = new JSONArray();
		for (Object o : places) {
			JSONObject p = (JSONObject) o;
			int all = 0;
			for (Object s : p.getJSONArray("spaces")) {
				all += ((JSONObject) s).getIntValue("allnum");
			}
			JSONObject row = new JSONObject(true);
			row.put("place_id", p.getString("place_id"));
			row.put("name", p.getString("name"));
			row.put("num", all - parked(req, p.getString("place_id"), null));
			row.put("allnum", all);
			placeList.add(row);
		}
		JSONArray types = new JSONArray();
		for (Object s : place.getJSONArray("spaces")) {
			JSONObject space = (JSONObject) s;
			JSONObject row = new JSONObject(true);
			row.put("name", space.getString("name"));
			row.put("usednum", String.valueOf(parked(req, id, space.getString("name"))));
			row.put("allnum", space.getString("allnum"));
			types.add(row);
		}
		JSONArray stopCar = new JSONArray();
		for (Object o : records(req)) {
			JSONObject r = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("carnum", r.getString("carnum"));
			row.put("stop_date", r.getString("stop_date"));
			row.put("name", r.getString("name"));
			stopCar.add(row);
		}
		JSONObject out = new JSONObject(true);
		out.put("place_id", id);
		out.put("place_list", placeList);
		out.put("stop_car", stopCar);
		out.put("type_list", types);
		return out;
	}

	/** Cars parked now (no leave_date) in that place, of that space type or of all types. */
	private static int parked(Req req, String placeId, String type) {
		int n = 0;
		for (Object o : req.store.list("park_records")) {
			JSONObject r = (JSONObject) o;
			if (r.getString("leave_date").isEmpty() && r.getString("place_id").equals(placeId)
					&& (type == null || type.equals(r.getString("type")))) {
				n++;
			}
		}
		return n;
	}

	/** The user's parking records, newest first, with the car park's name. */
	private static JSONArray records(Req req) {
		JSONArray out = new JSONArray();
		for (Object o : req.mine("park_records")) {
			JSONObject row = new JSONObject(true);
			row.putAll((JSONObject) o);
			row.put("name", req.store.find("park_places", "place_id", row.getString("place_id")).getString("name"));
			out.add(row);
		}
		out.sort((a, b) -> ((JSONObject) b).getString("stop_date").compareTo(((JSONObject) a).getString("stop_date")));
		return out;
	}
}
