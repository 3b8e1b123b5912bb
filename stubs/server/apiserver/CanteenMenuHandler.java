// Part of the backend replacement (stands in for api.php): CanteenMenu — stores a like/dislike comment on a canteen or dish.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CanteenMenuHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("addInfo")) {
			throw new ApiError("未知操作");
		}
		req.user();
		if (req.str("comment").trim().isEmpty()) {
			throw new ApiError("请输入评价内容");
		}
		if (req.store.find("canteens", "canteen_id", req.str("canteen_id")) == null) {
			throw new ApiError("食堂不存在");
		}
		String menuId = req.str("menu_id");
		if (!menuId.isEmpty() && !menuId.equals("0") && req.store.find("menus", "menu_id", menuId) == null) {
			throw new ApiError("菜品不存在");
		}
		JSONObject row = new JSONObject(true);
		row.put("comment_id", req.store.nextId("dining_comments"));
		row.put("user_id", req.userId());
		row.put("canteen_id", req.str("canteen_id"));
		row.put("menu_id", menuId);
		row.put("type", req.str("type").equals("2") ? "2" : "1");
		row.put("comment", req.str("comment"));
		row.put("add_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		req.store.list("dining_comments").add(row);
		return new JSONObject();
	}
}
