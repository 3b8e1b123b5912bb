// Part of the backend replacement (stands in for api.php): EfbPay — the URL of the E付宝 web payment page for an unpaid top-up bill.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EfbPayHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getInfo")) {
			throw new ApiError("未知操作");
		}
		JSONObject bill = PayHandler.bill(req, "efb");
		return req.base + "/efb?bill_no=" + bill.getString("bill_no") + "&money=" + bill.getString("money")
				+ "&phone=" + URLEncoder.encode(bill.getString("phone"), StandardCharsets.UTF_8);
	}
}
