/*
 * A small working replacement for the app's own HTTP server, which can't be had here. On loopback
 * (port 80; 443 for the outside services) it serves the paths HttpCreater and NetQuest call, checks
 * RequestHeader's signature and keeps members, scores, tasks and the rest in memory; content no app
 * call writes comes from seed.json. WeChat OAuth is a plain stand-in whose token and profile follow
 * from the code; the snatch shop and the kfz service are plain stand-ins answering "not signed in";
 * payments stay unpaid unless a test calls markPaid. A real app package can't be had: each version's
 * link serves a small placeholder file in its place.
 */
package com.pelvitix.weitaomi.server;

import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.remote.http.secret.HMAC;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.net.ssl.*;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppServer {

    interface Handler { Object handle(Req r) throws Exception; }

    static final class Err extends RuntimeException {
        final String code;
        final Object data;
        Err(String code, String msg) { this(code, msg, null); }
        Err(String code, String msg, Object data) { super(msg); this.code = code; this.data = data; }
    }

    static final class Req { Map params = new HashMap(); Object body; Map member; }

    static final long DAY = 86400000L;
    static final SecureRandom RND = new SecureRandom();
    static final Set<String> OUTSIDE = new HashSet<>(Arrays.asList("api.weixin.qq.com", "www.snatch-shop.example", "www.service-host.example"));
    static HttpServer http;
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static Map seed, cfg, types;
    static final List<Map> members = new ArrayList<>(), flows = new ArrayList<>(), history = new ArrayList<>(),
            payments = new ArrayList<>(), deposits = new ArrayList<>(), comments = new ArrayList<>();
    static List<Map> pool, accounts;
    static final Map<String, String> codes = new HashMap<>();
    static final Set<String> verified = new HashSet<>(), done = new HashSet<>();
    static final Map<String, Long> readAt = new HashMap<>();
    static final Map<String, byte[]> images = new HashMap<>();
    static long seq = 10000;
    /** Test hook: calls to paths that start with these answer HTTP 500, as a failing server or network does, until taken out again. */
    public static final Set<String> failing = Collections.synchronizedSet(new HashSet<>());

    public static void main(String[] args) {
        start();
        System.out.println("AppServer on 127.0.0.1:80 and :443");
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (http != null) return;
        try {
            load();
            routes();
            InetAddress lo = InetAddress.getLoopbackAddress();
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", AppServer::serve);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Test hook: the code a request's "path {parameters}" is answered with instead, with no data; null: as usual. */
    public static volatile java.util.function.Function<String, String> answering;
    /** Test hook: a request whose "path {parameters}" matches waits for the latch before it is answered; null: none. */
    public static volatile Predicate<String> holding;
    public static volatile java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(0);

    /** Test hook: the code getIdentifyCode last issued for this type and mobile, or null. */
    public static synchronized String issuedCode(String type, String mobile) {
        return codes.get(type + ":" + mobile);
    }

    /** Test hook: marks a payment (orderId or prepayid) paid and credits it; false if unknown or already paid. */
    public static synchronized boolean markPaid(String order) {
        for (Map p : payments) {
            if ((order.equals(str(p.get("orderId"))) || order.equals(p.get("prepayid"))) && num(p.get("status")) == 0) {
                p.put("status", 1);
                flow(byId(p.get("memberId")), "recharge", num(p.get("totalAmount")) * num(cfg.get("scorePerYuan")), "recharge", "充值", 0, 0);
                return true;
            }
        }
        return false;
    }

    /** Test hook: publishes a newer app version, as the server's admin does. */
    public static synchronized void release(String version, String updateDetails, String updateSize, String link) {
        list("versions").add(map("version", version, "updateDetails", updateDetails, "updateSize", updateSize, "link", link));
    }

    /** The news article's page: its title and body text, or null for an unknown id. */
    static byte[] article(String id) throws IOException {
        Map n = find(list("news"), "group_id", id, null);
        return n == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + n.get("title") + "</title></head><body><h1>" + n.get("title")
                + "</h1><p>" + n.get("content") + "</p></body></html>").getBytes("UTF-8");
    }

    /** The package a version's link names: a small placeholder file, or null for a path no version links to. */
    static byte[] apk(String path) throws IOException {
        for (Map v : list("versions"))
            if (URI.create(str(v.get("link"))).getPath().equals(path)) return ("placeholder for the weitaomi " + v.get("version") + " package").getBytes("UTF-8");
        return null;
    }

    /** Test hook: sends the member with this mobile a text message of the type, as the server's admin does; answers its id. */
    public static synchronized long sendMessage(String mobile, String typeId, String title) {
        long id = ++seq;
        list("messages").add(map("id", id, "messageTypeId", typeId, "memberId", byMobile(mobile).get("id"), "messageTitle", title, "messageContent", title,
                "messageImageUrl", "", "isWebShow", "0", "messageShowUrl", "", "createTime", now() / 1000));
        return id;
    }

    /** A self-signed certificate made with keytool at start; only this JVM is set to trust it. */
    static SSLContext tls() throws Exception {
        File ks = File.createTempFile("appserver", ".p12");
        ks.delete();
        char[] pw = "appserver".toCharArray();
        Process pr = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "s",
                "-keyalg", "RSA", "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "appserver",
                "-dname", "CN=loopback", "-ext", "SAN=dns:" + String.join(",dns:", OUTSIDE)).redirectErrorStream(true).start();
        String log = new Scanner(pr.getInputStream()).useDelimiter("\\A").next();
        if (pr.waitFor() != 0) throw new IllegalStateException("keytool: " + log);
        KeyStore store = KeyStore.getInstance("PKCS12"), trust = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(ks)) { store.load(in, pw); }
        ks.delete();
        trust.load(null, null);
        trust.setCertificateEntry("s", store.getCertificate("s"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pw);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return ctx;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8").trim();
    }

    static void serve(HttpExchange ex) {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            Headers h = ex.getRequestHeaders();
            String host = String.valueOf(h.getFirst("Host")).split(":")[0], path = ex.getRequestURI().getPath();
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r.params);
            String body = read(ex.getRequestBody());
            if (body.startsWith("{") || body.startsWith("[")) {
                r.body = Json.parse(body);
                if (r.body instanceof Map) r.params.putAll((Map) r.body);
            } else {
                form(body, r.params);
            }
            java.util.function.Function<String, String> answer = answering;
            Predicate<String> hold = holding;
            String code = answer == null ? null : answer.apply(path + " " + r.params);
            if (hold != null && hold.test(path + " " + r.params)) held.await();
            Object res;
            synchronized (AppServer.class) {
                out = images.get(path);
                if (failing.stream().anyMatch(path::startsWith)) { status = 500; res = null; out = "server error".getBytes(); }
                else if (OUTSIDE.contains(host)) res = outside(host, path, r);
                else if (out != null) { res = null; type = "image/png"; }
                else if (path.startsWith("/App/news/index/")) { res = null; type = "text/html;charset=utf-8"; out = article(path.substring(16)); }
                else if (path.startsWith("/download/")) { res = null; type = "application/vnd.android.package-archive"; out = apk(path); }
                else if (code != null) res = envelope(code, code.equals("0") ? "操作成功" : "服务繁忙", null);
                else if (!ROUTES.containsKey(path)) { status = 404; res = envelope("04", "no such path: " + path, null); }
                else res = call(h, path, r);
            }
            if (res != null) out = Json.write(res).getBytes("UTF-8");
            else if (out == null) { status = 404; out = "not found".getBytes(); }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes();
        }
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (Exception e) {
            ex.close();
        }
    }

    /** Checks the signature: keyed by the member's password when memberId names a member, else the no-login key. */
    static Map call(Headers h, String path, Req r) {
        try {
            String auth = h.getFirst("authentication");
            if (auth != null) {
                int k = Math.max(auth.indexOf(':'), 0);
                String data = h.getFirst("time") + auth.substring(0, k) + path, digest = auth.substring(Math.min(k + 1, auth.length()));
                Map m = byId(h.getFirst("memberId"));
                if (m != null && digest.equals(HMAC.digest(str(m.get("password")), data))) r.member = m;
                else if (!digest.equals(HMAC.digest(UserModel.NO_LOGIN_KEY, data))) throw new Err("04", "签名校验失败");
            }
            return envelope("0", "操作成功", ROUTES.get(path).handle(r));
        } catch (Err e) {
            return envelope(e.code, e.getMessage(), e.data);
        } catch (Exception e) {
            return envelope("04", "请求有误: " + e, null);
        }
    }

    static Map envelope(String code, String msg, Object data) {
        Map m = map("errorCode", code, "message", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    /** WeChat OAuth: the token and openid follow from the code, the profile from the openid. */
    static Object outside(String host, String path, Req r) {
        if (!host.startsWith("api.")) return map("code", host.contains("snatch") ? "" : "1", "mes", "未登录");
        String id = param(r, "openid").length() == 10 ? param(r, "openid").substring(2) : "";
        // Unlike WeChat, which checks appid, secret and grant_type and accepts a code only once,
        // this stub ignores those parameters and answers the same code with the same token every
        // time.
        if (path.endsWith("/oauth2/access_token") && !param(r, "code").isEmpty()) {
            String codeHash = String.format("%08x", param(r, "code").hashCode());
            // WeChat's answer here also holds a refresh_token, which this stub leaves out.
            return map("access_token", "at" + codeHash, "expires_in", 7200, "openid", "op" + codeHash, "scope", "snsapi_userinfo");
        }
        // WeChat's profile also carries province, city, country and privilege, which this stub
        // leaves out.
        if (path.endsWith("/userinfo") && !id.isEmpty() && param(r, "access_token").equals("at" + id))
            return map("openid", param(r, "openid"), "unionid", "un" + id, "nickname", "微信" + id.substring(0, 4), "sex", id.charAt(7) % 2 + 1,
                    "headimgurl", "http://service.shop.example/wx/" + id + ".png");
        return map("errcode", 40029, "errmsg", "invalid code");
    }

    static void form(String q, Map into) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) into.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    static Map map(Object... kv) {
        Map m = new LinkedHashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    static String str(Object o) { return o == null ? "" : String.valueOf(o); }

    static double num(Object o) {
        try { return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(str(o)); } catch (NumberFormatException e) { return 0; }
    }

    static String param(Req r, String k) { return str(r.params.get(k)).trim(); }

    /** A code request's type; the WeChat registration sends none and registers as type 0 does. */
    static String codeType(Req r) { return param(r, "type").isEmpty() ? "0" : param(r, "type"); }

    static int intParam(Req r, String k, int def) { return r.params.containsKey(k) ? (int) num(r.params.get(k)) : def; }

    /** Wall-clock time through new Date(): Robolectric rewrites System.currentTimeMillis in app classes. */
    static long now() { return new Date().getTime(); }

    static long day(Object t) { return ((long) num(t) + TimeZone.getDefault().getOffset((long) num(t))) / DAY; }

    /** One of the seed's lists, as the server holds it (tests add to it under the server's lock). */
    public static List<Map> list(String key) { return (List<Map>) seed.get(key); }

    static List<Map> where(List<Map> l, Predicate<Map> p) {
        List<Map> o = new ArrayList<>();
        for (Map t : l) if (p.test(t)) o.add(t);
        return o;
    }

    static Map find(List<Map> l, String k, Object v, String msg) {
        for (Map e : l) if (str(e.get(k)).equals(str(v))) return e;
        if (msg == null) return null;
        throw new Err("04", msg);
    }

    static Map byId(Object id) { return find(members, "id", id, null); }

    static Map me(Req r) {
        if (r.member == null) throw new Err("04", "请先登录");
        return r.member;
    }

    /** The signed-in member's own entries of l. */
    static List<Map> mine(List<Map> l, Req r) {
        Object id = me(r).get("id");
        return where(l, e -> id.equals(e.get("memberId")));
    }

    static Map page(List<?> all, Req r, int size) {
        int pi = Math.max(intParam(r, "pageIndex", 1), 1), ps = Math.max(intParam(r, "pageSize", size), 1), from = Math.min((pi - 1) * ps, all.size());
        return map("pageIndex", pi, "pageSize", ps, "total", all.size(), "list", new ArrayList<>(all.subList(from, Math.min(from + ps, all.size()))));
    }

    /** A member's score: avaliable (valid rewards), inValid (not yet valid), recharge, today, income or all. */
    static double score(Map mb, String which) {
        double v = 0;
        for (Map f : flows) {
            if (!mb.get("id").equals(f.get("memberId"))) continue;
            double x = num(f.get("flowScore"));
            boolean rc = "recharge".equals(f.get("pool")), valid = num(f.get("validAt")) <= now();
            if (which.equals("avaliable") ? !rc && valid : which.equals("inValid") ? !rc && !valid : which.equals("recharge") ? rc
                    : which.equals("today") ? x > 0 && !rc && day(f.get("createTime")) == day(now()) : !which.equals("income") || x > 0 && !rc) v += x;
        }
        return Math.round(v * 100) / 100.0;
    }

    /** Records a score change (and for task types a task record); pool is "score" or "recharge". */
    static Map flow(Map mb, String type, double sc, String pool, String desc, Object taskFlag, long validAt) {
        Map t = (Map) types.get(type);
        Map f = map("id", ++seq, "memberId", mb.get("id"), "typeId", t.get("typeId"), "typeName", t.get("typeName"), "typeNameCategory", t.get("typeNameCategory"),
                "flowScore", sc, "memberScoreBefore", score(mb, "all"), "createTime", now(), "taskName", t.get("typeName"), "taskDesc", desc,
                "taskFlag", taskFlag, "kind", type, "pool", pool, "validAt", validAt);
        flows.add(0, f);
        if (t.containsKey("taskTypeId")) history.add(0, map("id", f.get("id"), "memberId", mb.get("id"), "pointCount", sc, "taskDesc", desc,
                "taskFlag", str(taskFlag), "taskName", t.get("typeName"), "taskRelatedLink", "", "taskTypeId", t.get("taskTypeId"), "createTime", now() / 1000));
        return f;
    }

    static Map shown(Map f) {
        Map o = new LinkedHashMap(f);
        o.put("activityStatus", num(f.get("validAt")) > now() ? "审核中" : "已到账");
        o.put("createTime", (long) num(f.get("createTime")) / 1000);
        return o;
    }

    /** A reward that can be had once a day per member and key. */
    static Object reward(Req r, String type, String key) {
        Map mb = me(r);
        if (!done.add(mb.get("id") + ":" + type + ":" + key + ":" + day(now()))) throw new Err("04", "今天已经领取过了");
        return flow(mb, type, num(cfg.get(type + "Score")), "score", ((Map) types.get(type)).get("typeName") + " " + key, 0, 0).get("flowScore");
    }

    /** The member as login and register answer it (its password is the client's signing key). */
    static Map profile(Map mb) {
        Map o = new LinkedHashMap(mb);
        o.remove("masterId");
        o.remove("mobileModifiedAt");
        o.put("officialAccountList", where(accounts, a -> mb.get("id").equals(a.get("memberId"))));
        return o;
    }

    static boolean running(Map t) {
        return num(t.get("isPublishNow")) == 1 && num(t.get("remainNumber")) > 0 && num(t.get("expireAt")) > now();
    }

    static List<Map> poolShown(List<Map> l) {
        List<Map> o = new ArrayList<>();
        for (Map t : l) {
            Map x = new LinkedHashMap(t);
            x.put("realityNumber", (long) (num(t.get("needNumber")) - num(t.get("remainNumber"))));
            x.put("remainDays", (long) Math.max(0, Math.ceil((num(t.get("expireAt")) - now()) / DAY)));
            x.put("isPublishNow", running(t) ? 1 : 0);
            o.add(x);
        }
        return o;
    }

    static Map byMobile(String mobile) { return find(members, "telephone", mobile, null); }

    static void load() throws Exception {
        seed = (Map) Json.parse(read(new FileInputStream("stubs/com/pelvitix/weitaomi/server/seed.json")));
        cfg = (Map) seed.get("config");
        types = (Map) seed.get("types");
        for (Map mb : list("members")) {
            Map c = new LinkedHashMap(mb);
            members.add(c);
            if (c.containsKey("score")) flow(c, "spread", num(c.remove("score")), "score", "", 0, 0).put("createTime", (long) num(c.get("createTime")) * 1000);
            if (c.containsKey("pendingScore")) flow(c, "article", num(c.remove("pendingScore")), "score", "", 0, now() + (long) (num(cfg.get("taskValidHours")) * 3600000));
        }
        pool = list("taskPool");
        accounts = list("officialAccounts");
        comments.addAll(list("newsComments"));
        for (Map p : pool) {
            p.put("expireAt", now() + (long) (num(p.remove("days")) * DAY));
            p.put("isPublishNow", 1);
            p.put("createTime", now() / 1000);
        }
        for (Map a : accounts) a.put("createTime", now() / 1000);
    }

    static void routes() {
        ROUTES.put("/app/member/ordinary/login", r -> {
            Map mb = byMobile(param(r, "mobileOrName"));
            if (mb == null) mb = find(members, "memberName", param(r, "mobileOrName"), "账号不存在");
            if (!str(mb.get("password")).equals(param(r, "password"))) throw new Err("04", "密码错误");
            if (num(mb.get("isForbidden")) != 0) throw new Err("04", "账号已被禁用");
            return profile(mb);
        });
        ROUTES.put("/base/common/ordinary/getIdentifyCode", r -> {
            String type = codeType(r), mobile = param(r, "mobile");
            if (!mobile.matches("1\\d{10}")) throw new Err("04", "手机号格式不正确");
            if ((byMobile(mobile) != null) != type.equals("3")) throw new Err("04", type.equals("3") ? "该手机号未注册" : "该手机号已注册");
            codes.put(type + ":" + mobile, String.valueOf(100000 + RND.nextInt(900000)));
            return true;
        });
        ROUTES.put("/base/common/ordinary/validateIdentifyCode", r -> {
            String key = codeType(r) + ":" + param(r, "mobile");
            if (!param(r, "identifyCode").equals(codes.get(key))) throw new Err("04", "验证码错误");
            codes.remove(key);
            return verified.add(key);
        });
        ROUTES.put("/app/member/ordinary/register", r -> {
            Map in = (Map) r.params.get("member"), wx = "1".equals(str(r.params.get("flag"))) ? (Map) r.params.get("thirdLoginBindDto") : map();
            String mobile = str(in.get("telephone")).trim(), pw = str(in.get("password")).trim();
            if (pw.length() < 6) throw new Err("04", "密码不能少于6位");
            if (byMobile(mobile) != null) throw new Err("04", "该手机号已注册");
            if (wx.containsKey("unionId") && find(members, "wxUnionId", wx.get("unionId"), null) != null) throw new Err("04", "该微信已绑定其他账号");
            if (!verified.remove("0:" + mobile)) throw new Err("04", "请先验证手机号");
            long id = ++seq;
            Map mb = map("id", id, "telephone", mobile, "memberName", "wtm" + mobile.substring(7), "password", pw, "invitedCode", Long.toString(id * 7919, 36),
                    "isForbidden", 0, "area", "", "birth", "0", "city", "", "createTime", now() / 1000, "imageUrl", str(wx.get("imageUrl")),
                    "memberAddress", "", "province", "", "sex", str(wx.get("sex")), "wtmNumber", 100000 + id,
                    "wxNickName", str(wx.get("nickname")), "wxUnionId", str(wx.get("unionId")));
            members.add(mb);
            return profile(mb);
        });
        ROUTES.put("/app/member/ordinary/forgotPassword", r -> {
            Map mb = find(members, "telephone", param(r, "mobile"), "该手机号未注册");
            if (param(r, "newPassword").length() < 6) throw new Err("04", "密码不能少于6位");
            if (!verified.remove("3:" + param(r, "mobile"))) throw new Err("04", "请先验证手机号");
            mb.put("password", param(r, "newPassword"));
            return true;
        });
        ROUTES.put("/app/member/ordinary/thirdPlatLogin", r -> { // a WeChat no member holds is asked to register (Reminder05Dialog)
            Map mb = find(members, "wxUnionId", param(r, "unionId").isEmpty() ? "-" : param(r, "unionId"), null);
            if (mb == null) throw new Err("05", "该微信未绑定账号", map("tips", "填写手机号即可完成注册", "confirmButton", "去注册", "cancelButton", "取消",
                    "actionType", 0, "nativeFlag", "center_register"));
            return profile(mb);
        });
        ROUTES.put("/app/member/admin/bindThirdPlat", r -> {
            Map mb = me(r), other = find(members, "wxUnionId", param(r, "unionId"), null);
            if (param(r, "unionId").isEmpty() || other != null && other != mb) throw new Err("04", "该微信已绑定其他账号");
            mb.put("wxUnionId", param(r, "unionId"));
            mb.put("wxNickName", param(r, "nickname"));
            return true;
        });
        ROUTES.put("/app/member/admin/isModifiedMobileInMonth", r -> {
            if (now() - num(me(r).get("mobileModifiedAt")) < 30 * DAY) throw new Err("04", "一个月内只能修改一次手机号");
            return true;
        });
        ROUTES.put("/app/member/admin/modifyMobileNum", r -> {
            Map mb = me(r);
            String mobile = param(r, "mobileNum");
            if (byMobile(mobile) != null) throw new Err("04", "该手机号已注册");
            if (!param(r, "valCode").equals(codes.get(param(r, "typeId") + ":" + mobile))) throw new Err("04", "验证码错误");
            codes.remove(param(r, "typeId") + ":" + mobile);
            mb.put("telephone", mobile);
            mb.put("mobileModifiedAt", now());
            return true;
        });
        ROUTES.put("/app/member/admin/modifyMemberHeadImage", r -> {
            Map mb = me(r);
            String path = "/upload/head/" + mb.get("id") + "-" + ++seq + "." + param(r, "imageType");
            images.put(path, Base64.getMimeDecoder().decode(param(r, "imageFiles")));
            mb.put("imageUrl", "http://service.shop.example" + path);
            return mb.get("imageUrl");
        });
        ROUTES.put("/app/member/admin/modifyMemberName", r -> {
            Map mb = me(r), other = find(members, "memberName", param(r, "memberName"), null);
            if (param(r, "memberName").isEmpty() || other != null && other != mb) throw new Err("04", "昵称已被使用");
            mb.put("memberName", param(r, "memberName"));
            return true;
        });
        ROUTES.put("/app/member/admin/modifyPassWord", r -> {
            Map mb = me(r);
            if (!str(mb.get("password")).equals(param(r, "password"))) throw new Err("04", "原密码错误");
            if (param(r, "newPassword").length() < 6) throw new Err("04", "新密码不能少于6位");
            mb.put("password", param(r, "newPassword"));
            return mb.get("password");
        });
        ROUTES.put("/app/member/admin/modifyBirth", r -> {
            if (!str(me(r).get("birth")).matches("0?")) throw new Err("04", "生日只能修改一次");
            return me(r).put("birth", param(r, "birth")) != null;
        });
        ROUTES.put("/app/memberShippingAddress/saveShippingAddress", r -> {
            me(r).put("memberAddress", param(r, "formatAddress") + param(r, "detailAddress"));
            me(r).put("shippingAddress", new LinkedHashMap(r.params));
            return true;
        });

        ROUTES.put("/app/version/ordinary/getNewestVersion", r -> list("versions").get(list("versions").size() - 1));

        // scores, sign-in and rewards
        ROUTES.put("/app/member/admin/dailySign", r -> { // the day's reward is half the streak it makes, as the app's reward dialog shows
            Map d = (Map) ROUTES.get("/app/member/admin/getMemberDailySign").handle(r);
            if (Boolean.TRUE.equals(d.get("isSignToday"))) throw new Err("04", "今天已经签到过了");
            return flow(me(r), "sign", (num(d.get("constantSignTimes")) + 1) / 2.0, "score", "每日签到", 0, 0) != null;
        });
        ROUTES.put("/app/member/admin/getMemberDailySign", r -> {
            Map mb = me(r);
            Set<Long> days = new HashSet<>();
            for (Map f : mine(flows, r)) if ("sign".equals(f.get("kind"))) days.add(day(f.get("createTime")));
            boolean today = days.contains(day(now()));
            int times = 0;
            while (days.contains(day(now()) - times - (today ? 0 : 1))) times++;
            List<Map> signs = where(mine(flows, r), f -> "sign".equals(f.get("kind")));
            return map("constantSignTimes", times, "lastSignTime", signs.isEmpty() ? 0 : signs.get(0).get("createTime"), "memberId", mb.get("id"), "isSignToday", today);
        });
        ROUTES.put("/app/task/ordinary/recordAdvertise", r -> reward(r, "ad", param(r, "id")));
        ROUTES.put("/app/news/ordinary/recordClickNewsAdvertisement", r -> reward(r, "newsAd", param(r, "group_id")));
        ROUTES.put("/app/memberScore/admin/getMemberIndexScore", r -> map("todayScore", score(me(r), "today"), "memberScore", score(me(r), "all")));
        ROUTES.put("/app/memberScore/admin/getScoreFixed", r -> map("avaliableScore", score(me(r), "avaliable"), "inValidScore", score(me(r), "inValid"),
                "rechargeCurrentScore", score(me(r), "recharge"), "memberScore", score(me(r), "all")));
        ROUTES.put("/app/memberScore/admin/getDetailScoreList", r -> {
            int io = intParam(r, "incomeSpend", 0);
            List<Map> l = new ArrayList<>();
            for (Map f : mine(flows, r)) if (io == 0 || (io == 1) == (num(f.get("flowScore")) > 0)) l.add(shown(f));
            return page(l, r, 10);
        });
        ROUTES.put("/app/memberScore/admin/getInValidScoreList", r -> {
            List<Map> l = new ArrayList<>();
            for (Map f : mine(flows, r)) if (!"recharge".equals(f.get("pool")) && num(f.get("validAt")) > now()) l.add(shown(f));
            return page(l, r, 10);
        });
        Handler flowDetail = r -> shown(find(mine(flows, r), "id", param(r, "id"), "记录不存在"));
        ROUTES.put("/app/memberScore/admin/getMemberScoreFlowDetail", flowDetail);
        ROUTES.put("/app/memberScore/admin/getInValidScoreDetail", flowDetail);
        ROUTES.put("/app/memberScore/admin/getAllMemberTask", r -> { me(r); return list("tasks"); });
        ROUTES.put("/app/memberTaskHistory/admin/getMemberTaskInfo", r -> page(where(mine(history, r), h -> intParam(r, "type", 0) == 0 || num(h.get("taskTypeId")) == intParam(r, "type", 0)), r, 10));
        ROUTES.put("/app/memberScore/ordinary/getTotalScoreRankList", r -> {
            List<Map> l = new ArrayList<>(members), o = new ArrayList<>();
            l.sort((a, b) -> Double.compare(score(b, "income"), score(a, "income")));
            Map own = null;
            for (Map mb : l) {
                Map e = map("imageUrl", mb.get("imageUrl"), "memberName", mb.get("memberName"), "memberId", str(mb.get("id")),
                        "shareCounts", str(score(mb, "income")), "isMe", mb == r.member ? 1 : 0, "rank", str(l.indexOf(mb) + 1));
                if (o.size() < (int) num(cfg.get("rankSize"))) o.add(e);
                if (mb == r.member) own = e;
            }
            if (own != null) o.add(own); // signed in: the last entry is the member's own rank
            return o;
        });

        // payments and withdrawals
        ROUTES.put("/app/payment/admin/getPaymentParams", r -> {
            double amount = num(param(r, "amount"));
            if (amount <= 0) throw new Err("04", "金额不正确");
            long id = ++seq;
            String pay = param(r, "payType"), prepay = "wx" + id, nonce = Long.toHexString(RND.nextLong()), ts = str(now() / 1000), key = str(cfg.get("payKey"));
            payments.add(0, map("orderId", id, "memberId", me(r).get("id"), "totalAmount", amount, "paidFor", param(r, "paidFor"), "payType", (int) num(pay),
                    "platform", pay.equals("1") ? "微信" : "支付宝", "prepayid", prepay, "status", 0, "createTime", now() / 1000));
            if (pay.equals("1")) return map("orderId", id, "appid", GlobalValues.WX_APP_ID, "partnerid", cfg.get("partnerId"), "prepayid", prepay,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", HMAC.digest(key, prepay + nonce + ts));
            String req = "out_trade_no=" + id + "&total_amount=" + amount + "&timestamp=" + ts;
            return map("orderId", id, "appRequest", req + "&sign=" + HMAC.digest(key, req));
        });
        ROUTES.put("/app/memberPayment/admin/getPaymentHistoryList", r -> page(where(mine(payments, r), p -> num(p.get("status")) == 1), r, 10));
        ROUTES.put("/common/keyValue/admin/getKeyValueDtoList", r -> {
            Object l = ((Map) seed.get("keyValues")).get(param(r, "mapKey"));
            if (l == null) throw new Err("04", "没有该配置");
            return l;
        });
        Handler fee = r -> num(param(r, "amount")) >= num(cfg.get("depositFreeFrom")) ? 0.0 : num(cfg.get("depositFee"));
        ROUTES.put("/app/memberDeposit/admin/isChargeForDeposit", r -> { me(r); return fee.handle(r); });
        ROUTES.put("/app/memberDeposit/admin/deposit", r -> {
            Map mb = me(r);
            double amount = num(param(r, "amount")), f = (Double) fee.handle(r), per = num(cfg.get("scorePerYuan"));
            if (amount <= 0) throw new Err("04", "金额不正确");
            if (score(mb, "avaliable") < (amount + f) * per) throw new Err("04", "可提现金额不足");
            flow(mb, "deposit", -amount * per, "score", amount + "元", 0, 0);
            if (f > 0) flow(mb, "fee", -f * per, "score", f + "元", 0, 0);
            deposits.add(0, map("id", ++seq, "memberId", mb.get("id"), "payType", intParam(r, "payType", 0), "payStatus", 0,
                    "createTime", now() / 1000, "amount", amount, "remark", ""));
            return str(score(mb, "avaliable"));
        });
        ROUTES.put("/app/memberDeposit/admin/getDepositHistoryList", r -> page(mine(deposits, r), r, 10));

        // tasks and the task pool (taskType 0 follow, 1 article, 2 information)
        ROUTES.put("/app/article/admin/drawArticleList", r -> draw(r, 1));
        ROUTES.put("/app/taskPool/admin/drawOfficialAccountList", r -> draw(r, 0));
        ROUTES.put("/app/taskPool/admin/getOfficialFollowTaskPoolList", r -> page(poolShown(where(mine(pool, r), t -> num(t.get("taskType")) == 0)), r, 10));
        ROUTES.put("/app/taskPool/admin/getTaskPoolHistoryList", r -> page(poolShown(where(mine(pool, r), t -> num(t.get("taskType")) == intParam(r, "type", 0)
                && (param(r, "officialAccountId").isEmpty() || param(r, "officialAccountId").equals(str(t.get("officialAccountId")))))), r, 10));
        ROUTES.put("/app/taskPool/admin/cancelTaskPool", r -> {
            Map t = find(mine(pool, r), "taskId", param(r, "taskPoolId"), "任务不存在");
            if (!running(t)) throw new Err("04", "任务已结束");
            t.put("isPublishNow", 0);
            flow(me(r), "refund", num(t.get("remainNumber")) * num(t.get("singleScore")) + num(t.get("marginScore")), "recharge", str(t.get("title")), t.get("taskId"), 0);
            return true;
        });
        ROUTES.put("/app/task/ordinary/getTaskCategoryDetail", r -> where(list("taskCategoryDetails"), c -> param(r, "taskCategoryId").isEmpty() || param(r, "taskCategoryId").equals(str(c.get("taskCategoryId")))));
        ROUTES.put("/app/official/ordinary/getFollowOfficialAccountList", r -> subscribe(r, 0));
        ROUTES.put("/app/article/ordinary/getAllArticle", r -> subscribe(r, 1));

        // official accounts
        ROUTES.put("/app/official/admin/getOfficialAccountList", r -> mine(accounts, r));
        ROUTES.put("/app/official/admin/updateOfficialAccountList", r -> find(mine(accounts, r), "id", param(r, "id"), "公众号不存在").put("isOpen", intParam(r, "isOpen", 0)) != null);
        ROUTES.put("/app/official/admin/modifyAccountName", r -> {
            if (param(r, "name").isEmpty()) throw new Err("04", "名称不能为空");
            return find(mine(accounts, r), "id", param(r, "id"), "公众号不存在").put("userName", param(r, "name")) != null;
        });

        // messages
        ROUTES.put("/app/message/admin/getMessageForOne", r -> {
            List<Map> o = new ArrayList<>();
            for (Map c : list("messageCategories")) {
                List<Map> ms = messages(me(r), str(c.get("id")));
                Map x = new LinkedHashMap(c);
                x.put("unReadNumber", where(ms, n -> num(n.get("isRead")) == 0).size());
                x.put("messageTitle", ms.isEmpty() ? "" : ms.get(0).get("messageTitle"));
                x.put("messageTime", ms.isEmpty() ? 0 : ms.get(0).get("createTime"));
                o.add(x);
            }
            return o;
        });
        ROUTES.put("/app/message/admin/getMessageList", r -> page(messages(me(r), param(r, "messageTypeId")), r, 20));
        ROUTES.put("/app/message/admin/getMessageDetail", r -> {
            find(messages(me(r), null), "id", param(r, "messageId"), "消息不存在");
            readAt.putIfAbsent(me(r).get("id") + ":" + param(r, "messageId"), now());
            return find(messages(me(r), null), "id", param(r, "messageId"), null);
        });
        ROUTES.put("/app/message/admin/getAllUnReadMessageNumber", r -> where(messages(me(r), null), n -> num(n.get("isRead")) == 0).size());

        // news
        ROUTES.put("/app/news/ordinary/getNewsCategory", r -> list("newsCategories"));
        ROUTES.put("/app/news/ordinary/getCategoryNewsList", r -> page(where(list("news"), n -> param(r, "tag").isEmpty()
                ? param(r, "category").equals(str(n.get("category"))) : param(r, "tag").equals(n.get("tag"))
                || "advertisement".equals(n.get("tag")) && param(r, "category").equals(str(n.get("category")))), r, 10));
        ROUTES.put("/app/newsData/ordinary/getNewsDetailData", r -> {
            Map n = find(list("news"), "group_id", param(r, "group_id"), "资讯不存在"), o = new LinkedHashMap((Map) n.get("counters"));
            o.put("commentNumber", where(comments, c -> n.get("group_id").equals(c.get("group_id"))).size());
            return o;
        });
        ROUTES.put("/app/newsComment/ordinary/getNewsCommentList", r -> page(where(comments, c -> param(r, "group_id").equals(c.get("group_id"))), r, 10));
        ROUTES.put("/app/newsComment/admin/addNewsComment", r -> {
            Map mb = me(r);
            find(list("news"), "group_id", param(r, "group_id"), "资讯不存在");
            if (param(r, "comment").isEmpty()) throw new Err("04", "评论不能为空");
            comments.add(0, map("group_id", param(r, "group_id"), "memberId", mb.get("id"), "imageUrl", mb.get("imageUrl"), "memberName", mb.get("memberName"),
                    "memberAddress", mb.get("memberAddress"), "comment", param(r, "comment"), "createTime", now() / 1000, "commentType", 0));
            return true;
        });

        // goods and the index page
        ROUTES.put("/app/tbk/ordinary/initializeIndex", r -> map("tbkItemsCateDtoList", list("goodsCategories"), "tbkIndexBannerDtoList", list("banners"),
                "tbkIndexGoodsDtoList", where(list("goods"), g -> num(g.get("isTop")) == 1)));
        // two goods a page, so the seed's goods take more than one page (load more)
        ROUTES.put("/app/tbk/ordinary/getTbkGoodsList", r -> page(where(list("goods"), g -> intParam(r, "categoryId", 0) == 0 || param(r, "categoryId").equals(str(g.get("categoryId")))), r, 2));
        ROUTES.put("/app/tbk/ordinary/getTbkGoodsDetail", r -> find(list("goods"), "itemId", param(r, "itemId"), "商品不存在"));
        ROUTES.put("/app/index/ordinary/getAppIndex", r -> {
            List<Map> tasks = new ArrayList<>();
            for (Map t : pool) {
                if (running(t) && num(t.get("taskType")) <= 1) tasks.add(map("id", str(t.get("taskId")), "taskFlag", str(t.get("taskId")),
                        "officialType", str(t.get("taskType")), "title", t.get("title"), "headImageUrl", t.get("headImageUrl"), "price", str(t.get("singleScore")),
                        "needNumber", str(t.get("needNumber")), "remainNumber", str(t.get("remainNumber")), "status", claimed(r, t) ? "0" : "1",
                        "relatedUrl", t.get("relatedLink"), "taskDesc", t.get("taskDesc")));
            }
            return map("bannerList", list("indexBanners"), "taskCategoryList", list("taskCategories"), "officialTaskList", tasks,
                    "newsList", where(list("news"), n -> num(n.get("isTop")) == 1), "tbkIndexGoodsDtoList", where(list("goods"), g -> num(g.get("isTop")) == 1));
        });

        // invites: disciples are a member's invitees, apprentices the invitees' invitees
        ROUTES.put("/app/memberInvited/admin/getInvitedParamsDto", r -> {
            Map mb = me(r);
            List<Map> d1 = invited(Collections.singletonList(mb)), d2 = invited(d1);
            return map("memberId", str(mb.get("id")), "totalScore", str(score(mb, "income")), "todayScore", str(score(mb, "today")),
                    "discipleNum", str(d1.size()), "discipleScore", str(share(d1, "rate1")), "apprenticeNum", str(d2.size()),
                    "apprenticeScore", str(share(d2, "rate2")), "invitedPage", "http://app.shop.example/app/invitor/index/wtmNumber/" + mb.get("wtmNumber"));
        });
        ROUTES.put("/app/memberInvited/admin/getApprenticeScoreList", r -> level(invited(Collections.singletonList(me(r))), "rate1", r));
        ROUTES.put("/app/memberInvited/admin/getDiscipleScoreList", r -> level(invited(invited(Collections.singletonList(me(r)))), "rate2", r));
    }

    static boolean claimed(Req r, Map t) { return r.member != null && done.contains(r.member.get("id") + ":" + t.get("taskId")); }

    /** Claims pool tasks by task id (or, for follow tasks, by official account id); the reward becomes valid after taskValidHours. */
    static Object draw(Req r, int type) {
        Map mb = me(r);
        if (str(mb.get("wxUnionId")).isEmpty()) throw new Err("04", "请先绑定微信");
        for (Object id : r.body instanceof List ? (List) r.body : Collections.emptyList()) {
            List<Map> open = where(pool, t -> num(t.get("taskType")) == type && running(t) && !mb.get("id").equals(t.get("memberId")));
            Map t = find(open, "taskId", id, null);
            if (t == null) t = find(type == 0 ? open : Collections.emptyList(), "officialAccountId", id, "任务不存在或已结束");
            if (!done.add(mb.get("id") + ":" + t.get("taskId"))) throw new Err("04", "已经领取过该任务");
            t.put("remainNumber", (long) num(t.get("remainNumber")) - 1);
            flow(mb, type == 1 ? "article" : "follow", num(t.get("singleScore")), "score", str(t.get("title")), t.get("taskId"), now() + (long) (num(cfg.get("taskValidHours")) * 3600000));
        }
        return true;
    }

    static List<Map> subscribe(Req r, int type) {
        List<Map> o = new ArrayList<>();
        for (Map t : pool) {
            if (!running(t) || num(t.get("taskType")) != type) continue;
            Map a = find(accounts, "id", t.get("officialAccountId"), null), x;
            o.add(x = map("officialAccountId", t.get("officialAccountId"), "articleId", t.get("taskId"), "articleTitle", t.get("title"), "articleUrl", t.get("relatedLink"),
                    "imageUrl", t.get("headImageUrl"), "createTime", t.get("createTime"), "needNumber", t.get("needNumber"), "remainNumber", t.get("remainNumber"),
                    "rewardCount", t.get("singleScore"), "status", claimed(r, t) ? 0 : 1, "articleStatus", claimed(r, t) ? 0 : 1, "type", str(type), "isSpeedLimit", 0));
            for (String k : new String[]{"username", "addUrl", "appId", "originId"}) x.put(k, a == null ? "" : a.get(k.equals("username") ? "userName" : k));
        }
        return o;
    }

    /** Messages for the member (broadcast or own), newest first, with its read state. */
    static List<Map> messages(Map mb, String typeId) {
        List<Map> o = new ArrayList<>();
        for (Map n : list("messages")) {
            if (num(n.get("memberId")) != 0 && !mb.get("id").equals(n.get("memberId")) || typeId != null && !typeId.equals(str(n.get("messageTypeId")))) continue;
            Map x = new LinkedHashMap(n);
            Long at = readAt.get(mb.get("id") + ":" + n.get("id"));
            x.put("isRead", at == null ? 0 : 1);
            x.put("readTime", at == null ? 0 : at);
            o.add(x);
        }
        o.sort((a, b) -> Double.compare(num(b.get("createTime")), num(a.get("createTime"))));
        return o;
    }

    static List<Map> invited(List<Map> masters) {
        List<Map> o = new ArrayList<>();
        for (Map mb : masters) o.addAll(where(members, x -> mb.get("id").equals(x.get("masterId"))));
        return o;
    }

    /** What invitees earned their inviter: their income times the level's rate. */
    static double share(List<Map> l, String rate) {
        double v = 0;
        for (Map x : l) v += score(x, "income") * num(cfg.get(rate));
        return Math.round(v * 100) / 100.0;
    }

    static Map level(List<Map> l, String rate, Req r) {
        List<Map> o = new ArrayList<>();
        for (Map x : l) {
            o.add(map("memberName", x.get("memberName"), "masterName", str(byId(x.get("masterId")).get("memberName")), "type", rate.substring(4),
                    "subApprenticeNumber", invited(Collections.singletonList(x)).size(), "score", share(Collections.singletonList(x), rate),
                    "imageUrl", x.get("imageUrl"), "invitedTime", (long) num(x.get("createTime"))));
        }
        Map p = page(o, r, 15);
        p.put("score", share(l, rate));
        return p;
    }
}
