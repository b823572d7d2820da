/*
 * Stand-in for the app's own backend, the REST API at http://api.example/rest/... (also called as
 * api.sample-host.example and appv2.service.example), which can't be had here. Each call is a POST
 * of form fields answered with JSON {status, message, response} (200 = success), as ResPonse<T>
 * reads it. The app reaches it through the JVM proxy setting (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>): requests carry absolute URIs and are answered by their path after
 * /rest/, whatever the host; images are served at /img/<name>. State lives in memory; fixed lists
 * come from the JSON files in the data directory (system property server.data, default
 * stubs/server/data). SMS codes are printed on the console instead of being sent.
 * Run on its own: java -cp <classes>:<gson.jar> server.ApiServer [port]   (default 8080)
 */
package server;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
	static final String HOST = "http://api.example";
	static final int SHARE_SCORE = 5;// 分享一次得到的积分

	// Records, filled by Gson from the data files or made by the calls.
	static class Auth { int status; }// 0：未认证 1：已认证 2：认证中
	static class PerAuth extends Auth { String realName, code, postiveImg, backImg; }
	static class ComAuth extends Auth { String fullName, licenseCode, businessLicense, taxCert, orgCert; }
	static class User {
		long id;
		String mobile, password, nickname, description, headImg, invitedCode, openId, openType, contractAmount;
		List<Integer> roles = new ArrayList<>();
		Integer currentRole;
		int gender, goodCount, normalCount, badCount, points, star;
		Long inviterId;
		PerAuth perAuth;
		ComAuth companyAuth;
		List<Long> friends;
	}
	static class Member { long id, userId; String remarkName; }
	static class Group { long id, ownerId; String name; List<Member> members = new ArrayList<>(); }
	static class Project {
		long id, senderId, projectType;
		String name, address, amount, issueTime;
		int projectStatus, remainChance, isRecommended;
		boolean history;// 承包方补填的历史工程
		List<Long> contractorIds = new ArrayList<>(), callers = new ArrayList<>();
		List<String> imgs;
		Map<String, String> detail;
	}
	static class Recruit {
		long id, contractorId;
		String title, pay, payType, publishTime;
		int needCount, recruitStatus;
		List<Long> callers = new ArrayList<>();
	}
	static class Log { long id, contractorId, projectId; String content, time, address, progressStatus; List<String> imgs; }
	static class Shop { long id, star, praised, attentions; String name, area, titlePhoto; double longitude, latitude; int serviceType; }
	static class ProType { long id; String name; List<ProType> listChild; }
	static class City { long id; String name; List<City> districts; }
	static class Banner { String img, url; }
	static class Equip { long id, contractorId; String type, remark = ""; List<String> imgs = new ArrayList<>(); }
	static class Request { long id, fromId, toId; int status; }// 好友请求，status 0：待处理 1：已同意
	static class Reply {
		int status; String message; Object response;
		Reply(int status, String message, Object response) { this.status = status; this.message = message; this.response = response; }
	}
	static class Fail extends RuntimeException {
		final int status;
		Fail(int status, String message) { super(message); this.status = status; }
	}

	private final File dir;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final Random random = new Random();
	private long nextId = 1000;
	private final Map<Long, User> users = new LinkedHashMap<>();
	private final Map<String, Long> tokens = new HashMap<>();
	private final Map<String, String[]> codes = new HashMap<>();// mobile -> {type, code}
	private final Map<String, byte[]> images = new HashMap<>();
	private final Map<String, Map<String, String>> lastCalls = new HashMap<>();// path -> form fields
	private final Map<String, String> remarks = new HashMap<>();// "me:other" -> remark name
	private final Map<Long, Map<Long, Long>> friends = new HashMap<>();// user -> friend -> link id
	private final List<Request> requests = new ArrayList<>();
	private final Map<Long, Group> groups = new LinkedHashMap<>();
	private final List<Equip> equips = new ArrayList<>();
	private final List<Map<String, Object>> invitations = new ArrayList<>();
	private final List<Project> projects;
	private final List<Recruit> recruits;
	private final List<Log> logs;
	private final List<Shop> shops;
	private final List<ProType> proTypes;
	private final List<City> cities;
	private final List<Banner> banners;
	private final Map<String, String> statusNames;

	private ApiServer(int port) throws IOException {
		dir = new File(System.getProperty("server.data", "stubs/server/data"));
		for (User u : list("users.json", User[].class)) {
			if (u.roles == null) u.roles = new ArrayList<>();
			if (u.currentRole == null && !u.roles.isEmpty()) u.currentRole = u.roles.get(0);
			users.put(u.id, u);
		}
		for (User u : users.values()) if (u.friends != null) for (Long f : u.friends) befriend(u.id, f);
		for (Group g : list("groups.json", Group[].class)) {
			for (Member m : g.members) m.id = ++nextId;
			groups.put(g.id, g);
		}
		projects = list("projects.json", Project[].class);
		recruits = list("recruits.json", Recruit[].class);
		logs = list("projectLogs.json", Log[].class);
		shops = list("shops.json", Shop[].class);
		proTypes = list("proTypes.json", ProType[].class);
		cities = list("cities.json", City[].class);
		banners = list("banners.json", Banner[].class);
		statusNames = load("projectStatus.json", new TypeToken<Map<String, String>>() {}.getType());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on the port (0 = a free port). */
	public static ApiServer start(int port) {
		try {
			return new ApiServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getPort() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** The last SMS code made for a mobile, or null. */
	public synchronized String codeFor(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[1];
	}

	/** The form fields of the last call to a path after /rest/ (such as user/index), or null. */
	public synchronized Map<String, String> lastCall(String path) {
		return lastCalls.get(path);
	}

	public static void main(String[] args) {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ApiServer listening on 127.0.0.1:" + server.getPort() + ", data " + server.dir.getAbsolutePath());
	}

	private <T> T load(String file, Type type) throws IOException {
		try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, file)), UTF_8)) {
			return gson.fromJson(r, type);
		}
	}

	private <T> List<T> list(String file, Class<T[]> type) throws IOException {
		return new ArrayList<>(Arrays.asList(this.<T[]>load(file, type)));
	}

	// ---- HTTP

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			String name = path.substring(5);
			byte[] b = images.get(name);
			File f = new File(dir, name);
			if (b == null && name.matches("[\\w.-]+") && f.isFile()) b = Files.readAllBytes(f.toPath());
			if (b == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
			return;
		}
		Reply reply;
		try {
			int i = path.indexOf("/rest/");
			if (i < 0) throw new Fail(404, "没有这个接口");
			String name = path.substring(i + 6);
			Map<String, String> p = params(ex);
			lastCalls.put(name, p);
			reply = call(name, p);
		} catch (Fail e) {
			reply = new Reply(e.status, e.getMessage(), null);
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "服务器错误: " + e, null);
		}
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		InputStream in = ex.getRequestBody();
		for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> p = new HashMap<>();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return p;
	}

	// ---- endpoints

	private Reply call(String path, Map<String, String> p) {
		switch (path) {
		// 账号
		case "common/getValiLongCode": return getCode(p);
		case "common/register": return register(p);
		case "common/login": {
			User u = byMobile(need(p, "u"));
			if (u == null || !u.password.equals(p.get("p"))) throw new Fail(201, "用户名或密码错误");
			return login(u);
		}
		case "common/loginByOther": return loginByOther(p);
		case "common/findPwd": return findPwd(p);
		case "common/switchRole": {
			User u = me(p);
			int role = (int) num(need(p, "role"));
			if (!u.roles.contains(role)) throw new Fail(201, "您还没有注册该角色，请先注册");
			u.currentRole = role;
			return ok("切换成功", role + "");
		}
		case "common/addScore": {
			User u = me(p);
			u.points += SHARE_SCORE;
			return ok("获取积分成功", u.points + "");
		}
		case "user/index": return userIndex(me(p));
		case "user/updateHeadImg": {
			User u = me(p);
			u.headImg = saveImg(need(p, "img"), p.get("fileName"));
			return ok("头像已更新", u.headImg);
		}
		// 认证
		case "user/perAuth": {
			User u = me(p);
			if (status(u.perAuth) == 1) throw new Fail(201, "已通过认证，无需重复提交");
			PerAuth a = new PerAuth();
			a.realName = need(p, "realName");
			a.code = need(p, "code");
			a.postiveImg = saveImg(need(p, "postiveImg"), null);
			a.backImg = saveImg(need(p, "backImg"), null);
			a.status = 2;
			u.perAuth = a;
			return ok("提交成功，请等待审核", null);
		}
		case "user/companyAuth": {
			User u = me(p);
			if (status(u.companyAuth) == 1) throw new Fail(201, "已通过认证，无需重复提交");
			ComAuth a = new ComAuth();
			a.fullName = need(p, "fullName");
			a.licenseCode = need(p, "licenseCode");
			a.businessLicense = saveImg(need(p, "licenseImg"), null);
			a.taxCert = saveImg(need(p, "taxCertImg"), null);
			a.orgCert = saveImg(need(p, "orgCertImg"), null);
			a.status = 2;
			u.companyAuth = a;
			return ok("提交成功，请等待审核", null);
		}
		case "user/getPersonAuth": {
			PerAuth a = me(p).perAuth;
			return ok(a == null ? obj("status", 0) : a);
		}
		case "user/getCompanyAuth": {
			ComAuth a = me(p).companyAuth;
			return ok(a == null ? obj("status", 0) : a);
		}
		// 首页
		case "sender/index": return senderIndex(opt(p));
		case "contractor/index": return contractorIndex(opt(p));
		case "worker/index": return workerIndex(opt(p));
		case "sender/v2/contractorUpdateLog": return contractorUpdateLog(p);
		case "contractor/v2/projectList": return projectList(p);
		case "worker/v2/recruitList": return recruitList(p);
		case "user/indexBanners": return ok(banners);
		case "shop/findShop": return findShop(p);
		// 工程
		case "contractor/proTypeList": return ok(proTypes);
		case "user/cityDistrictList": return ok(cities);
		case "contractor/addHistoryProject": return addHistoryProject(p);
		case "contractor/addProjectLog": {
			User u = me(p);
			Log l = new Log();
			String projectId = s(p, "projectId");// 话题（PostActivity）不属于工程
			l.projectId = projectId == null ? 0 : project(projectId).id;
			l.content = need(p, "content");
			l.id = ++nextId;
			l.contractorId = u.id;
			l.address = s(p, "address");
			l.progressStatus = s(p, "progressStatus");
			l.time = now();
			l.imgs = saveImgs(s(p, "imgs"));
			logs.add(l);
			return ok("发布成功", projectId == null ? null : l.id + "");// 话题的回复按ResPonse<LoginDTO>读，不带值
		}
		case "worker/addRecruitCall": {
			User u = me(p);
			for (Recruit r : recruits) if (r.id == num(need(p, "id"))) {
				r.callers.add(u.id);
				return ok("已记录本次通话", null);
			}
			throw new Fail(404, "招工信息不存在");
		}
		case "contractor/addProjectCall": {
			User u = me(p);
			project(need(p, "id")).callers.add(u.id);
			return ok("已记录本次通话", null);
		}
		case "sender/checkSenderByPhone": {
			User u = byMobile(need(p, "number"));
			if (u == null) throw new Fail(201, "该手机号未注册");
			return ok("该手机号已注册", u.id + "");
		}
		// 设备与奖励（type 1：设备 2：奖励）
		case "contractor/contractorEquipmentOrReward": {
			User u = opt(p), c = user(need(p, "contractorId"));
			Equip e = equip(c.id, need(p, "type"));
			return ok(obj("id", e.id, "remark", e.remark, "imgs", e.imgs, "canEdit", u != null && u.id == c.id ? "1" : "0"));
		}
		case "contractor/addEquipOrRewardImg": {
			Equip e = equip(me(p).id, need(p, "type"));
			e.imgs.addAll(saveImgs(need(p, "imgs")));
			return ok("上传成功", e.imgs.size() + "");
		}
		case "contractor/deleteEquipOrRewardImg": {
			Equip e = equip(me(p).id, need(p, "type"));
			if (e.id != num(need(p, "id")) || !e.imgs.remove(need(p, "url"))) throw new Fail(404, "图片不存在");
			return ok("删除成功", null);
		}
		case "contractor/modifyContractorEquipmentRemark": {
			Equip e = equip(me(p).id, need(p, "type"));
			e.remark = p.get("remark") == null ? "" : p.get("remark");
			return ok("保存成功", null);
		}
		// 好友
		case "find/friends": {
			User me = me(p);
			List<Object> list = new ArrayList<>();
			Map<Long, Long> mine = friends.get(me.id);
			if (mine != null) for (Map.Entry<Long, Long> f : mine.entrySet()) list.add(person(me, users.get(f.getKey()), f.getValue()));
			return ok(list);
		}
		case "find/addFriend": return addFriend(me(p), user(need(p, "userId")));
		case "find/addUserLog": {
			User me = me(p);
			List<Object> list = new ArrayList<>();
			for (int i = requests.size() - 1; i >= 0; i--) {
				Request r = requests.get(i);
				User f = users.get(r.fromId);
				if (r.toId == me.id) list.add(obj("id", r.id, "userId", f.id, "nickname", f.nickname, "headImg", f.headImg, "status", r.status));
			}
			return ok(list);
		}
		case "find/approveAddFriend": {
			User me = me(p), f = user(need(p, "userId"));
			for (Request r : requests) if (r.fromId == f.id && r.toId == me.id && r.status == 0) {
				r.status = 1;
				befriend(me.id, f.id);
				return ok("已添加好友", null);
			}
			throw new Fail(404, "没有该好友请求");
		}
		case "find/deleteFriend": {
			User me = me(p), f = user(need(p, "userId"));
			if (!isFriend(me.id, f.id)) throw new Fail(404, "对方不是您的好友");
			friends.get(me.id).remove(f.id);
			friends.get(f.id).remove(me.id);
			return ok("删除好友成功", null);
		}
		case "find/modifyUserRemark": {
			User me = me(p), f = user(need(p, "userId"));
			String remark = s(p, "remarkName");
			if (remark == null) remarks.remove(me.id + ":" + f.id);
			else remarks.put(me.id + ":" + f.id, remark);
			return ok("修改备注成功", null);
		}
		case "find/findUser": {
			User me = me(p);
			String keyword = need(p, "keyword");
			List<Object> list = new ArrayList<>();
			for (User u : users.values())
				if (u.id != me.id && (keyword.equals(u.mobile) || u.nickname != null && u.nickname.contains(keyword))) list.add(person(me, u, u.id));
			return ok(list.isEmpty() ? null : list);
		}
		case "find/userInfo": {
			User me = me(p), u = user(need(p, "userId"));
			return ok(obj("id", u.id, "nickname", u.nickname, "headImg", u.headImg, "description", u.description,
					"remarkname", remarks.get(me.id + ":" + u.id), "qcodeUrl", "qr:user:" + u.id));
		}
		case "find/getInfoByQrcode": {
			String[] q = need(p, "qrCode").split(":");
			if (q.length == 3 && "qr".equals(q[0]) && q[2].matches("\\d{1,18}")) {
				long id = Long.parseLong(q[2]);
				if ("user".equals(q[1]) && users.containsKey(id) || "group".equals(q[1]) && groups.containsKey(id))
					return ok(obj("type", q[1], "id", q[2]));
			}
			throw new Fail(404, "无法识别的二维码");
		}
		case "my/inviteFriend": {
			User me = me(p);
			String name = need(p, "myName"), mobiles = need(p, "mobiles");
			for (String m : mobiles.split(","))
				if (!m.trim().isEmpty()) System.out.println("[SMS] " + m.trim() + ": " + name + "邀请您注册，邀请码 " + me.invitedCode);
			invitations.add(obj("userId", me.id, "myName", name, "mobiles", mobiles, "time", now()));
			return ok("邀请已发送", null);
		}
		// 群组
		case "find/groups": {
			User me = me(p);
			List<Object> list = new ArrayList<>();
			for (Group g : groups.values()) if (member(g, me.id) != null) list.add(obj("id", g.id, "name", g.name));
			return ok(list);
		}
		case "find/createGroup": {
			User me = me(p);
			Group g = new Group();
			g.name = need(p, "name");
			g.id = ++nextId;
			g.ownerId = me.id;
			g.members.add(newMember(me.id));
			groups.put(g.id, g);
			return ok("创建群组成功", g.id + "");
		}
		case "find/findGroup": {
			me(p);
			String name = need(p, "name");
			List<Object> list = new ArrayList<>();
			for (Group g : groups.values()) if (g.name.contains(name)) list.add(obj("id", g.id, "name", g.name));
			return ok(list.isEmpty() ? null : list);
		}
		case "find/joinGroup": {
			User me = me(p);
			Group g = group(p);
			if (member(g, me.id) != null) throw new Fail(201, "您已在该群中");
			g.members.add(newMember(me.id));
			return ok("已加入群组", null);
		}
		case "find/groupInfo": return groupInfo(me(p), group(p));
		case "find/addGroupUser": {
			User me = me(p);
			Group g = group(p);
			List<User> add = new ArrayList<>();
			for (String id : need(p, "userIds").split(",")) {
				User u = user(id);
				if (g.ownerId != me.id && u.id != me.id) throw new Fail(403, "只有群主可以添加成员");
				add.add(u);
			}
			for (User u : add) if (member(g, u.id) == null) g.members.add(newMember(u.id));
			return ok("添加成功", null);
		}
		case "find/deleteGroupUser": {
			Group g = ownGroup(p);
			Member m = member(g, num(need(p, "userId")));
			if (m == null) throw new Fail(404, "该成员不在群中");
			if (m.userId == g.ownerId) throw new Fail(201, "不能删除群主");
			g.members.remove(m);
			return ok("删除群成员成功", null);
		}
		case "find/exitGroup": {
			User me = me(p);
			Group g = group(p);
			Member m = member(g, me.id);
			if (m == null) throw new Fail(404, "您不在该群中");
			if (g.ownerId == me.id) throw new Fail(201, "群主不能退出群组，请解散群组");
			g.members.remove(m);
			return ok("退出群组成功", null);
		}
		case "find/deleteGroup": groups.remove(ownGroup(p).id); return ok("解散群组成功", null);
		case "find/updateGroup": {
			User me = me(p);
			Group g = group(p);
			if (member(g, me.id) == null) throw new Fail(403, "您不在该群中");
			if (!"name".equals(p.get("param"))) throw new Fail(400, "不能修改该项");
			g.name = need(p, "paramValue");
			return ok("修改成功", null);
		}
		case "find/updateGroupRemarkName": {
			User me = me(p);
			long id = num(need(p, "id"));
			for (Group g : groups.values()) for (Member m : g.members) if (m.id == id && m.userId == me.id) {
				m.remarkName = s(p, "remarkName");
				return ok("修改成功", null);
			}
			throw new Fail(404, "您不在该群中");
		}
		default: throw new Fail(404, "没有这个接口: " + path);
		}
	}

	// ---- accounts

	private Reply getCode(Map<String, String> p) {
		String mobile = need(p, "mobile"), type = need(p, "type");
		boolean known = byMobile(mobile) != null;
		if (!type.equals("1") && !type.equals("2")) throw new Fail(400, "验证码类型错误");
		if (type.equals("1") && known) throw new Fail(205, "手机号已经被注册");
		if (type.equals("2") && !known) throw new Fail(204, "该手机号未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new String[] { type, code });
		System.out.println("[SMS] " + mobile + ": 验证码 " + code + " (type " + type + ")");
		// 找回密码时客户端以状态 2 读取验证码
		return type.equals("2") ? new Reply(2, "验证码已发送", code) : ok("验证码已发送", null);
	}

	private void checkCode(String mobile, String type, String code) {
		String[] c = codes.get(mobile);
		if (c == null || !c[0].equals(type) || !c[1].equals(code)) throw new Fail(203, "验证码错误");
		codes.remove(mobile);
	}

	private Reply register(Map<String, String> p) {
		String mobile = need(p, "mobile"), pwd = need(p, "pwd"), invite = s(p, "inviteCode");
		if (byMobile(mobile) != null) throw new Fail(205, "手机号已经被注册");
		if (pwd.length() < 6) throw new Fail(400, "密码长度为大于等于6位的英文或数字");
		User inviter = null;
		if (invite != null) {
			for (User u : users.values()) if (invite.equalsIgnoreCase(u.invitedCode)) inviter = u;
			if (inviter == null) throw new Fail(400, "邀请码不存在");
		}
		checkCode(mobile, "1", need(p, "valiLongCode"));
		User u = newUser("用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
		u.mobile = mobile;
		u.password = pwd;
		u.inviterId = inviter == null ? null : inviter.id;
		return login(u);
	}

	private Reply loginByOther(Map<String, String> p) {
		String openId = need(p, "openId"), type = need(p, "type");
		for (User u : users.values()) if (openId.equals(u.openId) && type.equals(u.openType)) return login(u);
		User u = newUser(s(p, "nickname"));
		u.openId = openId;
		u.openType = type;
		u.headImg = s(p, "imgUrl");
		return login(u);
	}

	private Reply findPwd(Map<String, String> p) {
		String mobile = need(p, "mobile"), pwd = need(p, "newPwd");
		User u = byMobile(mobile);
		if (u == null) throw new Fail(204, "该手机号未注册");
		if (!pwd.equals(p.get("newPwd2"))) throw new Fail(400, "两次输入的密码不一致");
		if (pwd.length() < 6) throw new Fail(400, "密码长度为大于等于6位的英文或数字");
		checkCode(mobile, "2", need(p, "valiLongCode"));
		u.password = pwd;
		return ok("密码已重置", null);
	}

	private User newUser(String nickname) {
		User u = new User();
		u.id = ++nextId;
		u.nickname = nickname;
		u.invitedCode = "BW" + u.id;
		users.put(u.id, u);
		return u;
	}

	/** A new token and the LoginDTO fields; registRole stays null until a role is registered. */
	private Reply login(User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		return ok("登录成功", obj("userId", u.id, "token", token, "isAuth", authStatus(u) > 0 ? 1 : 0,
				"registRole", u.roles.isEmpty() ? null : u.currentRole, "currentRole", u.currentRole,
				"ryToken", "ry-" + u.id + "-" + token.substring(0, 8), "headImg", u.headImg));
	}

	private Reply userIndex(User u) {
		return ok(obj("id", u.id, "nickname", u.nickname, "headImg", u.headImg, "goodCount", u.goodCount,
				"normalCount", u.normalCount, "badCount", u.badCount, "invitedCode", u.invitedCode,
				"type", u.companyAuth != null ? 0 : 1, "contractorId", u.roles.contains(2) ? u.id : null,
				"perAuthorType", status(u.perAuth), "entAuthorType", status(u.companyAuth), "gender", u.gender,
				"qrCode", "qr:user:" + u.id, "mobile", u.mobile));
	}

	// ---- certification and home

	private static int status(Auth a) { return a == null ? 0 : a.status; }

	/** 1 personal, 2 company certified, 0 neither. */
	private static int authStatus(User u) { return status(u.companyAuth) == 1 ? 2 : status(u.perAuth) == 1 ? 1 : 0; }

	/** Where "my certification" leads: 1/2 personal/company certified, 3/4 personal/company in review. */
	private static int authForward(User u) {
		int a = authStatus(u);
		return a != 0 ? a : status(u.companyAuth) != 0 ? 4 : status(u.perAuth) != 0 ? 3 : 0;
	}

	private Map<String, Object> cert(User u) {
		int certified = u != null && authStatus(u) > 0 ? 1 : 0;
		return obj("canIssue", certified, "authStatus", certified, "authForward", u == null ? 0 : authForward(u),
				"perAuthorType", u == null ? 0 : status(u.perAuth), "entAuthorType", u == null ? 0 : status(u.companyAuth));
	}

	private String typeName(long id) {
		for (ProType t : proTypes) for (ProType c : t.listChild) if (c.id == id) return c.name;
		return null;
	}

	private String senderAuth(Project x) {
		User s = users.get(x.senderId);
		return s == null || authStatus(s) == 0 ? null : authStatus(s) + "";
	}

	private Reply senderIndex(User u) {
		List<Object> list = new ArrayList<>();
		for (Project x : projects)
			if (!x.history && (u == null || x.senderId == u.id))
				list.add(obj("id", x.id, "iscancel", x.projectStatus <= 2 ? 1 : 0, "name", x.name, "projectType", x.projectType,
						"projectTypeName", typeName(x.projectType), "projectStatus", x.projectStatus,
						"projectStatusName", statusNames.get(x.projectStatus + "")));
		Map<String, Object> m = cert(u);
		m.put("id", u == null ? null : u.id);
		m.put("isAuth", m.get("canIssue"));
		m.put("listproDto", list);
		return ok(m);
	}

	private Reply contractorIndex(User u) {
		List<Object> list = new ArrayList<>();
		for (Project x : projects)
			if (u == null ? !x.history : x.contractorIds.contains(u.id))
				list.add(obj("id", x.id, "authStatus", senderAuth(x), "name", x.name, "typeName", typeName(x.projectType),
						"isRecommended", x.isRecommended, "remainChance", x.remainChance));
		Map<String, Object> m = cert(u);
		m.put("userId", u == null ? null : u.id);
		m.put("lsitp", list);
		return ok(m);
	}

	private Reply workerIndex(User u) {
		List<Object> team = new ArrayList<>();
		if (u != null) for (User x : users.values())
			if (x.inviterId != null && x.inviterId == u.id)
				team.add(obj("userId", x.id, "nickname", x.nickname, "headImg", x.headImg, "mobile", x.mobile));
		Map<String, Object> m = cert(u);
		m.put("invitedCode", u == null ? null : u.invitedCode);
		m.put("workerRecruitDto", team);
		return ok(m);
	}

	private Reply contractorUpdateLog(Map<String, String> p) {
		List<Log> all = new ArrayList<>(logs);
		all.sort((a, b) -> Long.compare(millis(b.time), millis(a.time)));
		List<Object> list = new ArrayList<>();
		for (Log l : page(all, p)) {
			User c = users.get(l.contractorId);
			list.add(obj("id", l.id, "authStatus", authStatus(c), "name", c.nickname, "contractAmount", c.contractAmount,
					"star", c.star, "content", l.content, "updateTime", millis(l.time), "headImg", c.headImg));
		}
		return ok(list);
	}

	private Reply projectList(Map<String, String> p) {
		List<Project> all = new ArrayList<>();
		for (Project x : projects) if (!x.history) all.add(x);
		all.sort((a, b) -> Long.compare(millis(b.issueTime), millis(a.issueTime)));
		List<Object> list = new ArrayList<>();
		for (Project x : page(all, p))
			list.add(obj("id", x.id + "", "authStatus", senderAuth(x), "name", x.name, "typeName", typeName(x.projectType),
					"address", x.address, "amount", x.amount, "issueTime", x.issueTime, "remainChoide", x.remainChance + "",
					"projectStatus", x.projectStatus + ""));
		return ok(list);
	}

	private Reply recruitList(Map<String, String> p) {
		List<Recruit> all = new ArrayList<>(recruits);
		all.sort((a, b) -> Long.compare(millis(b.publishTime), millis(a.publishTime)));
		List<Object> list = new ArrayList<>();
		for (Recruit r : page(all, p)) {
			User c = users.get(r.contractorId);
			list.add(obj("recruitId", r.id, "title", r.title, "needCount", r.needCount, "contractorName", c.nickname,
					"pay", r.pay, "payType", r.payType, "contractorId", c.id, "recruitStatus", r.recruitStatus,
					"publishTime", millis(r.publishTime), "authStatus", authStatus(c)));
		}
		return ok(list);
	}

	private Reply findShop(Map<String, String> p) {
		String keyword = s(p, "keyword"), type = s(p, "serviceType"), order = s(p, "order"), area = s(p, "area");
		Double lng = dbl(s(p, "longitude")), lat = dbl(s(p, "latitude"));
		List<Shop> all = new ArrayList<>();
		final Map<Shop, Double> distance = new HashMap<>();
		for (Shop x : shops)
			if ((keyword == null || x.name.contains(keyword)) && (area == null || x.area.startsWith(area)) && (type == null || type.equals("0") || type.equals(x.serviceType + ""))) {
				all.add(x);
				distance.put(x, lng == null || lat == null ? 0 : km(lat, lng, x.latitude, x.longitude));
			}
		if ("1".equals(order)) all.sort((a, b) -> Double.compare(distance.get(a), distance.get(b)));
		if ("3".equals(order)) all.sort((a, b) -> Long.compare(b.attentions, a.attentions));
		List<Object> list = new ArrayList<>();
		for (Shop x : page(all, p))
			list.add(obj("id", x.id, "name", x.name, "titlePhoto", x.titlePhoto, "star", x.star,
					"distance", Math.round(distance.get(x) * 100) / 100.0, "praised", x.praised, "attentions", x.attentions));
		return ok(list);
	}

	/** Great-circle distance in kilometres. */
	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- projects

	private Reply addHistoryProject(Map<String, String> p) {
		User u = me(p);
		Project x = new Project();
		x.name = need(p, "name");
		x.projectType = num(need(p, "projectType"));
		if (typeName(x.projectType) == null) throw new Fail(400, "项目类型不存在");
		String tel = s(p, "linkTel");
		User sender = tel == null ? null : byMobile(tel);
		x.id = ++nextId;
		x.history = true;
		x.senderId = sender == null ? 0 : sender.id;
		x.contractorIds.add(u.id);
		x.address = (s(p, "area") == null ? "" : s(p, "area")) + (s(p, "address") == null ? "" : s(p, "address"));
		x.issueTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		x.projectStatus = (int) num(p, "projectStatus", 0);
		x.imgs = saveImgs(s(p, "imgs"));
		x.detail = new LinkedHashMap<>(p);
		x.detail.remove("imgs");
		x.detail.remove("token");
		projects.add(x);
		return ok("发布成功", x.id + "");
	}

	private Project project(String id) {
		for (Project x : projects) if (x.id == num(id)) return x;
		throw new Fail(404, "项目不存在");
	}

	private Equip equip(long contractorId, String type) {
		if (!type.equals("1") && !type.equals("2")) throw new Fail(400, "类型错误");
		for (Equip e : equips) if (e.contractorId == contractorId && e.type.equals(type)) return e;
		Equip e = new Equip();
		e.id = ++nextId;
		e.contractorId = contractorId;
		e.type = type;
		equips.add(e);
		return e;
	}

	/** Stores one base64 image and gives its URL. */
	private String saveImg(String base64, String fileName) {
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			throw new Fail(400, "图片格式错误");
		}
		String name = ++nextId + (fileName != null && fileName.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
		images.put(name, b);
		return HOST + "/img/" + name;
	}

	/** Stores images sent as {"fileName":"base64",...} or as an array of base64 strings or PhotoDTOs. */
	private List<String> saveImgs(String json) {
		List<String> urls = new ArrayList<>();
		if (json == null) return urls;
		try {
			JsonElement e = JsonParser.parseString(json);
			if (e.isJsonObject()) for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
				urls.add(saveImg(f.getValue().getAsString(), f.getKey()));
			else for (JsonElement f : e.getAsJsonArray()) {
				JsonObject o = f.isJsonObject() ? f.getAsJsonObject() : null;
				urls.add(o == null ? saveImg(f.getAsString(), null)
						: saveImg(o.get("fileContent").getAsString(), o.has("fileName") ? o.get("fileName").getAsString() : null));
			}
		} catch (RuntimeException e) {
			if (e instanceof Fail) throw e;
			throw new Fail(400, "图片格式错误");
		}
		return urls;
	}

	// ---- social

	private void befriend(long a, long b) {
		for (long[] pair : new long[][] { { a, b }, { b, a } }) {
			Map<Long, Long> m = friends.get(pair[0]);
			if (m == null) friends.put(pair[0], m = new LinkedHashMap<>());
			if (!m.containsKey(pair[1])) m.put(pair[1], ++nextId);
		}
	}

	private boolean isFriend(long a, long b) {
		Map<Long, Long> m = friends.get(a);
		return m != null && m.containsKey(b);
	}

	/** The FriendsDTO fields of a user as I see them. */
	private Map<String, Object> person(User me, User u, long id) {
		return obj("id", id, "userId", u.id, "remarkName", remarks.get(me.id + ":" + u.id), "nickname", u.nickname,
				"headImg", u.headImg);
	}

	private Reply addFriend(User me, User u) {
		if (u.id == me.id) throw new Fail(201, "不能添加自己为好友");
		if (isFriend(me.id, u.id)) throw new Fail(201, "对方已经是您的好友");
		for (Request r : requests) if (r.fromId == me.id && r.toId == u.id && r.status == 0) return ok("已经发送请求", null);
		Request r = new Request();
		r.id = ++nextId;
		r.fromId = me.id;
		r.toId = u.id;
		requests.add(r);
		return ok("好友请求已发送", r.id + "");
	}

	private Group group(Map<String, String> p) {
		Group g = groups.get(num(need(p, "groupId")));
		if (g == null) throw new Fail(404, "群组不存在");
		return g;
	}

	private Group ownGroup(Map<String, String> p) {
		User me = me(p);
		Group g = group(p);
		if (g.ownerId != me.id) throw new Fail(403, "只有群主可以这样做");
		return g;
	}

	private static Member member(Group g, long userId) {
		for (Member m : g.members) if (m.userId == userId) return m;
		return null;
	}

	private Member newMember(long userId) {
		Member m = new Member();
		m.id = ++nextId;
		m.userId = userId;
		return m;
	}

	/** GroupInfoDTO: userId is the owner, groupUserId/remarkname are mine (0/absent when I am no member). */
	private Reply groupInfo(User me, Group g) {
		List<Object> list = new ArrayList<>();
		for (Member m : g.members) {
			User u = users.get(m.userId);
			list.add(obj("id", u.id, "userId", u.id, "remarkName", m.remarkName, "nickname", u.nickname, "headImg", u.headImg));
		}
		Member mine = member(g, me.id);
		return ok(obj("groupId", g.id, "name", g.name, "userId", g.ownerId, "qcodeUrl", "qr:group:" + g.id,
				"groupUserId", mine == null ? 0 : mine.id, "remarkname", mine == null ? null : mine.remarkName,
				"nickname", me.nickname, "users", list));
	}

	// ---- helpers

	private static Reply ok(Object response) { return new Reply(200, "成功", response); }

	private static Reply ok(String message, Object response) { return new Reply(200, message, response); }

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	/** A parameter, or null when absent or blank. */
	private static String s(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null || v.trim().isEmpty() ? null : v.trim();
	}

	private static String need(Map<String, String> p, String key) {
		String v = s(p, key);
		if (v == null) throw new Fail(400, "缺少参数 " + key);
		return v;
	}

	private static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			throw new Fail(400, "参数错误: " + v);
		}
	}

	private static long num(Map<String, String> p, String key, long def) { return s(p, key) == null ? def : num(s(p, key)); }

	private static Double dbl(String v) {
		try {
			return v == null ? null : Double.valueOf(v);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = (int) Math.max(1, num(p, "page", 1)), size = (int) Math.max(1, num(p, "pageSize", 10));
		int from = (int) Math.min(all.size(), (long) (page - 1) * size);
		return all.subList(from, (int) Math.min(all.size(), (long) from + size));
	}

	private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

	/** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" as milliseconds since the epoch, 0 if neither. */
	private static long millis(String time) {
		for (String f : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				if (time != null) return new SimpleDateFormat(f).parse(time).getTime();
			} catch (ParseException e) {
				// next format
			}
		}
		return 0;
	}

	private User opt(Map<String, String> p) {
		String token = s(p, "token");
		if (token == null) return null;
		Long id = tokens.get(token);
		if (id == null) throw new Fail(401, "登录已失效，请重新登录");
		return users.get(id);
	}

	private User me(Map<String, String> p) {
		User u = opt(p);
		if (u == null) throw new Fail(401, "请先登录");
		return u;
	}

	private User user(String id) {
		User u = users.get(num(id));
		if (u == null) throw new Fail(404, "用户不存在");
		return u;
	}

	private User byMobile(String mobile) {
		for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
		return null;
	}
}
