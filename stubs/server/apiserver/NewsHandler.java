// Part of the backend replacement (stands in for api.php): News — the notices, newest first, paged.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getList")) {
			throw new ApiError("未知操作");
		}
		List<JSONObject> rows = new ArrayList<>();
		for (Object o : req.store.list("news")) {
			JSONObject news = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("news_id", news.getString("news_id"));
			row.put("title", news.getString("title"));
			row.put("des", news.getString("des"));
			row.put("add_date", news.getString("add_date"));
			row.put("add_date2", news.getString("add_date").substring(5, 10));
			row.put("http_url", req.base + "/news/" + news.getString("news_id"));
			rows.add(row);
		}
		rows.sort((a, b) -> b.getString("add_date").compareTo(a.getString("add_date")));
		return req.page(rows);
	}
}
