// Part of the backend replacement (stands in for api.php): User — SMS code, login and login-key binding, profile, avatar.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class UserHandler implements Handler {
	private final Random random = new Random();

	@Override
	public Object handle(String opt, Req req) throws ApiError {
		switch (opt) {
			case "sendMsg": {
				String phone = phone(req);
				String code = String.format("%06d", random.nextInt(1000000));
				req.store.codes.put(phone, code);
				// The code goes out by SMS only; login checks it here.
				return new JSONObject();
			}
			case "login": {
				String phone = phone(req);
				JSONObject user = req.store.userByPhone(phone);
				String pwd = req.str("user_pwd");
				String bound = req.store.loginKeys.get(user.getString("user_id"));
				if (pwd.isEmpty()) {
					if (bound == null || !bound.equals(req.loginKey)) {
						throw new ApiError("登录已失效，请重新登录");
					}
				} else if (!pwd.equals(req.store.codes.get(phone))) {
					throw new ApiError("验证码错误");
				} else {
					req.store.loginKeys.put(user.getString("user_id"), req.loginKey == null ? "" : req.loginKey);
				}
				return user;
			}
			case "getInfoByUId":
				return req.user();
			case "updateAvatar": {
				JSONObject user = req.user();
				String url = req.saveFile("img");
				if (url == null) {
					throw new ApiError("请选择头像");
				}
				user.put("avatar", url);
				JSONObject out = new JSONObject();
				out.put("avatar", url);
				return out;
			}
			default:
				throw new ApiError("未知操作");
		}
	}

	/** The request's phone, which must be a seeded user's. */
	private static String phone(Req req) throws ApiError {
		String phone = req.str("phone");
		if (phone.isEmpty()) {
			throw new ApiError("请输入手机号");
		}
		if (req.store.userByPhone(phone) == null) {
			throw new ApiError("该手机号未登记");
		}
		return phone;
	}
}
