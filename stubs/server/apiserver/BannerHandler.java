// Part of the backend replacement (stands in for api.php): Banner — the home carousel.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BannerHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getBanner")) {
			throw new ApiError("未知操作");
		}
		JSONArray out = new JSONArray();
		for (Object o : req.store.list("banners")) {
			JSONObject banner = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("img", req.url(banner.getString("img")));
			row.put("url", banner.getString("content") == null ? "" : req.base + "/banner/" + banner.getString("banner_id"));
			out.add(row);
		}
		return out;
	}
}
