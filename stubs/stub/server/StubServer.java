/*
 * Stand-in for the SDK's servers (not served): the account server, the red-pocket server, the stats platform,
 * the pay server, WeChat sign-in and SMS, as one small server on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS,
 * key from the key store named by javax.net.ssl.trustStore). The Host header (names in stubs/hosts) picks the
 * service. All state is in memory; the registered game (GameID, AppKey, WxAppid, WxSecret) is read from
 * src/main/assets/xo.config. Test endpoints, on any host: /stub/sms?to=, /stub/paid?order=, /stub/requests,
 * /stub/down?host=&on=1|2|0 (1: the host answers 503, 2: it answers 200 with a body that is no JSON), /stub/reset,
 * /stub/files/<name> (GET serves, POST puts the body), /stub/payroute?xotype=
 * (the WeChat route the order check names from then on: hywpay / ysgweixin / empty). /stub/requests lists the
 * requests the servers received (tls: over HTTPS), the H5 order query with the answer it got.
 */
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sdk.gwweixin.Constant;
import com.sdk.pay.CheckPayOrderId;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.*;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final String RUNNING = "stub.server.running";
    private static final String INDEX = "/GameServer/client/index.jsp";
    private static final String HEEPAY_AGENT = "1664502";
    private static final SecureRandom RND = new SecureRandom();
    /** red-pocket rewards: type (0 level, 1 recharge), level (role level, or recharge in yuan), cash in fen */
    private static final int[][] REWARDS = {{0, 10, 100}, {0, 20, 200}, {0, 30, 500}, {0, 50, 1000},
            {1, 6, 200}, {1, 30, 500}, {1, 98, 1000}};

    private static Map<String, String> game = new HashMap<>();
    private static int nextId = 100001;
    private static final Map<String, Account> accounts = new LinkedHashMap<>(); // usercode -> account
    private static final Map<String, Account> tokens = new HashMap<>();
    private static final Map<String, Account> devices = new HashMap<>();        // MAC / MAC2 / android id
    private static final Map<String, String> codes = new HashMap<>();           // phone or e-mail -> last code
    private static final Set<String> verified = new HashSet<>();
    private static final Map<String, JSONObject> roles = new LinkedHashMap<>(); // mid 1058 reports
    private static final Map<String, Pocket> pockets = new LinkedHashMap<>();
    private static final List<JSONObject> reports = new ArrayList<>();          // stats platform
    private static final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private static final Map<String, String> wxTokens = new HashMap<>();        // access token -> openid
    private static final List<JSONObject> requests = new ArrayList<>();
    private static final Set<String> down = new HashSet<>();
    private static final Set<String> garbled = new HashSet<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static String payXotype = "";                                       // the WeChat route the order check names

    private static class Account {
        String id, name, pwd, phone = "", email = "", idName = "", idCard = "";
        int age;
        boolean used;
    }

    private static class Pocket {
        String userid, sdkid, serverid, gameid, rolename = "", servername = "", openid = "";
        int level, cumulative, cash, state;
        long joined;
        final Set<String> claimed = new HashSet<>();
        final LinkedList<JSONObject> records = new LinkedList<>();
    }

    private static class Req {
        String host, path, method, charset = "UTF-8";
        boolean tls; // came over HTTPS
        final Map<String, String> p = new LinkedHashMap<>();
        JSONObject json;
        JSONObject answer; // listed with the request in /stub/requests
        byte[] body;

        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    private static class Reply {
        final int code; final String type; final byte[] body;

        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    /** Starts the server once per JVM; later calls (also from other class loaders) return at once. */
    public static synchronized void start() {
        if (System.getProperty(RUNNING) != null) return;
        HttpServer http = null;
        try {
            Path config = Paths.get("src/main/assets/xo.config");
            if (Files.exists(config)) {
                for (String line : Files.readAllLines(config, Charset.forName("GBK"))) {
                    int i = line.indexOf(':');
                    if (i > 0) game.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
            char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServer::handle);
                s.setExecutor(pool);
                // started from a daemon thread so that the dispatcher thread does not keep the JVM alive
                Thread starter = new Thread(s::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            }
            System.setProperty(RUNNING, "127.0.0.1:80,443");
        } catch (BindException e) {
            if (http != null) http.stop(0);
            if (String.valueOf(e.getMessage()).contains("in use")) return; // started by an earlier class loader
            throw new IllegalStateException("stand-in server: " + e.getMessage(), e);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            r.path = ex.getRequestURI().getPath();
            r.tls = ex instanceof HttpsExchange;
            r.method = ex.getRequestMethod();
            r.body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int cs = type == null ? -1 : type.toLowerCase(Locale.ROOT).indexOf("charset=");
            if (cs >= 0) r.charset = type.substring(cs + 8).trim();
            form(ex.getRequestURI().getRawQuery(), true, r);
            String text = new String(r.body, r.charset).trim();
            if (r.path.startsWith("/stub/files/")) {
                // a file's bytes, not parameters
            } else if (text.startsWith("{")) {
                r.json = JSON.parseObject(text);
                for (Map.Entry<String, Object> e : r.json.entrySet()) {
                    r.p.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            } else {
                // PubUtils.sendPost (red pocket, WeChat, YSDK) writes its body without URL-encoding
                boolean raw = r.host.equals("sdk.gameserver.example") || r.host.equals("api.weixin.qq.com")
                        || r.path.endsWith("ysdkResult.do");
                form(text, !raw, r);
            }
            Reply out;
            synchronized (StubServer.class) {
                out = dispatch(r);
            }
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
            ex.getResponseBody().write(out.body);
        } catch (Throwable e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void form(String s, boolean decode, Req r) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            r.p.put(decode ? decode(k, r.charset) : k, decode ? decode(v, r.charset) : v);
        }
    }

    private static String decode(String s, String charset) {
        try { return URLDecoder.decode(s, charset); } catch (Exception e) { return s; }
    }

    private static Reply dispatch(Req r) {
        if (r.path.startsWith("/stub/")) return stub(r);
        Reply out;
        if (down.contains(r.host)) {
            out = new Reply(503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
        } else if (garbled.contains(r.host)) {
            out = text(200, "<html><body>502 Bad Gateway</body></html>");
        } else if ((r.host.equals("sdk.example") || r.host.equals("sdk.api.example")) && r.path.equals(INDEX)) {
            out = json(account(r), r.charset);
        } else if (r.host.equals("sdk.gameserver.example") && r.path.equals(INDEX)) {
            out = json(redpocket(r), r.charset);
        } else if (r.host.equals("api.sdkhost.example") && r.path.startsWith("/gameplatform/")) {
            out = stats(r);
        } else if (r.host.equals("pay.example") || r.host.equals("pay.game-sdk.example")) {
            out = pay(r);
        } else if (r.host.equals("api.weixin.qq.com")) {
            out = json(wechat(r), r.charset);
        } else {
            out = new Reply(404, "text/plain", new byte[0]);
        }
        requests.add(obj("host", r.host, "path", r.path, "tls", r.tls, "params", r.json != null ? r.json : new JSONObject(new LinkedHashMap<>(r.p)), "code", out.code));
        if (r.answer != null) requests.get(requests.size() - 1).put("answer", r.answer);
        return out;
    }

    private static Reply stub(Req r) {
        switch (r.path) {
            case "/stub/sms":
                String code = codes.get(r.p("to"));
                return code == null ? text(404, "") : text(200, code);
            case "/stub/paid":
                JSONObject order = orders.get(r.p("order"));
                if (order == null) return text(404, "no such order");
                order.put("paid", true);
                return text(200, "ok");
            case "/stub/payroute":
                payXotype = r.p("xotype");
                return text(200, "ok");
            case "/stub/requests":
                return json(requests, "UTF-8");
            case "/stub/down":
                String host = r.p("host").toLowerCase(Locale.ROOT);
                if ("1".equals(r.p("on"))) down.add(host); else down.remove(host);
                if ("2".equals(r.p("on"))) garbled.add(host); else garbled.remove(host);
                return text(200, "ok");
            case "/stub/reset":
                for (Map<?, ?> m : Arrays.asList(accounts, tokens, devices, codes, roles, pockets, orders, wxTokens, files)) m.clear();
                for (Collection<?> c : Arrays.asList(verified, reports, requests, down, garbled)) c.clear();
                payXotype = "";
                return text(200, "ok");
        }
        if (r.path.startsWith("/stub/files/")) {
            String name = r.path.substring("/stub/files/".length());
            if (r.method.equals("POST") || r.method.equals("PUT")) {
                files.put(name, r.body);
                return text(200, "ok");
            }
            byte[] b = files.get(name);
            String type = URLConnection.guessContentTypeFromName(name);
            return b == null ? text(404, "") : new Reply(200, type == null ? "application/octet-stream" : type, b);
        }
        return text(404, "");
    }

    // ---------------------------------------------------------------- account server

    private static JSONObject account(Req r) {
        switch (r.p("mid")) {
            case "1000": return guest(r);
            case "1024": return login(r, find(r.p("phone")), r.p("password"));
            case "1022": case "1023": case "1035": case "1036": case "1057": return phoneOrMail(r);
            case "1056": return changePhone(r);
            case "1055": return realName(r);
            case "1058": return roleReport(r);
            case "10801": return registerPrompt(r);
            default: return fail("未知的请求");
        }
    }

    private static JSONObject guest(Req r) {
        String mac = r.p("MAC");
        if ("login".equals(r.p("guestType"))) return login(r, find(r.p("userName")), r.p("userpwd"));
        if (!mac.isEmpty() && mac.equals(r.p("MAC2"))) { // the code puts a login token in both MAC fields
            Account a = tokens.get(mac);
            return a == null ? fail("登录已失效，请重新登录") : ok("登录成功", obj("user_info", userInfo(a)));
        }
        Account a = device(r, "MAC", "MAC2", "_androidid");
        if (a == null || a.used) {
            a = newAccount(null, null);
            remember(r, a);
        }
        return ok("", obj("user_info", obj("username", a.name, "userpwd", a.pwd, "nickname", a.name, "isNewUser", "true")));
    }

    private static JSONObject login(Req r, Account a, String pwd) {
        if (a == null) return fail("账号不存在");
        if (!a.pwd.equals(pwd)) return fail("密码错误");
        remember(r, a);
        return ok("登录成功", obj("user_info", userInfo(a)));
    }

    private static JSONObject userInfo(Account a) {
        String token = hex(16);
        tokens.put(token, a);
        boolean real = !a.idCard.isEmpty();
        JSONObject u = obj("usercode", a.id, "nickname", a.name, "username", a.name, "userpwd", a.pwd, "token", token,
                "phone", a.phone, "email", a.email, "isBinding", a.phone.isEmpty() ? a.email : a.phone,
                "isNewUser", String.valueOf(!a.used), "RealName", real ? "false" : "true", "isOpenRealName", "0",
                "payrealname", "1", "age", String.valueOf(a.age), "worktype", "0", "showkickout", "true",
                "closekickout", "0", "showexitdialog", real && a.age >= 18 ? "1" : "0",
                "serverUrl", "http://res.game-sdk.example/sdk/ys/kf.html", "shareUrl", "", "gameUrl", "");
        a.used = true;
        return u;
    }

    private static Account newAccount(String name, String pwd) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.name = name != null ? name : "xo" + a.id;
        a.pwd = pwd != null ? pwd : hex(3);
        accounts.put(a.id, a);
        return a;
    }

    /** the account whose name, phone or e-mail is the given login name */
    private static Account find(String login) {
        for (Account a : accounts.values()) {
            if (!login.isEmpty() && (login.equals(a.name) || login.equals(a.phone) || login.equals(a.email))) return a;
        }
        return null;
    }

    private static Account device(Req r, String... keys) {
        for (String k : keys) {
            if (!r.p(k).isEmpty() && devices.containsKey(r.p(k))) return devices.get(r.p(k));
        }
        return null;
    }

    private static void remember(Req r, Account a) {
        for (String k : new String[]{"MAC", "MAC2", "_androidid"}) {
            if (!r.p(k).isEmpty() && !tokens.containsKey(r.p(k))) devices.put(r.p(k), a);
        }
    }

    private static JSONObject phoneOrMail(Req r) {
        boolean mail = r.p("phone").isEmpty();
        String addr = mail ? r.p("email") : r.p("phone"), what = mail ? "邮箱" : "手机号";
        if (!addr.matches(mail ? "[^@\\s]+@[^@\\s]+\\.[^@\\s]+" : "1\\d{10}")) return fail(what + "格式不正确");
        Account owner = find(addr);
        String type = r.p("type"), err;
        switch (type) {
            case "getverifynum":
            case "getchecknum":
                if (type.equals("getverifynum") == (owner != null)) return fail(owner != null ? "该" + what + "已经被注册" : "该" + what + "未注册");
                codes.put(addr, String.format("%06d", RND.nextInt(1000000)));
                verified.remove(addr);
                return ok("验证码已发送", null);
            case "verify":
                if ((err = checkCode(addr, r.p("verify_num"))) != null) return fail(err);
                if (r.p("mid").equals("1057") && owner == null) return fail("该手机号未绑定账号");
                verified.add(addr);
                return ok("验证成功", null);
            case "register":
            case "lookforPWD":
            case "binding":
                String pwd = r.p("password");
                if (!verified.contains(addr)) return fail("请先验证" + what);
                if (pwd.isEmpty() && !type.equals("binding")) return fail("密码不能为空");
                if (type.equals("lookforPWD") == (owner == null)) return fail(owner == null ? "该" + what + "未注册" : "该" + what + "已经被注册");
                Account a = type.equals("register") ? newAccount(addr, pwd) : type.equals("binding") ? find(r.p("account")) : owner;
                if (a == null) return fail("账号不存在");
                if (!pwd.isEmpty()) a.pwd = pwd;
                if (type.equals("lookforPWD")) {
                    // the password alone changes
                } else if (mail) {
                    a.email = addr;
                } else {
                    a.phone = addr;
                }
                verified.remove(addr);
                return ok(type.equals("register") ? "注册成功" : type.equals("binding") ? "绑定成功" : "密码已重置", null);
            default:
                return fail("未知的操作");
        }
    }

    private static String checkCode(String addr, String code) {
        String sent = codes.get(addr);
        return sent == null ? "请先获取验证码" : sent.equals(code) ? null : "验证码错误";
    }

    private static JSONObject changePhone(Req r) {
        String old = r.p("phone"), neu = r.p("newphone"), err;
        Account a = find(old);
        if (a == null || !old.equals(a.phone)) return fail("原手机号未绑定账号");
        if ((err = checkCode(old, r.p("verify_num"))) != null) return fail("原手机号" + err);
        if (!neu.matches("1\\d{10}")) return fail("新手机号格式不正确");
        if (find(neu) != null) return fail("新手机号已被注册");
        if ((err = checkCode(neu, r.p("newverify_num"))) != null) return fail("新手机号" + err);
        a.phone = neu;
        codes.remove(old);
        codes.remove(neu);
        return ok("换绑成功", null);
    }

    private static JSONObject realName(Req r) {
        Account a = accounts.get(r.p("usercode").isEmpty() ? r.p("userid") : r.p("usercode"));
        String name = r.p("username").trim(), card = r.p("cardno").trim().toUpperCase(Locale.ROOT);
        if (a == null) return fail("请先登录");
        if (name.length() < 2) return fail("请输入真实姓名");
        Integer age = age(card);
        if (age == null) return fail("身份证号码不正确");
        a.idName = name;
        a.idCard = card;
        a.age = age;
        return ok("实名认证成功", obj("age", String.valueOf(age)));
    }

    /** age from an 18-character ID number (GB 11643 check digit, birth date at 7-14), or null if it is not valid */
    private static Integer age(String card) {
        if (!card.matches("\\d{17}[\\dX]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != card.charAt(17)) return null;
        try {
            LocalDate birth = LocalDate.parse(card.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) ? null : Period.between(birth, LocalDate.now()).getYears();
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject roleReport(Req r) {
        String sdkid = r.p("sdkid"), roleid = r.p("roleid"), type = r.p("type");
        if (!accounts.containsKey(sdkid)) return fail("账号不存在");
        if (type.equals("updateLv") || type.equals("updateRecharge")) {
            String value = type.equals("updateLv") ? r.p("rolelv") : r.p("rolerecharge"), key = appKey(r.p("gameid"));
            if (key == null || !md5("1058" + sdkid + roleid + value + key, false).equals(r.p("sign"))) return fail("签名错误");
        }
        JSONObject role = roles.computeIfAbsent(sdkid + "/" + roleid, k -> obj("sdkid", sdkid, "roleid", roleid, "level", 0, "recharge", 0));
        switch (type) {
            case "new":
                role.putAll(obj("rolename", r.p("rolename"), "servername", r.p("servername"), "roledevice", r.p("roledevice")));
                break;
            case "login":
                role.putAll(obj("rolename", r.p("rolename"), "lastlogin", now()));
                break;
            case "updateLv":
                role.put("level", num(r.p("rolelv")));
                break;
            case "updateRecharge":
                role.put("recharge", role.getIntValue("recharge") + num(r.p("rolerecharge")));
                break;
            default:
                return fail("未知的上报类型");
        }
        return ok("上报成功", null);
    }

    private static JSONObject registerPrompt(Req r) {
        Account a = device(r, "imei", "MAC2", "_androidid");
        boolean prompt = a == null || (a.phone.isEmpty() && a.email.isEmpty());
        JSONObject o = ok(prompt ? "为了账号安全，请绑定手机号" : "已绑定手机号", obj()); // the caller reads code at the top
        o.put("code", prompt ? "100" : "200");
        return o;
    }

    private static JSONObject ok(String desc, JSONObject content) {
        JSONObject o = obj("status", 0, "description", desc);
        if (content != null) o.put("content", content);
        return o;
    }

    private static JSONObject fail(String desc) {
        return obj("status", 1, "description", desc);
    }

    // ---------------------------------------------------------------- red pocket

    private static JSONObject redpocket(Req r) {
        String mid = r.p("mid");
        if (mid.equals("4005")) return appKey(r.p("gameid")) != null ? obj("code", 0, "desc", "红包活动已开启") : obj("code", 1, "desc", "红包活动未开启");
        String key = r.p("sdkid") + "/" + r.p("userid") + "/" + r.p("serverid");
        Pocket x = pockets.get(key);
        if (x == null && (mid.equals("4000") || mid.equals("4001") || mid.equals("4002"))) {
            x = new Pocket();
            x.userid = r.p("userid");
            x.sdkid = r.p("sdkid");
            x.serverid = r.p("serverid");
            x.gameid = r.p("gameid");
            pockets.put(key, x);
        }
        if (x != null && !r.p("rolename").isEmpty() && !r.p("rolename").equals("null")) x.rolename = r.p("rolename");
        if (x != null && !r.p("servername").isEmpty() && !r.p("servername").equals("null")) x.servername = r.p("servername");
        switch (mid) {
            case "4000":
                return pocket(x, "获取成功");
            case "4002":
                x.level = Math.max(x.level, num(r.p("levelno")));
                x.cumulative += Math.max(0, num(r.p("price")));
                return pocket(x, "更新成功");
            case "4001":
                String openid = r.p("openid");
                if (openid.isEmpty() || openid.equals("null")) return obj("code", 1, "desc", "微信授权失败");
                x.openid = openid;
                if (x.state != 1) {
                    x.state = 1;
                    x.joined = System.currentTimeMillis();
                }
                return obj("code", 0, "desc", "参与成功", "user", user(x));
            case "4004":
                return obj("code", 0, "desc", "获取成功", "recordinfo", x == null ? new ArrayList<>() : x.records);
        }
        if (x == null || x.state != 1) return obj("code", 1, "desc", mid.equals("4003") || mid.equals("4006") ? "请先参与活动" : "未知的请求");
        if (mid.equals("4006")) {
            for (int[] c : REWARDS) {
                if (c[0] == num(r.p("rpType")) && c[1] == num(r.p("levelno"))) {
                    int state = state(x, c);
                    if (state != 3) return obj("code", 1, "desc", state == 1 ? "奖励已领取" : "未达到领取条件");
                    x.claimed.add(c[0] + ":" + c[1]);
                    x.cash += c[2];
                    return pocket(x, "领取成功");
                }
            }
            return obj("code", 1, "desc", "没有这个奖励");
        }
        if (mid.equals("4003")) {
            int cash = num(r.p("cash"));
            if (cash <= 0) return obj("code", 1, "desc", "提现金额不正确");
            if (cash > x.cash) return obj("code", 1, "desc", "可提现余额不足");
            x.cash -= cash;
            x.records.addFirst(obj("cash", cash, "time", now(), "type", "微信提现", "openid", x.openid));
            return obj("code", 0, "desc", "提现成功，请在微信中查收", "user", user(x));
        }
        return obj("code", 1, "desc", "未知的请求");
    }

    /** 1 claimed, 3 reached and claimable, 2 not reached yet */
    private static int state(Pocket x, int[] c) {
        if (x.claimed.contains(c[0] + ":" + c[1])) return 1;
        return (c[0] == 0 ? x.level >= c[1] : x.cumulative >= c[1] * 100) ? 3 : 2;
    }

    private static JSONObject user(Pocket x) {
        int days = x.state == 1 ? Math.max(0, 30 - (int) ((System.currentTimeMillis() - x.joined) / 86400000L)) : 30;
        return obj("userid", x.userid, "sdkid", x.sdkid, "cash", x.cash, "state", x.state, "rolename", x.rolename,
                "servername", x.servername, "serverid", x.serverid, "levelno", x.level, "cumulative", x.cumulative,
                "days", days, "gameid", x.gameid);
    }

    private static JSONObject pocket(Pocket x, String desc) {
        JSONArray configs = new JSONArray(), levels = new JSONArray(), cums = new JSONArray();
        for (int[] c : REWARDS) {
            String yuan = String.valueOf(c[2] / 100.0).replaceAll("\\.0$", "");
            configs.add(obj("cash", String.valueOf(c[2]), "level", c[1], "type", c[0],
                    "desc", c[0] == 0 ? "角色达到" + c[1] + "级" : "累计充值" + c[1] + "元", "cashdesc", yuan + "元红包"));
            (c[0] == 0 ? levels : cums).add(obj("cash", c[2], "level", c[1], "state", state(x, c)));
        }
        return obj("code", 0, "desc", desc, "user", user(x),
                "rechargelog", x.cumulative > 0 ? obj("totalrecharge", x.cumulative) : null,
                "configs", configs, "levelcashinfo", levels, "cumcashinfo", cums);
    }

    // ---------------------------------------------------------------- stats platform

    private static Reply stats(Req r) {
        String kind = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".do", "");
        if (!Arrays.asList("register", "login", "recharge", "deviceinit").contains(kind)) return text(404, "");
        String key = appKey(r.p("gameid"));
        if (r.json == null || key == null) return json(400, obj("code", 1, "msg", r.json == null ? "bad request" : "unknown game"), "UTF-8");
        // SignUtil: values not empty, keys sorted, "k=URL-encoded v" joined by "&", AppKey appended, MD5 of UTF-8
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            String v = e.getValue();
            if (kind.equals("recharge") && e.getKey().equals("goodname") && v != null) v = decode(v, "UTF-8"); // sent encoded, signed decoded
            if (v != null && !v.isEmpty() && !e.getKey().equalsIgnoreCase("sign")) signed.put(e.getKey(), v);
        }
        StringBuilder link = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) link.append(link.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(enc(e.getValue()));
        if (!md5(link + key, true).equals(r.p("sign"))) return json(400, obj("code", 1, "msg", "sign error"), "UTF-8");
        boolean known = false;
        for (JSONObject rep : reports) {
            known |= kind.equals("recharge") && kind.equals(rep.getString("kind")) && r.p("orderid").equals(rep.getString("orderid"));
        }
        if (!known) { // a re-sent recharge report is answered but kept once
            JSONObject rep = new JSONObject(true);
            rep.putAll(r.json);
            rep.put("kind", kind);
            reports.add(rep);
        }
        return json(obj("code", 0, "msg", "success"), "UTF-8");
    }

    // ---------------------------------------------------------------- pay server

    private static Reply pay(Req r) {
        String path = r.path;
        if (path.equals(URI.create(CheckPayOrderId.CHECK_URL).getPath())) return json(checkOrder(r), r.charset);
        if (path.equals("/PayServer/alipay/order.do")) {
            String no = r.p("outTradeNo");
            double fen = dbl(r.p("totalAmount"));
            if (no.isEmpty() || fen <= 0) return json(obj("code", "400", "msg", "订单参数错误", "body", ""), r.charset);
            order(no, "alipay", fen);
            String biz = JSON.toJSONString(obj("out_trade_no", no, "total_amount", String.format("%.2f", fen / 100),
                    "subject", r.p("body"), "product_code", "QUICK_MSECURITY_PAY"));
            String info = "app_id=2021000000000001&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc("https://pay.example/PayServer/alipay/notify.do") + "&sign_type=RSA2&timestamp="
                    + enc(now()) + "&version=1.0";
            return json(obj("code", "200", "msg", "Success", "body", info), r.charset);
        }
        if (path.equals("/PayServer/GuangZhouHeeWXpay/pay.do")) {
            String bill = r.p("agent_bill_id"), xml;
            if (bill.isEmpty() || dbl(r.p("pay_amt")) <= 0 || !"30".equals(r.p("pay_type"))) {
                xml = "<root><HasError>true</HasError><Message>订单参数错误</Message></root>";
            } else {
                String token = hex(16);
                order(bill, "heepay", dbl(r.p("pay_amt")) * 100).put("token_id", token);
                xml = "<root><HasError>false</HasError><Message></Message><token_id>" + token + "</token_id><AgentID>"
                        + HEEPAY_AGENT + "</AgentID><AgentBillID>" + bill.replace("&", "&amp;").replace("<", "&lt;")
                        + "</AgentBillID></root>";
            }
            return json(obj("result", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml, "agent_id", HEEPAY_AGENT, "agent_bill_id", bill), r.charset);
        }
        if (path.equals(URI.create(Constant.H5_PAYINIT_URL).getPath())) {
            String no = r.p("mhtOrderNo");
            if (no.isEmpty() || dbl(r.p("mhtOrderAmt")) <= 0) return json(obj("code", "400", "msg", "订单参数错误", "body", ""), r.charset);
            order(no, "h5", dbl(r.p("mhtOrderAmt")));
            return json(obj("code", "200", "msg", "", "body", "http://pay.example/payserver/web/pay.jsp"), r.charset);
        }
        if (path.equals(URI.create(Constant.H5_QUERY_URL).getPath())) {
            JSONObject order = orders.get(r.p("orderid"));
            r.answer = order == null ? obj("result", -1, "errorMsg", "订单不存在")
                    : obj("result", order.getBooleanValue("paid") ? 0 : 1, "errorMsg", "");
            return json(r.answer, r.charset);
        }
        if (path.equals("/PayServer/qqpayNotifyPay/ysdkResult.do")) {
            String body = new String(r.body, StandardCharsets.UTF_8).trim();
            return json(body.isEmpty() ? obj("ret", 1, "msg", "订单数据为空") : obj("ret", 0, "msg", "ok"), r.charset);
        }
        return text(404, "");
    }

    private static JSONObject checkOrder(Req r) {
        Account a = accounts.get(r.p("accountid"));
        int fen = num(r.p("orderAmt"));
        JSONObject o = obj("status", 0, "paytype", "xiaoaopay", "payXotype", payXotype, "price", "",
                "real_tips", "根据国家规定，未实名认证的账号不能充值，请先完成实名认证。", "rechage_tips", "",
                "guest", a != null && a.phone.isEmpty() && a.email.isEmpty());
        String refused = null;
        if (a == null || r.p("orderId").isEmpty() || fen <= 0) {
            o.putAll(obj("status", 1, "paytype", "fail", "rechage_tips", a == null ? "账号不存在" : "订单参数错误"));
            return o;
        } else if (orders.containsKey(r.p("orderId")) && orders.get(r.p("orderId")).getBooleanValue("paid")) {
            refused = "该订单已支付";
        } else if (a.idCard.isEmpty()) {
            refused = o.getString("real_tips");
        } else if (a.age < 8) {
            refused = "根据国家规定，未满8周岁的用户不能充值。";
        } else if (a.age < 16 && fen > 5000) {
            refused = "根据国家规定，8周岁以上未满16周岁的用户单次充值不能超过50元。";
        } else if (a.age < 18 && fen > 10000) {
            refused = "根据国家规定，16周岁以上未满18周岁的用户单次充值不能超过100元。";
        }
        if (refused != null) {
            o.putAll(obj("paytype", "fail", "rechage_tips", refused));
        } else if (o.getBooleanValue("guest")) {
            o.put("paytype", "openGuest"); // an account bound to no phone or e-mail may not pay
        } else {
            order(r.p("orderId"), "checked", fen).putAll(obj("accountid", a.id, "productId", r.p("productId"),
                    "serverid", r.p("serverid"), "passbackParam", r.p("passbackParam")));
        }
        return o;
    }

    private static JSONObject order(String no, String channel, double fen) {
        JSONObject o = orders.computeIfAbsent(no, k -> obj("orderId", no, "paid", false));
        o.putAll(obj("channel", channel, "amount", Math.round(fen)));
        return o;
    }

    // ---------------------------------------------------------------- WeChat sign-in

    private static JSONObject wechat(Req r) {
        if (r.path.equals("/sns/oauth2/access_token")) {
            String appid = r.p("appid"), code = r.p("code");
            // Only the one appid and secret from xo.config are accepted here, whereas WeChat
            // accepts any registered app with its own secret.
            if (!appid.equals(game.get("WxAppid"))) return obj("errcode", 40013, "errmsg", "invalid appid");
            if (!r.p("secret").equals(game.get("WxSecret"))) return obj("errcode", 40125, "errmsg", "invalid appsecret");
            if (!"authorization_code".equals(r.p("grant_type")) || code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
            // Here a code can be exchanged any number of times and always yields the same openid,
            // derived from appid and code; WeChat's codes work only once and give one openid per
            // user and app whatever the code.
            String openid = "o" + md5(appid + "/" + code, true).substring(0, 27), token = hex(16);
            wxTokens.put(token, openid);
            // Tokens kept here never expire despite expires_in, and refresh_token is not stored: a
            // call to /sns/oauth2/refresh_token gets the invalid-url answer below, unlike WeChat,
            // which serves that path.
            return obj("access_token", token, "expires_in", 7200, "refresh_token", hex(16), "openid", openid, "scope", "snsapi_userinfo");
        }
        if (r.path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(r.p("access_token"));
            if (openid == null || !openid.equals(r.p("openid"))) return obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
            return obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 0,
                    "province", "", "city", "", "country", "", "headimgurl", "http://res.game-sdk.example/stub/files/headimg.png",
                    "privilege", new JSONArray());
        }
        return obj("errcode", 40066, "errmsg", "invalid url");
    }

    // ---------------------------------------------------------------- helpers

    private static String appKey(String gameid) {
        return !gameid.isEmpty() && gameid.equals(game.get("GameID")) ? game.get("AppKey") : null;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static Reply json(Object o, String charset) {
        return json(200, o, charset);
    }

    private static Reply json(int code, Object o, String charset) {
        Charset cs = Charset.isSupported(charset) ? Charset.forName(charset) : StandardCharsets.UTF_8;
        return new Reply(code, "application/json;charset=" + cs.name(), JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(cs));
    }

    private static Reply text(int code, String s) {
        return new Reply(code, "text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 as 32 lowercase hex digits, of the UTF-8 bytes or (as PubUtils.MD5) of each char cast to a byte */
    private static String md5(String s, boolean utf8) {
        try {
            byte[] b = utf8 ? s.getBytes(StandardCharsets.UTF_8) : new byte[s.length()];
            for (int i = 0; !utf8 && i < b.length; i++) b[i] = (byte) s.charAt(i);
            StringBuilder sb = new StringBuilder();
            for (byte d : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", d & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RND.nextInt(256)));
        return sb.toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static double dbl(String s) {
        try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static int num(String s) {
        return (int) dbl(s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
