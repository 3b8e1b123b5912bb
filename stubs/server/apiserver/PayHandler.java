// Part of the backend replacement (stands in for api.php): Pay — the canteen card's payment code page; also the top-up bills AliPay, WxPay and EfbPay open.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PayHandler implements Handler {
	private static final Random RANDOM = new Random();

	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("careateCode")) {
			throw new ApiError("未知操作");
		}
		req.user();
		JSONObject card = card(req.store, req.userId());
		if (card == null) {
			throw new ApiError("未开通饭卡");
		}
		card.put("pay_code", newCode());
		JSONObject out = new JSONObject(true);
		out.put("url", req.base + "/pay/" + req.userId());
		out.put("card_id", card.getString("card_id"));
		return out;
	}

	/** The user's own canteen card: the wallet row of type "1". */
	static JSONObject card(Store store, String userId) {
		for (Object o : store.list("wallet")) {
			JSONObject row = (JSONObject) o;
			if (row.getString("user_id").equals(userId) && "1".equals(row.getString("type"))) {
				return row;
			}
		}
		return null;
	}

	/** The card's current payment code, made on first use. */
	static String code(JSONObject card) {
		if (card.getString("pay_code") == null) {
			card.put("pay_code", newCode());
		}
		return card.getString("pay_code");
	}

	private static String newCode() {
		return "28" + String.format("%08d%08d", RANDOM.nextInt(100000000), RANDOM.nextInt(100000000));
	}

	/** Stores an unpaid top-up bill for data.money (yuan, up to 2 decimals) and returns it. */
	static JSONObject bill(Req req, String channel) throws ApiError {
		req.user();
		BigDecimal money;
		try {
			money = new BigDecimal(req.str("money"));
		} catch (NumberFormatException e) {
			throw new ApiError("请输入正确的金额");
		}
		if (money.signum() <= 0 || money.scale() > 2 || money.compareTo(new BigDecimal("10000")) > 0) {
			throw new ApiError("请输入正确的金额");
		}
		Date now = new Date();
		JSONObject bill = new JSONObject(true);
		bill.put("user_id", req.userId());
		bill.put("bill_no", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + req.store.nextId("bills"));
		bill.put("money", money.setScale(2).toPlainString());
		bill.put("phone", req.str("phone"));
		bill.put("channel", channel);
		bill.put("status", "0");
		bill.put("add_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		req.store.list("bills").add(bill);
		return bill;
	}
}
