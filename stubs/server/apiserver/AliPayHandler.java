// Part of the backend replacement (stands in for api.php): AliPay — an unpaid top-up bill for Alipay.
package apiserver;

import com.alibaba.fastjson.JSONObject;

public class AliPayHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("careateCode")) {
			throw new ApiError("未知操作");
		}
		JSONObject bill = PayHandler.bill(req, "alipay");
		JSONObject out = new JSONObject(true);
		out.put("money", bill.getString("money"));
		out.put("bill_no", bill.getString("bill_no"));
		out.put("title", "饭卡充值");
		return out;
	}
}
