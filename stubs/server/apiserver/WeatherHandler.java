// Part of the backend replacement (stands in for api.php): Weather — today's weather, or [] when there is none.
package apiserver;

import com.alibaba.fastjson.JSONObject;

public class WeatherHandler implements Handler {
	@Override
	public Object handle(String opt, Req req) throws ApiError {
		if (!opt.equals("getWeather")) {
			throw new ApiError("未知操作");
		}
		JSONObject weather = req.store.root.getJSONObject("weather");
		return weather == null || weather.isEmpty() ? "[]" : weather;
	}
}
