// Part of the backend replacement (stands in for api.php): Meetings — meeting requests with photos, the user's list, and how each was handled.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MeetingsHandler implements Handler {
	// status "1" waiting, "2" arranged, "3" declined
	private static final String[] STATUS_NAMES = {"", "待安排", "已安排", "未通过"};

	@Override
	public Object handle(String opt, Req req) throws ApiError {
		req.user();
		switch (opt) {
			case "applyMeetings": {
				for (String k : new String[]{"meeting_people_num", "meeting_time", "explain"}) {
					if (req.str(k).trim().isEmpty()) {
						throw new ApiError("请填写完整的会议信息");
					}
				}
				JSONArray imgs = new JSONArray();
				for (String url; (url = req.saveFile("img[" + imgs.size() + "]")) != null; ) {
					imgs.add(url);
				}
				JSONObject m = new JSONObject(true);
				m.put("meeting_id", req.store.nextId("meetings"));
				m.put("user_id", req.userId());
				for (String k : new String[]{"meeting_people_num", "meeting_time", "explain"}) {
					m.put(k, req.str(k).trim());
				}
				m.put("imgs", imgs);
				m.put("icon", imgs.isEmpty() ? "" : imgs.getString(0));
				m.put("status", "1");
				m.put("add_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				for (String k : new String[]{"realname", "phone", "address", "opinion"}) {
					m.put(k, "");
				}
				req.store.list("meetings").add(m);
				JSONObject r = new JSONObject();
				r.put("meeting_id", m.getString("meeting_id"));
				return r;
			}
			case "myApplyMeetingList": {
				JSONArray rows = new JSONArray();
				for (Object o : req.mine("meetings")) {
					JSONObject m = (JSONObject) o;
					JSONObject r = new JSONObject(true);
					r.put("meeting_id", m.getString("meeting_id"));
					r.put("icon", m.getString("icon"));
					r.put("title", m.getString("explain"));
					r.put("statusName", STATUS_NAMES[m.getIntValue("status")]);
					r.put("add_date", m.getString("add_date"));
					rows.add(0, r);
				}
				return rows;
			}
			case "meetingContent":
				for (Object o : req.mine("meetings")) {
					JSONObject m = (JSONObject) o;
					if (m.getString("meeting_id").equals(req.str("meeting_id"))) {
						int status = m.getIntValue("status");
						JSONObject step1 = new JSONObject(true);
						step1.put("title", "提交申请");
						step1.put("desc", m.getString("add_date") + " " + m.getString("meeting_people_num") + "人 " + m.getString("explain"));
						JSONObject step2 = new JSONObject(true);
						step2.put("title", STATUS_NAMES[status]);
						for (String k : new String[]{"realname", "phone", "meeting_time", "opinion", "address"}) {
							step2.put(k, m.getString(k));
						}
						step2.put("sign", status >= 2 ? "1" : "0");
						JSONObject r = new JSONObject(true);
						r.put("step1", step1);
						r.put("step2", step2);
						return r;
					}
				}
				throw new ApiError("会议申请不存在");
			default:
				throw new ApiError("未知操作");
		}
	}
}
