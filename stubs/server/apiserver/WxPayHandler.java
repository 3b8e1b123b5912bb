// Part of the backend replacement (stands in for api.php): WxPay — a signed WeChat app-pay request for an unpaid top-up bill.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class WxPayHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("createWxOrder")) {
			throw new ApiError("未知操作");
		}
		JSONObject bill = PayHandler.bill(req, "wxpay");
		JSONObject conf = req.store.root.getJSONObject("wxpay");
		Map<String, String> p = new TreeMap<>();
		p.put("appid", conf.getString("appid"));
		p.put("partnerid", conf.getString("partnerid"));
		p.put("prepayid", "wx" + bill.getString("bill_no").substring(1));
		p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		p.put("package", "Sign=WXPay");
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			s.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		JSONObject out = new JSONObject(true);
		out.putAll(p);
		out.put("sign", md5(s.append("key=").append(conf.getString("key")).toString()));
		return out;
	}

	private static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
