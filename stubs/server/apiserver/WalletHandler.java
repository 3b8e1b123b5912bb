// Part of the backend replacement (stands in for api.php): Wallet — the user's canteen cards, and freezing the card.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class WalletHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		switch (opt) {
			case "getInfo": {
				req.user();
				JSONArray out = new JSONArray();
				for (Object o : req.mine("wallet")) {
					JSONObject row = new JSONObject(true);
					row.putAll((JSONObject) o);
					row.remove("user_id");
					row.remove("pay_code");
					out.add(row);
				}
				return out;
			}
			case "frozenAccount": {
				req.user();
				JSONObject card = PayHandler.card(req.store, req.userId());
				if (card == null) {
					throw new ApiError("未开通饭卡");
				}
				card.put("frozen", "1");
				card.remove("pay_code");
				JSONObject out = new JSONObject();
				out.put("tipMsg", "检测到截屏，饭卡" + card.getString("card_id") + "已冻结，请联系管理员解冻");
				return out;
			}
			default:
				throw new ApiError("未知操作");
		}
	}
}
