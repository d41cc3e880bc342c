/*
 * Stands in for the lottery app's backend: the one server behind the https hosts www.app-backend.example,
 * www.service.example, www.lottery.example and the others that stubs/backend/hosts lists. It keeps members,
 * SMS codes, sessions, addresses, carts, orders, scans, bonuses and withdrawals in memory, seeded from
 * data.json, and computes every reply from that state and the request.
 * JSON endpoints and plain-text endpoints are here; the HTML pages and ticket images are in Pages.java.
 * Start: stubs/backend/run.sh (args: data file, keystore; listens on 127.0.0.1:443).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {

    // ---- state ----

    static class Member {
        String id, phone, password, province = "", sex = "", email = "", tocken, identifier, weixinID, cartID;
        int joins;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Scan> scans = new ArrayList<>();
        final List<Award> awards = new ArrayList<>();
        final List<Bonus> bonuses = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final Map<String, Integer> cart = new LinkedHashMap<>(); // gameID -> mount
        final List<Order> orders = new ArrayList<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
    }

    static class Scan { String time, barcode, kind, outcome, activity; }
    static class Award { String awardID, name, type, time; BigDecimal money; }
    static class Bonus { String uuid, award, validityTime; BigDecimal money; boolean withdrawn; }
    static class Address { int id, type; String address, name, cellphone; }
    static class Order {
        String orderID, dateOrder, payType, sendType, name, phone, address;
        BigDecimal sumPrice;
        List<Line> items;
    }
    record Line(String gameID, int mount) { }
    static class Withdrawal { String createTime, finishTime, weixinID; BigDecimal sum; int count; }

    static JSONObject data;                       // data.json as read
    static int newestVersion;
    static final Map<String, JSONObject> games = new LinkedHashMap<>();   // gameID -> game
    static final Map<String, JSONObject> tickets = new HashMap<>();       // barcode -> ticket (+ "kind")
    static final Set<String> usedTickets = new HashSet<>();
    static final Map<String, Member> byId = new LinkedHashMap<>();
    static final Map<String, Member> byPhone = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();             // phone -> last SMS code
    static final Set<String> verified = new HashSet<>();                  // phones verified by goToJoin/validBatch
    static int nextMember = 1001, nextCart = 5001, nextAddress = 1, nextOrder = 1;
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        String dataFile = args.length > 0 ? args[0] : "data.json";
        String keystore = args.length > 1 ? args[1] : "target/backend.jks";
        load(dataFile);
        Pages.makeImages(games.keySet());

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("listening on https://127.0.0.1:443, newest version " + newestVersion + ", " + games.size()
                + " games, " + tickets.size() + " tickets, " + byId.size() + " members");
    }

    static void load(String file) throws IOException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        String override = System.getProperty("backend.newestVersion", System.getenv("BACKEND_NEWEST_VERSION"));
        newestVersion = override != null && !override.isEmpty() ? Integer.parseInt(override) : data.getInt("newestVersion");
        JSONArray g = data.getJSONArray("games");
        for (int i = 0; i < g.length(); i++) {
            games.put(g.getJSONObject(i).getString("gameID"), g.getJSONObject(i));
        }
        JSONObject t = data.getJSONObject("tickets");
        for (String kind : t.keySet()) {
            JSONArray list = t.getJSONArray(kind);
            for (int i = 0; i < list.length(); i++) {
                tickets.put(list.getJSONObject(i).getString("barcode"), list.getJSONObject(i).put("kind", kind));
            }
        }
        JSONArray ms = data.optJSONArray("members");
        for (int i = 0; ms != null && i < ms.length(); i++) {
            JSONObject j = ms.getJSONObject(i);
            Member m = newMember(j.getString("phone"), j.getString("password"), j.optString("province"));
            m.sex = j.optString("sex");
            m.email = j.optString("email");
            m.weixinID = j.optString("weixinID", null);
        }
    }

    static Member newMember(String phone, String password, String province) {
        Member m = new Member();
        m.id = String.valueOf(nextMember++);
        m.cartID = String.valueOf(nextCart++);
        m.phone = phone;
        m.password = password;
        m.province = province;
        byId.put(m.id, m);
        byPhone.put(phone, m);
        return m;
    }

    // ---- HTTP plumbing ----

    /** A reply: HTTP code, content type and body. */
    static class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        String path = ex.getRequestURI().getRawPath();
        try {
            Map<String, String> p = params(ex);
            synchronized (Backend.class) {
                r = route(path, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = json("1", "请求参数错误：" + e.getMessage());
        }
        String q = ex.getRequestURI().getRawQuery();
        log(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + (q == null ? "" : "?" + q)
                + " -> " + r.code + " " + (r.type.startsWith("image") ? r.body.length + " bytes"
                : abbreviate(new String(r.body, StandardCharsets.UTF_8))));
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    /** Parameters from the raw query and the form body alike, each URL-decoded once. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseInto(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parseInto(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    static void parseInto(String s, Map<String, String> p) {
        if (s == null) return;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            p.put(decode(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
    }

    /** Form decoding that keeps a '%' not followed by two hex digits as it is. */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                    && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Reply json(String status, Object result) {
        return text(new JSONObject().put("status", status).put("result", result).toString(), "application/json");
    }

    static Reply ok(Object result) { return json("0", result); }

    static Reply fail(String message) { return json("1", message); }

    static Reply text(String body, String type) {
        return new Reply(200, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound(String what) {
        return new Reply(404, "text/plain; charset=utf-8", what.getBytes(StandardCharsets.UTF_8));
    }

    static Reply route(String path, Map<String, String> p) throws Exception {
        if (path.equals("/stub/sms")) {
            String code = codes.get(p.get("phone"));
            return code == null ? notFound("") : text(code, "text/plain");
        }
        if (!path.startsWith("/licai/")) return notFound("no such page");
        String name = path.substring("/licai/".length());
        String cmd = p.getOrDefault("cmd", "");
        if (name.startsWith("images/shop/ticket/")) return Pages.image(name.substring("images/shop/ticket/".length()));
        switch (name + "?" + cmd) {
            case "app.do?loadConfig": return ok(data.getJSONObject("payOptions"));
            case "app.do?joinBatch": return joinBatch(p.get("phone"));
            case "app.do?sendBatch": return sendBatch(p.get("phone"));
            case "app.do?goToJoin":
            case "app.do?validBatch": return validBatch(p.get("phone"), p.get("bNum"));
            case "login.do?login": return login(p);
            case "member.do?join": return join(new JSONObject(p.get("jMember")));
            case "member.do?reset": return reset(p);
            case "member.do?detail": return detail(p.get("memberID"));
            case "member.do?update": return update(new JSONObject(p.get("jMember")), p.get("tocken"));
            case "member.do?modPassword": return modPassword(p);
            case "member.do?modPhoneNum": return modPhoneNum(p);
            case "member.do?logout": return logout(p);
            case "member.do?valiUnionID": return valiUnionID(new JSONObject(p.get("jInput")), p.get("tocken"));
            case "account.do?frequeSum": return frequeSum(p.get("memberID"));
            case "account.do?tradeSum": return tradeSum(p.get("memberID"), p.get("tocken"));
            case "account.do?getMyBonus": return getMyBonus(new JSONObject(p.get("jInput")), p.get("tocken"));
            case "account.do?withDraw": return withDraw(p.get("jInput"), p.get("tocken"), p.get("key"));
            case "utils.do?getSignMD5": return text(md5(p.getOrDefault("initStr", "")), "text/plain");
            case "order.do?myAddress": return myAddress(p.get("memberID"), p.get("tocken"));
            case "order.do?newAddr":
            case "order.do?modifyAddr": return saveAddress(new JSONObject(p.get("jInput")), p.get("tocken"), cmd.equals("newAddr"));
            case "order.do?delAddr": return delAddr(new JSONObject(p.get("jInput")), p.get("tocken"));
            case "order.do?orderSubmit": return orderSubmit(p);
            case "cart.do?myCart": return myCart(p.get("memberID"), p.get("tocken"));
            case "cart.do?addCart": return addCart(p);
            case "cart.do?delOneTick":
            case "cart.do?clearCart": return delFromCart(new JSONObject(p.get("jInput")), p.get("tocken"), cmd.equals("clearCart"));
            case "cart.do?cartSubmit": return cartSubmit(p);
            default: break;
        }
        if (name.equals("Update")) return checkUpdate(p.get("versionNo"));
        if (name.equals("AddST")) return addScan(p);
        Reply page = Pages.page(name, cmd, p);
        return page != null ? page : notFound("no such page: " + name + " cmd=" + cmd);
    }

    // ---- SMS codes and members ----

    static boolean phoneOk(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static Reply joinBatch(String phone) {
        if (byPhone.containsKey(phone)) return fail("该手机号已注册，请直接登录");
        return sendBatch(phone);
    }

    static Reply sendBatch(String phone) {
        if (!phoneOk(phone)) return fail("手机号码格式不正确");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        verified.remove(phone);
        // The code is only printed to the log and kept for the /stub/sms endpoint. No text message
        // goes to the phone, unlike a real SMS step, which delivers the code to the handset.
        log("SMS to " + phone + ": 验证码 " + code);
        return ok("验证码已发送");
    }

    /** True when code is the last one sent to phone; the code is then used up. */
    static boolean takeCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    static Reply validBatch(String phone, String bNum) {
        if (!takeCode(phone, bNum)) return fail("验证码错误");
        verified.add(phone);
        return ok("验证成功");
    }

    static Reply login(Map<String, String> p) {
        Member m = byPhone.get(p.get("phone"));
        if (m == null || !m.password.equals(p.get("password"))) return fail("手机号或密码错误");
        m.tocken = UUID.randomUUID().toString().replace("-", "");
        m.identifier = p.get("identifier");
        log("login " + m.phone + ", push channel " + m.identifier);
        return ok(new JSONObject().put("memberID", m.id).put("phone", m.phone).put("tocken", m.tocken)
                .put("email", m.email).put("province", m.province).put("sex", m.sex).put("status", "0"));
    }

    static Reply join(JSONObject j) {
        String phone = j.optString("phone"), password = j.optString("password");
        if (!verified.contains(phone)) return fail("手机号未通过验证，请重新获取验证码");
        if (byPhone.containsKey(phone)) return fail("该手机号已注册");
        if (password.length() < 6) return fail("密码不能少于6位");
        if (!password.equals(j.optString("repassword"))) return fail("两次输入的密码不一致");
        verified.remove(phone);
        newMember(phone, password, j.optString("province"));
        return ok("注册成功");
    }

    static Reply reset(Map<String, String> p) {
        String phone = p.get("phone"), nPwd = p.getOrDefault("nPwd", "");
        Member m = byPhone.get(phone);
        if (m == null || !verified.contains(phone)) return fail("手机号未通过验证，请重新获取验证码");
        if (!nPwd.equals(p.get("rPwd"))) return fail("新密码和确认密码不一致");
        verified.remove(phone);
        m.password = nPwd;
        return ok("密码重置成功，请重新登录");
    }

    static Reply detail(String memberID) {
        Member m = byId.get(memberID);
        if (m == null) return fail("用户不存在");
        return ok(new JSONObject().put("phone", m.phone).put("email", m.email).put("province", m.province).put("sex", m.sex));
    }

    /** The member whose session tocken is, or null. */
    static Member session(String memberID, String tocken) {
        Member m = byId.get(memberID);
        return m != null && m.tocken != null && m.tocken.equals(tocken) ? m : null;
    }

    static final String RELOGIN = "登录已失效，请重新登录";

    static Reply update(JSONObject j, String tocken) {
        Member m = session(j.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        if (j.has("sex")) m.sex = j.optString("sex");
        if (j.has("province")) m.province = j.optString("province");
        if (j.has("email")) m.email = j.optString("email");
        return ok("个人信息已更新");
    }

    static Reply modPassword(Map<String, String> p) {
        Member m = session(p.get("memberID"), p.get("tocken"));
        if (m == null) return fail(RELOGIN);
        if (!m.password.equals(p.get("oPwd"))) return fail("原密码错误");
        m.password = p.getOrDefault("nPwd", "");
        return ok("密码修改成功");
    }

    static Reply modPhoneNum(Map<String, String> p) {
        Member m = session(p.get("memberID"), p.get("tocken"));
        String nNum = p.get("nNum");
        if (m == null) return fail(RELOGIN);
        if (byPhone.containsKey(nNum)) return fail("该手机号已注册");
        if (!takeCode(nNum, p.get("bNum"))) return fail("验证码错误");
        byPhone.remove(m.phone);
        m.phone = nNum;
        byPhone.put(nNum, m);
        m.tocken = null;
        return ok("手机号修改成功，请重新登录");
    }

    static Reply logout(Map<String, String> p) {
        Member m = session(p.get("memberID"), p.get("tocken"));
        if (m == null) return fail(RELOGIN);
        m.tocken = null;
        return ok("已退出登录");
    }

    static Reply valiUnionID(JSONObject j, String tocken) {
        Member m = session(j.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        return m.weixinID != null ? json("3", "已绑定微信，请输入密码") : ok("未绑定微信，请先微信授权");
    }

    // ---- account: scans count, balance, bonuses, withdrawal ----

    static Reply frequeSum(String memberID) {
        Member m = byId.get(memberID);
        return ok(String.valueOf(m == null ? 0 : m.joins));
    }

    static Reply tradeSum(String memberID, String tocken) {
        Member m = session(memberID, tocken);
        return m == null ? fail(RELOGIN) : ok(money(m.balance));
    }

    static Reply getMyBonus(JSONObject j, String tocken) {
        Member m = session(j.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        JSONArray list = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (Bonus b : m.bonuses) {
            if (b.withdrawn) continue;
            list.put(new JSONObject().put("uuid", b.uuid).put("award", b.award).put("num", "+" + money(b.money))
                    .put("validityTime", b.validityTime));
            sum = sum.add(b.money);
        }
        return ok(new JSONObject().put("bonusSum", money(sum)).put("bonus", list));
    }

    static Reply withDraw(String jInput, String tocken, String key) throws Exception {
        if (jInput == null || !md5(jInput).equals(key)) return fail("签名校验失败");
        JSONObject j = new JSONObject(jInput), member = j.getJSONObject("member");
        Member m = session(member.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        if (!m.password.equals(member.optString("password"))) return fail("密码错误");
        String code = member.optString("code");
        boolean hasCode = !code.isEmpty() && !code.equals("null");
        if (m.weixinID == null && !hasCode) return fail("请先绑定微信");
        JSONArray ids = j.optJSONArray("bonus");
        if (ids == null || ids.length() == 0) return fail("请选择要提现的红包");
        List<Bonus> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            Bonus b = findBonus(m, ids.getJSONObject(i).optString("bonusID"));
            if (b == null || b.withdrawn || chosen.contains(b)) return fail("红包券不存在或已提现");
            chosen.add(b);
        }
        if (hasCode) m.weixinID = "wx-" + md5(code).substring(0, 12);
        Withdrawal w = new Withdrawal();
        w.createTime = w.finishTime = now();
        w.weixinID = m.weixinID;
        w.count = chosen.size();
        w.sum = BigDecimal.ZERO;
        for (Bonus b : chosen) {
            b.withdrawn = true;
            w.sum = w.sum.add(b.money);
        }
        // No money is paid to any WeChat account here, even though the reply says the sum was
        // withdrawn. The chosen bonuses are only marked withdrawn and a Withdrawal record is kept
        // in memory.
        m.withdrawals.add(w);
        JSONObject info = new JSONObject().put("title", "提现成功")
                .put("content", money(w.sum) + "元已提现到微信账户，请注意查收");
        return ok(new JSONObject().put("info", info).put("num", money(w.sum)).put("licaiID", m.id)
                .put("weixinID", m.weixinID).put("createTime", w.createTime).put("finishTime", w.finishTime));
    }

    static Bonus findBonus(Member m, String uuid) {
        for (Bonus b : m.bonuses) if (b.uuid.equals(uuid)) return b;
        return null;
    }

    // ---- addresses ----

    static Reply myAddress(String memberID, String tocken) {
        Member m = session(memberID, tocken);
        if (m == null) return fail(RELOGIN);
        JSONArray list = new JSONArray();
        for (Address a : m.addresses) {
            list.put(new JSONObject().put("id", a.id).put("type", a.type).put("address", a.address)
                    .put("name", a.name).put("cellphone", a.cellphone));
        }
        return ok(list);
    }

    static Reply saveAddress(JSONObject j, String tocken, boolean isNew) {
        Member m = session(j.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        JSONObject in = j.getJSONObject("address");
        Address a;
        if (isNew) {
            a = new Address();
            a.id = nextAddress++;
        } else if ((a = findAddress(m, in.optInt("id", -1))) == null) {
            return fail("地址不存在");
        }
        // name and address came URL-encoded twice: the form decoding undid one, this undoes the other
        a.name = decode(in.optString("name"));
        a.address = decode(in.optString("address"));
        a.cellphone = in.optString("cellphone");
        a.type = in.optInt("type", 0) == 1 ? 1 : 0;
        if (a.type == 1) for (Address o : m.addresses) if (o != a) o.type = 0; // one default address
        if (isNew) m.addresses.add(a);
        return ok(isNew ? "地址已添加" : "地址已修改");
    }

    static Address findAddress(Member m, int id) {
        for (Address a : m.addresses) if (a.id == id) return a;
        return null;
    }

    static Reply delAddr(JSONObject j, String tocken) {
        Member m = session(j.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        Address a = findAddress(m, j.optInt("addrID", -1));
        if (a == null) return fail("地址不存在");
        m.addresses.remove(a);
        return ok("地址已删除");
    }

    // ---- cart and orders ----

    static int price(String gameID) {
        return games.get(gameID).getInt("price");
    }

    static Reply myCart(String memberID, String tocken) {
        Member m = session(memberID, tocken);
        if (m == null) return fail(RELOGIN);
        JSONArray detail = new JSONArray();
        int sum = 0;
        for (Map.Entry<String, Integer> e : m.cart.entrySet()) {
            JSONObject g = games.get(e.getKey());
            int price = price(e.getKey());
            detail.put(new JSONObject().put("cartID", m.cartID).put("memberID", m.id).put("gameID", e.getKey())
                    .put("name", g.getString("name")).put("price", String.valueOf(price))
                    .put("mount", String.valueOf(e.getValue())).put("weight", g.getString("weight")));
            sum += price * e.getValue();
        }
        return ok(new JSONObject().put("sumPirce", String.valueOf(sum)).put("cartDetail", detail));
    }

    static Reply addCart(Map<String, String> p) {
        Member m = byId.get(p.get("memberID"));
        String gameID = p.get("gameID");
        if (m == null) return fail("用户不存在");
        if (!games.containsKey(gameID)) return fail("没有这种彩票");
        int mount = p.containsKey("mount") ? Integer.parseInt(p.get("mount")) : 1;
        if (mount < 1) return fail("数量不正确");
        m.cart.merge(gameID, mount, Integer::sum);
        return ok("已加入购物车");
    }

    static Reply delFromCart(JSONObject j, String tocken, boolean all) {
        Member m = session(j.optString("memberID"), tocken);
        if (m == null) return fail(RELOGIN);
        if (all) {
            m.cart.clear();
            return ok("购物车已清空");
        }
        return m.cart.remove(j.optString("gameID")) != null ? ok("已删除") : fail("购物车中没有这种彩票");
    }

    /** The rows of a cart or order detail, or null when one names no game of the shop or a count below 1. */
    static List<Line> lines(JSONArray detail, String mountKey) {
        List<Line> lines = new ArrayList<>();
        for (int i = 0; i < detail.length(); i++) {
            JSONObject d = detail.getJSONObject(i);
            // an integral JSON number or numeric string: 2, 2.0 or "2"
            int mount = new BigDecimal(String.valueOf(d.get(mountKey))).intValueExact();
            if (!games.containsKey(d.optString("gameID")) || mount < 1) return null;
            lines.add(new Line(d.optString("gameID"), mount));
        }
        return lines;
    }

    static int sum(List<Line> lines) {
        int sum = 0;
        for (Line l : lines) sum += price(l.gameID()) * l.mount();
        return sum;
    }

    static Reply cartSubmit(Map<String, String> p) throws Exception {
        JSONObject main = new JSONObject(p.get("jCartMain"));
        JSONArray detail = new JSONArray(p.get("jCartDetail"));
        Member m = session(main.optString("memberID"), p.get("tocken"));
        if (m == null) return fail(RELOGIN);
        if (detail.length() == 0 || m.cart.isEmpty()) return fail("购物车空空如也");
        List<Line> lines = lines(detail, "mount");
        if (lines == null) return fail("彩票或数量不正确");
        JSONArray out = new JSONArray();
        for (Line l : lines) {
            out.put(new JSONObject().put("cartID", m.cartID).put("memberID", m.id).put("gameID", l.gameID())
                    .put("name", URLEncoder.encode(games.get(l.gameID()).getString("name"), "UTF-8"))
                    .put("price", String.valueOf(price(l.gameID()))).put("mount", String.valueOf(l.mount()))
                    .put("weight", games.get(l.gameID()).getString("weight")));
        }
        int sum = sum(lines);
        if (!main.optString("sumPrice").matches("\\d+(\\.\\d+)?")
                || new BigDecimal(main.optString("sumPrice")).compareTo(BigDecimal.valueOf(sum)) != 0) {
            return fail("订单金额不正确");
        }
        Address a = null;
        for (Address o : m.addresses) if (a == null || (o.type == 1 && a.type != 1)) a = o;
        JSONObject adr = a == null
                ? new JSONObject().put("name", "").put("phone", "").put("address", "").put("addressID", "0")
                : new JSONObject().put("name", a.name).put("phone", a.cellphone).put("address", a.address)
                        .put("addressID", String.valueOf(a.id));
        return ok(new JSONObject().put("orderMain", new JSONObject().put("sumPrice", money(BigDecimal.valueOf(sum))))
                .put("orderAdr", adr).put("orderDetail", out));
    }

    static final String[] PAY_TYPES = {"现金支付", "微信支付", "支付宝支付"};

    static Reply orderSubmit(Map<String, String> p) throws Exception {
        JSONObject main = new JSONObject(p.get("jOrderMain"));
        JSONArray detail = new JSONArray(p.get("jOrderDetail"));
        Member m = session(main.optString("memberID"), p.get("tocken"));
        if (m == null) return fail(RELOGIN);
        Address a = findAddress(m, main.optInt("addressID", -1));
        if (a == null) return fail("收货地址不存在");
        List<Line> lines = lines(detail, "orderMount");
        if (detail.length() == 0 || lines == null) return fail("订单中没有彩票或数量不正确");
        int payType = main.optInt("payType", -1);
        if (payType < 0 || payType >= PAY_TYPES.length) return fail("请选择付款方式");
        Order o = new Order();
        o.orderID = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextOrder++);
        o.dateOrder = now();
        o.payType = PAY_TYPES[payType];
        o.sendType = main.optInt("sendType", 0) == 0 ? "站点配送" : String.valueOf(main.opt("sendType"));
        o.name = a.name;
        o.phone = a.cellphone;
        o.address = a.address;
        o.items = lines;
        o.sumPrice = BigDecimal.valueOf(sum(lines));
        m.orders.add(o);
        m.cart.clear();
        return ok(new JSONObject().put("result", "订单提交成功").put("price", money(o.sumPrice))
                .put("payType", o.payType).put("orderID", o.orderID).put("dateOrder", o.dateOrder));
    }

    // ---- plain-text endpoints: update check and ticket scans ----

    static Reply checkUpdate(String versionNo) {
        String n = versionNo == null ? "" : versionNo.trim();
        if (n.equals(String.valueOf(newestVersion))) return text("0", "text/plain");
        return text("1|" + newestVersion + "|" + data.getString("downloadUrl"), "text/plain");
    }

    static Reply addScan(Map<String, String> p) {
        String barcode = p.getOrDefault("barcode", "");
        Member m = byPhone.get(p.get("phone"));
        JSONObject t = tickets.get(barcode);
        if (m == null) return text("1,该手机号未注册，请先注册登录", "text/plain");
        Scan s = new Scan();
        s.time = now();
        s.barcode = barcode;
        m.scans.add(s);
        if (t == null) {
            s.kind = "未知";
            s.outcome = "无效票号";
            return text("1,无效的票号，请扫描彩票上的二维码", "text/plain");
        }
        boolean used = !usedTickets.add(barcode);
        switch (t.getString("kind")) {
            case "join":
                s.kind = "参与活动";
                if (used) {
                    s.outcome = "重复扫描";
                    return text("1,该彩票已参与过活动", "text/plain");
                }
                m.joins++;
                s.activity = t.getString("activity");
                s.outcome = "参与成功：" + s.activity;
                return text("0,参与成功！您已参与" + s.activity + "，累计参与" + m.joins + "次", "text/plain");
            case "award": {
                s.kind = "中奖票";
                if (used) {
                    s.outcome = "重复扫描";
                    return text("1,该彩票已兑奖", "text/plain");
                }
                Award w = new Award();
                w.name = t.getString("award");
                w.awardID = t.getString("awardID");
                w.type = t.getString("type");
                w.time = s.time;
                w.money = "0".equals(w.type) ? null : new BigDecimal(t.getString("money"));
                m.awards.add(w);
                if (w.money != null) {
                    Bonus b = new Bonus();
                    b.uuid = UUID.randomUUID().toString();
                    b.award = w.name;
                    b.money = w.money;
                    b.validityTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000L));
                    m.bonuses.add(b);
                }
                s.outcome = "中奖：" + w.name;
                return text("2," + w.name + "," + w.type + "," + w.awardID, "text/plain");
            }
            default: { // cash
                s.kind = "兑奖票";
                if (used) {
                    s.outcome = "重复扫描";
                    return json("1", "该彩票已兑奖");
                }
                BigDecimal money = new BigDecimal(t.getString("money"));
                m.balance = m.balance.add(money);
                s.outcome = t.getString("grade") + " " + money(money) + "元，已存入余额";
                return ok(new JSONObject().put("grade", t.getString("grade")).put("money", money(money)));
            }
        }
    }

    // ---- helpers ----

    static String money(BigDecimal v) {
        return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String abbreviate(String s) {
        s = s.replace('\n', ' ');
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    static void log(String s) {
        System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
    }
}
