// Part of the backend replacement (stands in for api.php): the GET pages and files it serves (notices, banners, pay code, E付宝, charts, life service, images, uploads).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

public class Pages {
	public static class Page {
		public final String type;
		public final byte[] body;

		Page(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	/** The page or file at that path, or null (404). */
	public static Page get(Store store, String base, String path, Map<String, String> query) {
		String[] seg = path.split("/");
		String kind = seg.length > 1 ? seg[1] : "";
		String id = seg.length > 2 ? seg[2] : "";
		switch (kind) {
			case "img":
				return new Page("image/png", png(id));
			case "files":
				byte[] file = store.files.get(id);
				return file == null ? null : new Page(id.endsWith(".png") ? "image/png" : "image/jpeg", file);
			case "news":
				return article(store.find("news", "news_id", id), "add_date");
			case "banner":
				return article(store.find("banners", "banner_id", id), null);
			case "pay":
				return pay(store, id);
			case "efb":
				return html("E付宝支付", "<p>付款手机：" + esc(query.get("phone")) + "</p><h2>¥ " + esc(query.get("money"))
						+ "</h2><p>订单号：" + esc(query.get("bill_no")) + "</p><p>等待支付结果…</p>");
			case "chart":
				return chart(store, id);
			case "life":
				return life(store, id);
			default:
				return null;
		}
	}

	private static Page article(JSONObject row, String dateKey) {
		if (row == null) {
			return null;
		}
		return html(row.getString("title"), (dateKey == null ? "" : "<p>" + esc(row.getString(dateKey)) + "</p>")
				+ "<p>" + esc(row.getString("content")) + "</p>");
	}

	private static Page pay(Store store, String userId) {
		JSONObject user = store.user(userId);
		JSONObject card = PayHandler.card(store, userId);
		if (user == null || card == null) {
			return null;
		}
		String body = "<p>" + esc(user.getString("realname")) + " 卡号 " + esc(card.getString("card_id")) + "</p>";
		if ("1".equals(card.getString("frozen"))) {
			body += "<h2 id=\"frozen\">饭卡已冻结，请联系管理员</h2>";
		} else {
			body += "<h2 id=\"code\">" + esc(PayHandler.code(card)) + "</h2><p>向收银员出示付款码</p>";
		}
		return html("付款码", body);
	}

	private static Page chart(Store store, String userId) {
		StringBuilder b = new StringBuilder("<table>");
		for (Object o : store.list("office_usage")) {
			JSONObject row = (JSONObject) o;
			if (userId.equals(row.getString("user_id"))) {
				b.append("<tr><td>").append(esc(row.getString("month"))).append("</td><td>用水 ")
						.append(bar(row.getIntValue("water"), "#39c")).append(row.getIntValue("water")).append("吨</td><td>用电 ")
						.append(bar(row.getIntValue("battery") / 10, "#f90")).append(row.getIntValue("battery")).append("度</td></tr>");
			}
		}
		return store.user(userId) == null ? null : html("能耗统计", b.append("</table>").toString());
	}

	private static String bar(int width, String colour) {
		return "<span style=\"display:inline-block;height:10px;width:" + width + "px;background:" + colour + "\"></span> ";
	}

	private static Page life(Store store, String userId) {
		JSONObject user = store.user(userId);
		if (user == null) {
			return null;
		}
		StringBuilder b = new StringBuilder("<p>" + esc(user.getString("realname")) + "，您好</p><ul>");
		for (Object o : store.list("life_services")) {
			JSONObject row = (JSONObject) o;
			b.append("<li><b>").append(esc(row.getString("name"))).append("</b> ").append(esc(row.getString("desc"))).append("</li>");
		}
		return html("生活服务", b.append("</ul>").toString());
	}

	private static Page html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
		return new Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A 64x64 PNG of one colour picked from the name. */
	private static byte[] png(String name) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
