// Stand-in for the app's backend server: https://{service,api.service,api.server,api,api.clinic,backend}.example:9009
// /index.php?m=..&c=api&a=.. (one API under six host names). A JDK HttpsServer on 127.0.0.1:9009 that answers every
// call from its own state; data.json beside this file is the initial state (system property backend.data). Its key and
// certificate (for the six names) are in backend.p12; trust.p12 holds the certificate alone, the test JVM's trust store.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lanbelia.android.protocol.XXTEA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

	/** What a test may do besides HTTP; registered with JMX so a server started by another class loader is reachable. */
	public interface Control {
		boolean markPaid(String number);

		String sms(String phone);

		void down(boolean down);
	}

	private static final Charset U8 = StandardCharsets.UTF_8;
	private static final String BASE = "https://service.example:9009/";
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR42mOo33QDjhhwcgDYRBhtvTr0TQAAAABJRU5ErkJggg==";
	private static BackendServer self;

	private final ObjectName peer; // set when the server runs in another class loader of this JVM (e.g. a Robolectric sandbox)
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create(), js = new Gson();
	private final Map<String, String> sms = new HashMap<>(); // last code sent to each phone
	private JsonObject db;
	private Path files;
	private int seq;
	private volatile boolean down; // every call answers 503 while set

	private BackendServer(ObjectName peer) {
		this.peer = peer;
	}

	/** Starts the server once per JVM on 127.0.0.1:9009 and returns it. */
	public static synchronized BackendServer start() {
		if (self != null) return self;
		try {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName name = new ObjectName("backend:type=BackendServer");
			synchronized (mbs) {
				if (mbs.isRegistered(name)) return self = new BackendServer(name);
				BackendServer s = new BackendServer(null);
				try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")), U8)) {
					s.db = JsonParser.parseReader(in).getAsJsonObject();
				}
				for (String k : new String[] {"users", "reserves", "orders"})
					if (!s.db.has(k)) s.db.add(k, new JsonArray());
				s.files = Files.createTempDirectory("backend-files");
				HttpsServer http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 9009), 50);
				http.setHttpsConfigurator(new HttpsConfigurator(tls()));
				http.createContext("/", s::handle);
				http.start();
				mbs.registerMBean(new StandardMBean(new Control() {
					public boolean markPaid(String number) { return s.markPaid(number); }
					public String sms(String phone) { return s.sms(phone); }
					public void down(boolean down) { s.down(down); }
				}, Control.class), name);
				return self = s;
			}
		} catch (Exception e) {
			throw new IllegalStateException("后端服务启动失败", e);
		}
	}

	/** The server's TLS: its key and certificate (for the six host names) from backend.p12 beside this file. */
	private static SSLContext tls() throws Exception {
		char[] pass = "backend".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs/backend/backend.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("后端服务已启动：https://127.0.0.1:9009/index.php");
		Thread.currentThread().join();
	}

	/** Marks an order paid (tests only; the payment page never does): the membership starts or extends, its credit is added. */
	public boolean markPaid(String number) {
		if (peer != null) return (Boolean) onPeer("markPaid", number, "java.lang.String");
		synchronized (this) {
			JsonObject o = find("orders", "number", number);
			if (o == null || o.get("status").getAsInt() == 1) return false;
			o.addProperty("status", 1);
			JsonObject u = find("users", "userid", s(o, "userid")), m = find("members", "id", s(o, "contentid")), cur = u.getAsJsonObject("member");
			boolean on = active(u);
			long now = now(), from = on ? cur.get("end").getAsLong() : now;
			u.add("member", obj("id", s(m, "id"), "start", on ? cur.get("start").getAsLong() : now, "end", from + m.get("days").getAsLong() * 86400));
			u.addProperty("balance", balance(u) + m.get("balance").getAsDouble());
			log(u, "购买" + s(m, "name"), o.get("amount").getAsDouble());
			return true;
		}
	}

	/** The last code sent to a phone: the SMS its owner reads (tests only; no answer carries it). */
	public String sms(String phone) {
		if (peer != null) return (String) onPeer("sms", phone, "java.lang.String");
		synchronized (this) {
			return sms.get(phone);
		}
	}

	/** Takes the server down (every call answers 503 and changes nothing) or brings it back (tests only). */
	public void down(boolean down) {
		if (peer != null) onPeer("down", down, "boolean");
		else this.down = down;
	}

	/** Runs a control operation on the server that runs in another class loader of this JVM. */
	private Object onPeer(String operation, Object argument, String type) {
		try {
			return ManagementFactory.getPlatformMBeanServer().invoke(peer, operation, new Object[] {argument}, new String[] {type});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	static class Fail extends RuntimeException {
		final int no;
		Fail(int no, String msg) { super(msg); this.no = no; }
	}

	/** One request: query and form fields (urlencoded or multipart) in p, uploaded files and their names in files and names. */
	static class Req {
		final Map<String, String> p = new HashMap<>(), names = new HashMap<>();
		final Map<String, byte[]> files = new TreeMap<>();
		String p(String k) { return p.getOrDefault(k, "").trim(); }
		int i(String k, int def) { return p(k).matches("-?\\d{1,9}") ? Integer.parseInt(p(k)) : def; }
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (down) {
				send(ex, 503, "text/plain", new byte[0]);
				return;
			}
			if (path.startsWith("/files/") || path.startsWith("/img/")) {
				picture(ex, path);
				return;
			}
			Req r = new Req();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) form(query, r.p);
			String call = r.p("m") + "/" + r.p("a");
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
			if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
			else form(new String(body, U8), r.p);
			Object out;
			try {
				synchronized (this) {
					out = route(call, r);
				}
			} catch (Fail f) {
				out = err(f.no, f.getMessage());
			}
			if (out instanceof String) send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(U8));
			else send(ex, 200, "application/json; charset=utf-8", gson.toJson((JsonElement) out).getBytes(U8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8", gson.toJson(err(500, "服务器错误")).getBytes(U8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) {
		try (OutputStream os = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			os.write(bytes);
		} catch (Exception ignored) {
		}
	}

	/** /files/NAME: an uploaded file; /img/NAME (the pictures data.json names): one small light-blue picture. */
	private void picture(HttpExchange ex, String path) throws Exception {
		Path f = files.resolve(path.substring(path.lastIndexOf('/') + 1).matches("\\w[\\w.-]*") ? path.substring(path.lastIndexOf('/') + 1) : "-");
		if (path.startsWith("/img/")) send(ex, 200, "image/png", Base64.getDecoder().decode(PNG));
		else if (Files.isRegularFile(f)) send(ex, 200, Optional.ofNullable(Files.probeContentType(f)).orElse("image/jpeg"), Files.readAllBytes(f));
		else send(ex, 404, "text/plain", new byte[0]);
	}

	private static void form(String s, Map<String, String> into) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), U8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), U8));
		}
	}

	private static void multipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(U8), crlf2 = "\r\n\r\n".getBytes(U8);
		for (int pos = indexOf(body, delim, 0), next; pos >= 0; pos = next) {
			int start = pos + delim.length + 2, head = indexOf(body, crlf2, start);
			next = indexOf(body, delim, start);
			if (next < 0 || head < 0 || head > next) break;
			String h = new String(body, start, head - start, U8);
			Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h), fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
			byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			if (!n.find()) continue;
			if (fn.find()) {
				r.files.put(n.group(1), content);
				r.names.put(n.group(1), fn.group(1));
			} else {
				r.p.put(n.group(1), new String(content, U8));
			}
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- answers

	private static JsonObject ok(JsonElement data) {
		return ok("获取成功", data);
	}

	private static JsonObject ok(String message, JsonElement data) {
		JsonObject o = obj("result", 1, "message", message);
		if (data != null) o.add("data", data);
		return o;
	}

	private static JsonObject err(int no, String msg) {
		return obj("result", 0, "error_no", no, "error_msg", msg);
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else o.addProperty((String) kv[i], v == null ? "" : v.toString());
		}
		return o;
	}

	private Object route(String call, Req r) {
		switch (call) {
		case "reg/send_sms": {
			// This stub texts nothing, unlike an SMS code service, which delivers the code to the
			// phone. The code is only kept in sms, the last one per phone, where reg/reg,
			// reg/reset_password and the sms control read it.
			String phone = phone(r.p("phone")), code = String.format("%06d", new Random().nextInt(1000000));
			sms.put(phone, code);
			return ok("验证码已发送", null);
		}
		case "reg/reg": { // code: the one last sent to the phone
			String phone = phone(r.p("phone"));
			if (find("users", "phone", phone) != null) throw new Fail(403, "该手机号已注册");
			password(r.p("password"), r.p("passwordagain"));
			if (!r.p("code").equals(sms.get(phone))) throw new Fail(405, "验证码错误");
			int id = 0;
			for (JsonElement e : arr("users")) id = Math.max(id, Integer.parseInt(s(e, "userid")));
			JsonObject u = obj("userid", String.valueOf(id + 1), "phone", phone, "password", r.p("password"), "nickname", "0", "gender", "0", "age", "0",
					"address", or0(r.p("address")), "card", or0(r.p("card")), "wx", or0(r.p("wx")), "email", or0(r.p("email")), "headpic", "", "balance", 0);
			arr("users").add(u);
			return ok("注册成功", info(u));
		}
		case "reg/login": {
			JsonObject u = find("users", "phone", r.p("phone"));
			if (u == null || !s(u, "password").equals(r.p("password"))) throw new Fail(402, "用户名和密码不匹配");
			u.addProperty("key", UUID.randomUUID().toString().replace("-", ""));
			return ok("登录成功", info(u));
		}
		case "reg/reset_password": { // code: the one last sent to the phone
			JsonObject u = need(find("users", "phone", r.p("phone")), 406, "该手机号未注册");
			if (!r.p("code").equals(sms.get(r.p("phone")))) throw new Fail(405, "验证码错误");
			password(r.p("password"), r.p("passwordagain"));
			u.addProperty("password", r.p("password"));
			return ok("密码重置成功", null);
		}
		case "reg/edit_headface": {
			JsonObject u = me(r);
			if (!r.files.containsKey("headpic")) throw new Fail(400, "请选择头像图片");
			u.addProperty("headpic", save(r, "headpic", "head_" + s(u, "userid")));
			return ok("头像上传成功", obj("headpic", s(u, "headpic")));
		}
		case "member/personal_setup": {
			JsonObject u = me(r);
			if (r.i("param", 0) == 1) return ok(info(u));
			if (r.p.containsKey("phone") && !r.p("phone").equals(s(u, "phone")) && find("users", "phone", phone(r.p("phone"))) != null)
				throw new Fail(403, "该手机号已被使用");
			for (String k : new String[] {"nickname", "gender", "phone", "card", "address", "wx", "email", "age"})
				if (r.p.containsKey(k)) u.addProperty(k, or0(r.p(k)));
			return ok("保存成功", info(u));
		}
		case "member/change_password": {
			JsonObject u = me(r);
			if (!s(u, "password").equals(r.p("oldpassword"))) throw new Fail(407, "原密码错误");
			password(r.p("newpassword"), r.p("againpassword"));
			u.addProperty("password", r.p("newpassword"));
			return ok("密码修改成功", null);
		}
		case "member/collect": {
			JsonObject u = me(r);
			boolean expert = r.i("type", 1) == 1;
			need(expert ? find("experts", "id", r.p("id")) : find("hospitals", "hospitalid", r.p("id")), 410, expert ? "专家不存在" : "医院不存在");
			JsonArray list = list(u, expert ? "gz_experts" : "gz_hospitals");
			list.remove(new JsonPrimitive(r.p("id")));
			if (r.i("param", 0) == 1) return ok("取消成功", null);
			list.add(r.p("id"));
			return ok("保存成功", null);
		}
		case "member/collect_list": {
			JsonObject u = me(r);
			JsonArray out = new JsonArray();
			boolean expert = r.i("type", 1) == 1;
			for (JsonElement id : list(u, expert ? "gz_experts" : "gz_hospitals"))
				out.add(expert ? expert(find("experts", "id", id.getAsString()), u) : hospital(find("hospitals", "hospitalid", id.getAsString()), u));
			return ok(out);
		}
		case "member/my_cases": {
			JsonObject c = me(r).getAsJsonObject("case");
			return ok(c != null ? c : emptyCase());
		}
		case "member/to_cases_info": { // param=1 edits the record (fields sent replace, pictures sent are added); else a new record
			JsonObject u = me(r), c = u.getAsJsonObject("case");
			boolean edit = r.i("param", 0) == 1;
			if (edit && c == null) throw new Fail(408, "病历不存在");
			if (!edit) c = emptyCase();
			for (String k : new String[] {"name", "sex", "age", "card", "phone", "lasthospital", "depart", "medicine", "history"})
				if (r.p.containsKey(k)) c.addProperty(k, r.p(k));
			if (s(c, "name").isEmpty()) throw new Fail(400, "请填写患者姓名");
			TreeMap<Integer, String> pics = new TreeMap<>();
			for (String k : r.files.keySet())
				if (k.matches("pic\\d+")) pics.put(Integer.parseInt(k.substring(3)), k);
			for (String k : pics.values()) c.getAsJsonArray("casepic").add(obj("url", save(r, k, "case_" + s(u, "userid"))));
			c.addProperty("time", now());
			u.add("case", c);
			return ok(edit ? "修改成功" : "保存成功", null);
		}
		case "member/delete_cases_img": {
			JsonObject c = me(r).getAsJsonObject("case");
			int num = r.i("num", -1);
			if (num < 0) throw new Fail(409, "图片不存在");
			if (c != null && num < c.getAsJsonArray("casepic").size()) c.getAsJsonArray("casepic").remove(num); // beyond: a picture not sent yet
			return ok("删除成功", null);
		}
		case "member/gift": {
			JsonArray all = new JsonArray();
			for (JsonElement g : arr("gifts"))
				if (r.p("type").isEmpty() || s(g, "type").equals(r.p("type"))) all.add(g);
			return ok(page(all, r));
		}
		case "product/send_gift": { // id: the gift, expertid (optional): to whom; paid from the balance, recorded in the log
			JsonObject u = me(r), g = need(find("gifts", "id", r.p("id")), 410, "礼物不存在"), e = find("experts", "id", r.p("expertid"));
			double price = g.get("price").getAsDouble();
			if (balance(u) < price) throw new Fail(411, "余额不足，请先充值");
			u.addProperty("balance", balance(u) - price);
			log(u, "赠送" + s(g, "name") + (e == null ? "" : "给" + s(e, "nickname")), price);
			return ok("赠送成功", obj("balance", money(balance(u))));
		}
		case "member/wx_share_data": {
			JsonObject a = need(find("articles", "id", r.p("id")), 410, "文章不存在");
			return ok(obj("name", s(a, "title"), "pic", s(a, "pic")));
		}
		case "findexperts/cooperation_hospital": {
			StringBuilder sb = new StringBuilder("<h3>合作医院</h3>");
			for (JsonElement h : arr("hospitals"))
				sb.append(link("window.hospital_list.get_hospital_info(" + js.toJson(s(h, "hospitalid")) + ")", s(h, "pic"),
						"<b>" + esc(s(h, "name")) + "</b> " + esc(s(h, "level")) + "<br><small>" + esc(s(h, "address")) + "</small>"));
			return page("合作医院", sb.toString());
		}
		case "findexperts/hospital_homepage": {
			JsonObject u = user(r), o = hospital(need(find("hospitals", "hospitalid", r.p("hospitalid")), 410, "医院不存在"), u);
			JsonArray ex = experts(u, e -> s(e, "hospitalid").equals(r.p("hospitalid")));
			while (ex.size() > 3) ex.remove(3); // HospitalActivity has three places for expert pictures
			o.add("experts", ex);
			return ok(o);
		}
		case "findexperts/hospital_depart": { // the departments the hospital's experts work in
			need(find("hospitals", "hospitalid", r.p("hospitalid")), 410, "医院不存在");
			Set<Integer> ids = new TreeSet<>();
			for (JsonElement e : arr("experts"))
				if (s(e, "hospitalid").equals(r.p("hospitalid"))) ids.add(Integer.parseInt(s(e, "departid")));
			JsonArray out = new JsonArray();
			for (int id : ids) out.add(obj("departid", id, "name", depart(String.valueOf(id))));
			return ok(out);
		}
		case "findexperts/cooperation_experts": { // hospitalid + departid, or param=1 + departid (all hospitals)
			return ok(page(experts(user(r), e -> (r.p("departid").isEmpty() || s(e, "departid").equals(r.p("departid")))
					&& (r.i("param", 0) == 1 || s(e, "hospitalid").equals(r.p("hospitalid")))), r));
		}
		case "findexperts/consulting_experts": {
			return ok(experts(user(r), e -> !s(e, "userid").isEmpty()));
		}
		case "findexperts/experts_homepage": { // param 0: the week of today (Monday to Sunday); any other value: the week after
			JsonObject e = expert(r.p("id")), o = expert(e, user(r));
			LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY).plusWeeks(r.i("param", 0) == 0 ? 0 : 1);
			JsonArray week = new JsonArray();
			for (LocalDate d = monday; d.isBefore(monday.plusDays(7)); d = d.plusDays(1))
				week.add(obj("id", d.toEpochDay(), "ptime", d.toString(), "amstatus", slot(e, d, "am"), "pmstatus", slot(e, d, "pm")));
			o.add("schedule", week);
			return ok(o);
		}
		case "findexperts/experts_introduce": {
			JsonObject e = find("experts", "id", r.p("id"));
			return page("专家介绍", e == null ? "<p>专家不存在</p>" : "<img src=\"" + esc(s(e, "headpic")) + "\" width=\"100\"><h3>" + esc(s(e, "nickname"))
					+ " <small>" + esc(s(e, "title")) + "</small></h3><p>" + esc(hname(e) + " " + depart(s(e, "departid"))) + "</p><p><b>擅长：</b>"
					+ esc(s(e, "goodat")) + "</p><p>" + esc(s(e, "intro")) + "</p>");
		}
		case "findexperts/department_find": {
			JsonArray out = new JsonArray();
			for (JsonElement c : arr("categories")) {
				JsonArray ds = new JsonArray();
				for (JsonElement d : c.getAsJsonObject().getAsJsonArray("departs")) {
					JsonArray ill = new JsonArray();
					for (JsonElement n : d.getAsJsonObject().getAsJsonArray("diseases")) ill.add(obj("departid", d.getAsJsonObject().get("departid"), "name", n.getAsString()));
					ds.add(obj("departid", d.getAsJsonObject().get("departid"), "name", s(d, "name"), "level", ill));
				}
				out.add(obj("name", s(c, "name"), "level", ds));
			}
			return ok(out);
		}
		case "reserve/reserve_info": { // id: the PointBean id (the day), day: am or pm
			JsonObject u = me(r), e = expert(r.p("expertid"));
			LocalDate d = LocalDate.ofEpochDay(r.i("id", -99999));
			boolean am = !"pm".equals(r.p("day"));
			if (slot(e, d, am ? "am" : "pm") == 0) throw new Fail(412, "该时段无号");
			return ok(obj("weekinfo", d + " 星期" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1) + (am ? " 上午" : " 下午"), "hospital", hname(e),
					"depart", depart(s(e, "departid")), "expertname", s(e, "nickname"), "title", s(e, "title"), "price", s(e, "price"), "balance", money(balance(u))));
		}
		case "reserve/user_reserve": { // reservetime: the PointBean ptime; a waiting booking that takes a place of the half day
			JsonObject u = me(r), e = expert(r.p("expertid"));
			LocalDate d;
			try {
				d = LocalDate.parse(r.p("reservetime"));
			} catch (Exception x) {
				throw new Fail(400, "预约日期不正确");
			}
			String half = r.i("amstatus", 0) == 1 ? "am" : r.i("pmstatus", 0) == 1 ? "pm" : null;
			if (half == null) throw new Fail(400, "请选择预约时段");
			if (d.isBefore(LocalDate.now())) throw new Fail(413, "不能预约已过去的日期");
			for (JsonElement x : arr("reserves"))
				if (s(x, "userid").equals(s(u, "userid")) && booking(x, e, d, half)) throw new Fail(415, "您已预约该时段");
			int st = slot(e, d, half);
			if (st != 1) throw st == 2 ? new Fail(414, "已约满，请改天再约") : new Fail(412, "该时段无号");
			String orderid = "R" + System.currentTimeMillis() + (++seq);
			arr("reserves").add(obj("orderid", orderid, "userid", s(u, "userid"), "expertid", s(e, "id"), "date", d.toString(), "half", half, "status", "1"));
			return ok("预约成功，请等待确认", obj("orderid", orderid));
		}
		case "myreserve/my_reserve": { // param 1: waiting, 2: successful
			JsonObject u = me(r);
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement x : arr("reserves"))
				if (s(x, "userid").equals(s(u, "userid")) && s(x, "status").equals(String.valueOf(r.i("param", 1)))) list.add(x.getAsJsonObject());
			list.sort(Comparator.comparing(x -> s(x, "date") + s(x, "half")));
			JsonArray out = new JsonArray();
			for (JsonObject x : list) {
				JsonObject e = find("experts", "id", s(x, "expertid"));
				boolean am = s(x, "half").equals("am");
				out.add(obj("id", s(e, "id"), "orderid", s(x, "orderid"), "hospitalname", hname(e), "departname", depart(s(e, "departid")), "expertsname",
						s(e, "nickname"), "reservetime", s(x, "date"), "starttime", am ? "08:00" : "13:30", "endtime", am ? "11:30" : "17:00", "status", s(x, "status")));
			}
			return ok(out);
		}
		case "myreserve/cancel_reserve": {
			JsonObject u = me(r), x = find("reserves", "orderid", r.p("orderid"));
			if (x == null || !s(x, "userid").equals(s(u, "userid")) || s(x, "status").equals("0")) throw new Fail(416, "预约不存在");
			x.addProperty("status", "0");
			return ok("取消预约成功", null);
		}
		case "product/my_account": {
			JsonObject u = me(r), cur = u.getAsJsonObject("member"), m = active(u) ? find("members", "id", s(cur, "id")) : null;
			return ok(obj("name", s(m, "name"), "balance", money(balance(u)), "starttime", m == null ? 0 : cur.get("start"), "endtime",
					m == null ? 0 : cur.get("end"), "productlist", m == null ? new JsonArray() : m.get("products")));
		}
		case "product/consumption_log": {
			JsonArray log = list(me(r), "log"), out = new JsonArray();
			for (int i = log.size() - 1; i >= 0; i--) out.add(log.get(i));
			return ok(out);
		}
		case "product/buy_member": {
			JsonArray out = new JsonArray();
			for (JsonElement m : arr("members")) out.add(pick(m, "id", "name", "price"));
			return ok(out);
		}
		case "product/to_buy_member": {
			JsonObject m = need(find("members", "id", r.p("id")), 410, "会员类型不存在");
			return ok(obj("moduleid", 1, "contentid", m.get("id"), "amount", m.get("price")));
		}
		case "order/pay_order": { // a new unpaid order for a membership (module 1)
			JsonObject u = me(r), m = find("members", "id", r.p("contentid"));
			if (r.i("moduleid", 0) != 1 || m == null) throw new Fail(410, "商品不存在");
			double amount = r.p("amount").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.p("amount")) : -1;
			if (Math.abs(amount - m.get("price").getAsDouble()) > 0.001) throw new Fail(417, "订单金额不正确");
			String number = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS%2$04d", new Date(), ++seq % 10000);
			arr("orders").add(obj("number", number, "userid", s(u, "userid"), "moduleid", 1, "contentid", s(m, "id"), "amount", amount, "type", r.p("type"), "status", 0));
			return ok("下单成功", obj("number", number));
		}
		case "order/alipay_wap_pay": { // billing stand-in: shows the order awaiting payment; only markPaid pays it
			JsonObject o = find("orders", "number", r.p("number"));
			if (o == null) return page("支付", "<p>订单不存在</p>");
			boolean paid = o.get("status").getAsInt() == 1; // a paid order's page text is the JSON AliPayActivity reads
			String res = gson.toJson(paid ? obj("result", 1, "message", "成功付款", "number", s(o, "number")) : err(418, "订单等待付款"));
			return page("支付", (paid ? esc(res) : "<h3>订单支付</h3><p>订单号：" + esc(s(o, "number")) + "</p><p>商品："
					+ esc(s(find("members", "id", s(o, "contentid")), "name")) + "</p><p>金额：" + money(o.get("amount").getAsDouble()) + "元</p><p>状态：等待付款</p>")
					+ "<script>if(window.local_obj)window.local_obj.showSource(" + js.toJson(res) + ");</script>");
		}
		case "health/health_list": {
			StringBuilder sb = new StringBuilder("<h3>健康资讯</h3>");
			for (JsonElement a : arr("articles"))
				sb.append(link("window.yh_web.get_health_info(" + js.toJson(s(a, "id")) + "," + js.toJson(s(a, "title")) + ")", s(a, "pic"),
						esc(s(a, "title")) + "<br><small>" + esc(s(a, "time")) + "</small>"));
			return page("健康资讯", sb.toString());
		}
		case "health/health_info": {
			JsonObject a = find("articles", "id", r.p("id"));
			return a == null ? page("健康资讯", "<p>文章不存在</p>") : page(s(a, "title"), "<h3>" + esc(s(a, "title")) + "</h3><small>" + esc(s(a, "time"))
					+ "</small><p><img src=\"" + esc(s(a, "pic")) + "\" width=\"100%\"></p><p>" + esc(s(a, "content")) + "</p>");
		}
		case "ad/ad": { // home pictures: [{pic, url}] (both keys, the same URL)
			JsonArray out = new JsonArray();
			for (JsonElement ad : arr("ads"))
				if (r.p("moduleid").isEmpty() || s(ad, "moduleid").equals(r.p("moduleid"))) out.add(obj("pic", s(ad, "pic"), "url", s(ad, "pic")));
			return ok(out);
		}
		case "ad/announcement":
			return ok(obj("content", s(db, "announcement")));
		default:
			throw new Fail(404, "接口不存在");
		}
	}

	// ---------------------------------------------------------------- state helpers

	private JsonArray arr(String k) {
		return db.getAsJsonArray(k);
	}

	private JsonObject find(String list, String field, String value) {
		for (JsonElement e : arr(list))
			if (s(e, field).equals(value)) return e.getAsJsonObject();
		return null;
	}

	private static String s(JsonElement o, String k) {
		JsonElement v = o == null ? null : o.getAsJsonObject().get(k);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String or0(String v) {
		return v.isEmpty() ? "0" : v;
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static String phone(String p) {
		if (!p.matches("\\d{11}")) throw new Fail(400, "手机号码不正确");
		return p;
	}

	private static void password(String p, String again) {
		if (p.isEmpty()) throw new Fail(400, "密码不能为空");
		if (!p.equals(again)) throw new Fail(404, "两次输入的密码不一致");
	}

	/** The caller's user: _userid of the decrypted _secdata, or null. */
	private JsonObject user(Req r) {
		String plain = null;
		try {
			plain = XXTEA.decrypt64(r.p("_secdata"));
		} catch (Throwable ignored) { // not Base64 / not ours
		}
		for (String kv : plain == null ? new String[0] : plain.split("&"))
			if (kv.startsWith("_userid=")) return kv.length() > 8 ? find("users", "userid", kv.substring(8)) : null;
		return null;
	}

	private JsonObject me(Req r) {
		return need(user(r), 401, "请先登录");
	}

	private static JsonObject need(JsonObject o, int no, String msg) {
		if (o == null) throw new Fail(no, msg);
		return o;
	}

	private static JsonArray list(JsonObject u, String k) {
		if (!u.has(k)) u.add(k, new JsonArray());
		return u.getAsJsonArray(k);
	}

	private static boolean active(JsonObject u) {
		return u.has("member") && u.getAsJsonObject("member").get("end").getAsLong() > now();
	}

	private static double balance(JsonObject u) {
		return u.has("balance") ? u.get("balance").getAsDouble() : 0;
	}

	private static void log(JsonObject u, String name, double price) {
		list(u, "log").add(obj("ctime", now(), "p_name", name, "price", money(price), "cur_balance", money(balance(u))));
	}

	private static JsonObject pick(JsonElement from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) o.addProperty(k, s(from, k));
		return o;
	}

	private static JsonObject info(JsonObject u) {
		JsonObject o = pick(u, "userid", "phone", "nickname", "gender", "card", "address", "wx", "email", "age", "headpic", "key");
		o.addProperty("level", active(u) ? "3" : "1"); // 3: a member
		return o;
	}

	private static JsonObject emptyCase() {
		return obj("name", "", "sex", "1", "age", "", "card", "", "phone", "", "time", 0, "lasthospital", "", "depart", "", "medicine", "", "history", "",
				"casepic", new JsonArray());
	}

	private String depart(String id) {
		for (JsonElement c : arr("categories"))
			for (JsonElement d : c.getAsJsonObject().getAsJsonArray("departs"))
				if (s(d, "departid").equals(id)) return s(d, "name");
		return "";
	}

	private String hname(JsonElement e) {
		return s(find("hospitals", "hospitalid", s(e, "hospitalid")), "name");
	}

	private JsonObject expert(String id) {
		return need(find("experts", "id", id), 410, "专家不存在");
	}

	private JsonArray experts(JsonObject u, java.util.function.Predicate<JsonElement> which) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr("experts"))
			if (which.test(e)) out.add(expert(e, u));
		return out;
	}

	private JsonObject expert(JsonElement e, JsonObject u) {
		JsonObject o = pick(e, "id", "userid", "nickname", "headpic", "title", "goodat", "hospitalid", "departid");
		o.addProperty("hospital", hname(e));
		o.addProperty("department", depart(s(e, "departid")));
		o.addProperty("is_collect", u != null && list(u, "gz_experts").contains(new JsonPrimitive(s(e, "id"))) ? 1 : 0);
		return o;
	}

	private JsonObject hospital(JsonObject h, JsonObject u) {
		JsonObject o = pick(h, "hospitalid", "name", "level", "pic", "phone", "intro", "address");
		o.addProperty("is_collect", u != null && list(u, "gz_hospitals").contains(new JsonPrimitive(s(h, "hospitalid"))) ? 1 : 0);
		o.add("experts", new JsonArray());
		return o;
	}

	private static boolean booking(JsonElement x, JsonObject e, LocalDate d, String half) {
		return s(x, "expertid").equals(s(e, "id")) && s(x, "date").equals(d.toString()) && s(x, "half").equals(half) && !s(x, "status").equals("0");
	}

	/** A half day of an expert: 0 none (not in the expert's week or past), 1 free, 2 full (quota places taken). */
	private int slot(JsonObject e, LocalDate d, String half) {
		if (d.isBefore(LocalDate.now()) || !e.getAsJsonArray(half).contains(new JsonPrimitive(d.getDayOfWeek().getValue()))) return 0;
		int n = 0;
		for (JsonElement x : arr("reserves"))
			if (booking(x, e, d, half)) n++;
		return n >= e.get("quota").getAsInt() ? 2 : 1;
	}

	/** start counts pages (ExpertsListActivity sends 0, 1, 2 ...) of limit rows; without limit: everything. */
	private static JsonArray page(JsonArray all, Req r) {
		int limit = r.i("limit", 0), from = Math.max(0, r.i("start", 0)) * Math.max(limit, 0);
		JsonArray out = new JsonArray();
		for (int i = from; i < all.size() && (limit <= 0 || i < from + limit); i++) out.add(all.get(i));
		return out;
	}

	private String save(Req r, String field, String prefix) {
		Matcher ext = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(r.names.getOrDefault(field, ""));
		String name = prefix + "_" + System.currentTimeMillis() + "_" + (++seq) + (ext.find() ? ext.group() : ".jpg");
		try {
			Files.write(files.resolve(name), r.files.get(field));
		} catch (java.io.IOException e) {
			throw new Fail(500, "图片保存失败");
		}
		return BASE + "files/" + name;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static String link(String script, String pic, String html) {
		return "<p><a href=\"javascript:void(0)\" onclick=\"" + esc(script) + "\"><img src=\"" + esc(pic) + "\" width=\"80\"> " + html + "</a></p>";
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body>" + body + "</body></html>";
	}
}
