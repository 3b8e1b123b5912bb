// Part of the backend replacement (stands in for api.php): Appoint — parking requests and visitor reservations, their list, progress, cancel and delete.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class AppointHandler implements Handler {
	// status "1".."5" is the current step; "0" is cancelled
	private static final String[] STEPS = {"提交申请", "部门审核", "管理处审核", "审核通过", "到访完成"};
	private static final String[] STATUS_NAMES = {"已取消", "已提交", "部门审核中", "管理处审核中", "已通过", "已完成"};

	@Override
	public Object handle(String opt, Req req) throws ApiError {
		req.user();
		switch (opt) {
			case "index":
				return req.store.root.getJSONObject("appoint_index");
			case "launchApp":
				return launch(req);
			case "appointList": {
				JSONArray rows = new JSONArray();
				for (Object o : req.mine("appoints")) {
					JSONObject a = (JSONObject) o;
					String type = req.str("type");
					if (type.isEmpty() || type.equals("0") || type.equals(a.getString("type"))) {
						JSONObject r = new JSONObject(true);
						for (String k : new String[]{"appoint_id", "type", "vistorname", "vistorphone", "vistorcard", "carnum",
								"appiont_date", "start_time", "end_time"}) {
							r.put(k, a.getString(k));
						}
						r.put("status_name", STATUS_NAMES[a.getIntValue("status")]);
						rows.add(r);
					}
				}
				Collections.reverse(rows);
				return req.page(rows);
			}
			case "appointContent":
				return steps(find(req));
			case "resetAppoint": {
				JSONObject a = find(req);
				int status = a.getIntValue("status");
				if (status < 1 || status > 4) {
					throw new ApiError("该预约不能取消");
				}
				a.put("status", "0");
				a.put("cancel_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				return new JSONObject();
			}
			case "deleteAppoint":
				req.store.list("appoints").remove(find(req));
				return new JSONObject();
			default:
				throw new ApiError("未知操作");
		}
	}

	private JSONObject launch(Req req) throws ApiError {
		String type = req.str("type");
		if (!type.equals("1") && !type.equals("2")) {
			throw new ApiError("预约类型错误");
		}
		for (String k : new String[]{"vistorname", "vistorphone", "appiontdate", "starttime", "endtime", "reason"}) {
			if (req.str(k).trim().isEmpty()) {
				throw new ApiError("请填写完整的预约信息");
			}
		}
		if (type.equals("1") && req.str("carnum").trim().isEmpty()) {
			throw new ApiError("请填写车牌号");
		}
		boolean known = false;
		for (Object o : req.store.root.getJSONObject("appoint_index").getJSONArray(type.equals("1") ? "place_list" : "user_place_list")) {
			known |= req.str("placeid").equals(((JSONObject) o).getString("placeid"));
		}
		if (!known) {
			throw new ApiError("请选择预约区域");
		}
		String date;
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
			in.setLenient(false);
			date = new SimpleDateFormat("yyyy-MM-dd").format(in.parse(req.str("appiontdate").trim()));
		} catch (ParseException e) {
			throw new ApiError("预约日期格式错误");
		}
		JSONArray photos = new JSONArray();
		for (String url; (url = req.saveFile("photo[" + photos.size() + "]")) != null; ) {
			photos.add(url);
		}
		JSONObject a = new JSONObject(true);
		a.put("appoint_id", req.store.nextId("appoints"));
		a.put("user_id", req.userId());
		a.put("type", type);
		for (String k : new String[]{"vistorname", "vistorphone", "vistorcard", "carnum", "carmodel", "askername", "askphone",
				"reason", "askdepart", "placeid"}) {
			a.put(k, req.str(k).trim());
		}
		a.put("appiont_date", date);
		a.put("start_time", req.str("starttime"));
		a.put("end_time", req.str("endtime"));
		a.put("photos", photos);
		a.put("status", "1");
		a.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		req.store.list("appoints").add(a);
		JSONObject r = new JSONObject();
		r.put("appoint_id", a.getString("appoint_id"));
		return r;
	}

	private JSONObject find(Req req) throws ApiError {
		for (Object o : req.mine("appoints")) {
			if (((JSONObject) o).getString("appoint_id").equals(req.str("appion_id"))) {
				return (JSONObject) o;
			}
		}
		throw new ApiError("预约不存在");
	}

	private JSONObject steps(JSONObject a) {
		int status = a.getIntValue("status");
		JSONObject r = new JSONObject(true);
		for (int i = 1; i <= 5; i++) {
			String desc = "";
			if (i == 1) {
				desc = a.getString("add_time");
			} else if (status > 0 && i <= 3) {
				desc = i < status ? "已通过" : i == status ? "审核中" : "";
			} else if (i == 4 && status >= 4) {
				desc = "请于" + a.getString("appiont_date") + " " + a.getString("start_time") + "~" + a.getString("end_time") + "到访";
			} else if (i == 5 && status == 5) {
				desc = "已到访";
			}
			JSONObject s = new JSONObject(true);
			s.put("title", status == 0 && i == 5 ? "已取消" : STEPS[i - 1]);
			s.put("desc", status == 0 && i == 5 ? a.getString("cancel_time") : desc);
			s.put("sign", i == status || status == 0 && i == 5 ? "1" : "0");
			r.put("step" + i, s);
		}
		return r;
	}
}
