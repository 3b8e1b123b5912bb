// Part of the backend replacement (stands in for api.php): Wages — the months of the user's payslips and the rows of one payslip; barred users get is_forbidden.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WagesHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		req.user();
		JSONObject barred = req.store.find("wage_forbidden", "user_id", req.userId());
		switch (opt) {
			case "getUserWagesMonth": {
				JSONObject r = new JSONObject(true);
				r.put("is_forbidden", barred == null ? 0 : 1);
				r.put("msg", barred == null ? "" : barred.getString("msg"));
				if (barred == null) {
					List<String> months = new ArrayList<>();
					for (Object o : req.mine("wages")) {
						months.add(((JSONObject) o).getString("month"));
					}
					Collections.sort(months, Collections.reverseOrder());
					r.put("monthList", months);
				}
				return r;
			}
			case "getUserWagesDetail":
				if (barred != null) {
					throw new ApiError(barred.getString("msg"));
				}
				for (Object o : req.mine("wages")) {
					if (((JSONObject) o).getString("month").equals(req.str("month"))) {
						return ((JSONObject) o).getJSONArray("items");
					}
				}
				throw new ApiError("暂无该月工资");
			default:
				throw new ApiError("未知操作");
		}
	}
}
