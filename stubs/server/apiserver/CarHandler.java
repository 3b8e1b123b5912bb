// Part of the backend replacement (stands in for api.php): Car — the user's registered cars.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CarHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getList")) {
			throw new ApiError("未知操作");
		}
		req.user();
		JSONArray out = new JSONArray();
		for (Object o : req.mine("cars")) {
			JSONObject car = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("car_num", car.getString("car_num"));
			row.put("car_model", car.getString("car_model"));
			row.put("add_time", car.getString("add_time"));
			out.add(row);
		}
		return out;
	}
}
