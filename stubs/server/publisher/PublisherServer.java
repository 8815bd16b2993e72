/*
 * Stand-in for the publisher's servers (they can't be had): one small HTTP server on this
 * machine's loopback for all the publisher's endpoints, with the contract written in the README.
 * It keeps accounts in memory, answers switches from publisher.properties (which a test may change
 * through settings()), checks the signature of the account commands, and serves plain pages under /page/.
 */
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublisherServer {
    public static final int PORT = 18080;
    private static PublisherServer running;

    private final Properties settings = new Properties();
    private final Map<Long, Account> accounts = new HashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> tracked = new ArrayList<>();
    private final List<String> completedRewards = new ArrayList<>();
    private long nextUserId = 10001;
    private String appKey;

    static final class Account {
        final long userId;
        String userName;
        String password;
        String email;
        final Map<String, String> thirdIds = new HashMap<>();
        long gold;
        String claimedOn = "";
        int unread;

        Account(long userId) {
            this.userId = userId;
        }
    }

    /** Starts the stand-in on PORT once per JVM and returns it. */
    public static synchronized PublisherServer start() throws IOException {
        if (running == null) {
            PublisherServer server = new PublisherServer();
            try (InputStream in = PublisherServer.class.getResourceAsStream("/publisher.properties")) {
                server.settings.load(in);
            }
            // The app key is the app's own setting, the one the signing library reads through CCJ.getAPPKey.
            Matcher key = Pattern.compile("<string name=\"efunAppKey\">([^<]*)</string>")
                    .matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/efun.xml")), StandardCharsets.UTF_8));
            server.appKey = key.find() ? key.group(1) : "";
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", server::handle);
            http.start();
            running = server;
        }
        return running;
    }

    public Properties settings() {
        return settings;
    }

    /** Mails the publisher sent (password resets), newest last. */
    public synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Orders by id: their fields and "state" (created, paid). */
    public synchronized Map<String, Map<String, String>> orders() {
        return new LinkedHashMap<>(orders);
    }

    /** Tracking reports received (ads events, Cashslide first launches), each with "endpoint". */
    public synchronized List<Map<String, String>> tracked() {
        return new ArrayList<>(tracked);
    }

    /** Reward ids (RTID) the offerwall's reward server was told are given. */
    public synchronized List<String> completedRewards() {
        return new ArrayList<>(completedRewards);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.startsWith("/icon/")) {
                byte[] png = icon(path);
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(png);
                }
                return;
            }
            params.put("host", exchange.getRequestHeaders().getFirst("Host"));
            if (path.startsWith("/page/")) {
                body = "<html><body><h1>" + path.substring(6) + "</h1></body></html>";
                type = "text/html; charset=utf-8";
            } else {
                body = answer(path.substring(path.lastIndexOf('/') + 1), params);
            }
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private String answer(String endpoint, Map<String, String> p) {
        if (endpoint.startsWith("user_") && !signedCommand(p)) {
            return result("1008", "요청 서명이 올바르지 않습니다.");
        }
        switch (endpoint) {
            case "user_register.shtml":
                if (byName(p.get("userName")) != null) {
                    return result("1002", "이미 사용 중인 계정입니다.");
                }
                Account created = newAccount();
                created.userName = p.get("userName");
                created.password = p.get("password");
                created.email = p.get("email");
                return login(created, "1000", p);
            case "user_login.shtml":
                Account account = byName(p.get("userName"));
                if (account == null) {
                    return result("1003", "존재하지 않는 계정입니다.");
                }
                return account.password.equals(p.get("password")) ? login(account, "1000", p) : result("1001", "비밀번호가 틀렸습니다.");
            case "user_changePwd.shtml":
                account = byName(p.get("userName"));
                if (account == null || !account.password.equals(p.get("password"))) {
                    return result("1001", "계정 또는 비밀번호가 틀렸습니다.");
                }
                account.password = p.get("newPassword");
                return result("1000", "비밀번호가 변경되었습니다.");
            case "user_findPwd.shtml":
                account = byName(p.get("userName"));
                if (account == null || account.email == null || !account.email.equalsIgnoreCase(p.get("email"))) {
                    return result("1004", "계정과 이메일이 일치하지 않습니다.");
                }
                account.password = Long.toString(System.nanoTime() % 100000000L, 36);
                outbox.add("to " + account.email + ": password of " + account.userName + " is " + account.password);
                return result("1000", "임시 비밀번호를 이메일로 보냈습니다.");
            case "user_thirdLogin.shtml":
                account = byThird(p.get("thirdPlate"), p.get("thirdPlateId"));
                if (account != null) {
                    return login(account, "1000", p);
                }
                if (p.get("thirdPlateId") == null || p.get("thirdPlateId").isEmpty()) {
                    return result("1005", "잘못된 요청입니다.");
                }
                return login(newThird(p), "1006", p);
            case "user_bind.shtml":
                account = byThird(p.get("thirdPlate"), p.get("thirdPlateId"));
                return attach(account == null ? newThird(p) : account, p);
            case "user_bindExistUid.shtml":
                account = accounts.get(parseLong(p.get("uid")));
                return account == null ? result("1003", "존재하지 않는 계정입니다.") : attach(account, p);
            case "gamePackage_findloginWays.shtml":
                return "{\"code\":\"1000\",\"buttonControlJson\":[{\"buttonKey\":\"urgentBind_kakao\",\"status\":"
                        + settings.getProperty("urgentBind.kakao", "0") + "},{\"buttonKey\":\"urgentBind_google\",\"status\":"
                        + settings.getProperty("urgentBind.google", "0") + "}]}";
            case "member_getMemberInfo.shtml":
            case "member_memberReward.shtml":
            case "msg_countUnreadMessage.shtml":
                account = accounts.get(parseLong(p.get("uid")));
                if (account == null || endpoint.startsWith("member_getMemberInfo") && !signed(account, p)) {
                    return result("1002", "로그인 정보가 올바르지 않습니다.");
                }
                return member(endpoint, account, p);
            case "pay_createOrder.shtml":
                if (p.get("productId") == null || p.get("userId") == null) {
                    return result("1005", "잘못된 요청입니다.");
                }
                String orderId = String.format("Q2-%06d", orders.size() + 1);
                Map<String, String> order = new LinkedHashMap<>(p);
                order.remove("host");
                order.put("state", "created");
                orders.put(orderId, order);
                Map<String, Object> placed = new LinkedHashMap<>();
                placed.put("code", "1000");
                placed.put("orderId", orderId);
                return json(placed);
            case "pay_googleNotify.shtml":
                order = orders.get(p.get("orderId"));
                if (order == null || !order.get("productId").equals(p.get("productId"))) {
                    return result("1003", "주문을 찾을 수 없습니다.");
                }
                order.put("state", "paid");
                order.put("purchaseToken", p.get("purchaseToken"));
                return result("1000", "결제가 완료되었습니다.");
            case "ads_events.shtml":
            case "quatavo_firstLaunch.shtml":
                Map<String, String> report = new LinkedHashMap<>(p);
                report.remove("host");
                report.put("endpoint", endpoint);
                tracked.add(report);
                return result("1000", "OK");
            case "GetPendingRewardItems":
            case "CompletePendingRewardItem":
                return reward(endpoint, p.get("q"));
            case "sdk_switchInit.shtml":
                return switches(p.get("typeNames"));
            default:
                return null;
        }
    }

    /**
     * The offerwall's reward server: the query (q) is Base64'd; its sign is HMAC-SHA256 with the
     * media's secret key over mc+usn+gusn+cv (+rkey when completing). Each user is owed the
     * rewards in "adpopcorn.rewards" until they are completed.
     */
    private String reward(String endpoint, String q) {
        Map<String, String> p = new HashMap<>();
        parse(new String(java.util.Base64.getUrlDecoder().decode(q), StandardCharsets.UTF_8), p);
        boolean complete = endpoint.startsWith("Complete");
        String signed = p.get("mc") + p.get("usn") + p.get("gusn") + p.get("cv") + (complete ? p.get("rkey") : "");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("IsTest", false);
        boolean valid = settings.getProperty("adpopcorn.mediaCode").equals(p.get("mc"))
                && hmac(settings.getProperty("adpopcorn.secretKey"), signed).equals(p.get("sign"));
        reply.put("Result", valid);
        reply.put("ResultCode", valid ? 1 : 1000);
        reply.put("ResultMsg", valid ? "OK" : "invalid request");
        if (complete) {
            if (valid) {
                completedRewards.add(p.get("rkey"));
            }
            return json(reply);
        }
        reply.put("ClientVerify", p.get("cv"));
        reply.put("GUSN", "g" + p.get("usn"));
        reply.put("Signed", String.valueOf(p.get("sign")));
        reply.put("USN", p.get("usn"));
        StringBuilder infos = new StringBuilder();
        for (String owed : settings.getProperty("adpopcorn.rewards", "").split(";")) {
            String[] r = owed.split(":");
            String rtid = p.get("usn") + "-" + r[0];
            if (r.length == 5 && !completedRewards.contains(rtid)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("CampaignKey", r[0]);
                info.put("CampaignName", r[1]);
                info.put("ItemKey", r[2]);
                info.put("ItemName", r[3]);
                info.put("Quantity", Integer.parseInt(r[4]));
                info.put("RTID", rtid);
                infos.append(infos.length() == 0 ? "" : ",").append(json(info));
            }
        }
        String head = json(reply);
        return head.substring(0, head.length() - 1) + ",\"RewardInfos\":[" + infos + "]}";
    }

    private static String hmac(String key, String data) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The asked switch types, each from its "switch.<type>." settings ("popup.url" nests). */
    @SuppressWarnings("unchecked")
    private String switches(String typeNames) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "1000");
        for (String type : String.valueOf(typeNames).split(",")) {
            String prefix = "switch." + type.trim() + ".";
            for (String key : settings.stringPropertyNames()) {
                if (key.startsWith(prefix) && !settings.getProperty(key).isEmpty()) {
                    Map<String, Object> block = reply;
                    String[] path = (type.trim() + "." + key.substring(prefix.length())).split("[.]");
                    for (int i = 0; i < path.length - 1; i++) {
                        block = (Map<String, Object>) block.computeIfAbsent(path[i], k -> new LinkedHashMap<String, Object>());
                    }
                    block.put(path[path.length - 1], settings.getProperty(key));
                }
            }
        }
        return json(reply);
    }

    /**
     * Checks an account command's signature as stubs/native/efunframework.c makes it: the other
     * fields sorted by key as "k=v&" with trimmed values, then the app key, hashed with 64-bit FNV-1a.
     */
    private boolean signedCommand(Map<String, String> p) {
        TreeMap<String, String> fields = new TreeMap<>(p);
        String signature = fields.remove("signature");
        fields.remove("host");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue().trim()).append('&');
        }
        long hash = 0xcbf29ce484222325L;
        for (byte b : text.append(appKey).toString().getBytes(StandardCharsets.UTF_8)) {
            hash = (hash ^ (b & 0xff)) * 0x100000001b3L;
        }
        return String.format("%016x", hash).equals(signature);
    }

    private static boolean signed(Account account, Map<String, String> p) {
        return md5(account.userId + p.get("timestamp") + p.get("gameCode")).equals(p.get("sign"));
    }

    /** The member page: profile and points, the daily reward (once a day), unread messages. */
    private String member(String endpoint, Account account, Map<String, String> p) {
        long daily = Long.parseLong(settings.getProperty("member.dailyGold", "0"));
        String today = java.time.LocalDate.now().toString();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "1000");
        if (endpoint.startsWith("member_memberReward")) {
            if (today.equals(account.claimedOn)) {
                return result("1001", "이미 받았습니다.");
            }
            account.claimedOn = today;
            account.gold += daily;
            reply.put("message", "OK");
        } else if (endpoint.startsWith("msg_")) {
            reply.put("result", account.unread);
        } else {
            reply.put("loginType", account.userName != null ? "efun" : account.thirdIds.keySet().iterator().next());
            reply.put("accountName", account.userName == null ? "" : account.userName);
            reply.put("goldValue", account.gold);
            reply.put("isSendGold", today.equals(account.claimedOn) ? 1 : 0);
            reply.put("gotGold", daily);
            if (today.equals(account.claimedOn)) {
                reply.put("nextGotGold", daily);
            }
            reply.put("icon", "http://" + p.get("host") + "/icon/" + account.userId + ".png");
        }
        return json(reply);
    }

    /** A plain avatar: a square in a colour of its own for each user id. */
    private static byte[] icon(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | path.hashCode() & 0xBFBFBF;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private Account newAccount() {
        Account account = new Account(nextUserId++);
        account.unread = Integer.parseInt(settings.getProperty("member.unreadMessages", "0"));
        accounts.put(account.userId, account);
        return account;
    }

    private Account newThird(Map<String, String> p) {
        Account account = newAccount();
        account.thirdIds.put(p.get("thirdPlate"), p.get("thirdPlateId"));
        return account;
    }

    private String attach(Account account, Map<String, String> p) {
        if (account.userName != null) {
            return result("1007", "이미 계정이 연결되어 있습니다.");
        }
        if (byName(p.get("userName")) != null) {
            return result("1002", "이미 사용 중인 계정입니다.");
        }
        account.userName = p.get("userName");
        account.password = p.get("password");
        account.email = p.get("email");
        return login(account, "1000", p);
    }

    private Account byName(String userName) {
        for (Account account : accounts.values()) {
            if (userName != null && userName.equals(account.userName)) {
                return account;
            }
        }
        return null;
    }

    private Account byThird(String plate, String id) {
        for (Account account : accounts.values()) {
            if (id != null && id.equals(account.thirdIds.get(plate))) {
                return account;
            }
        }
        return null;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    /** A session for the account: sign = md5(userId + timestamp + gameCode). */
    private static String login(Account account, String code, Map<String, String> p) {
        long timestamp = System.currentTimeMillis();
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", "OK");
        reply.put("userId", account.userId);
        reply.put("sign", md5(account.userId + "" + timestamp + p.get("gameCode")));
        reply.put("timestamp", timestamp);
        return json(reply);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String result(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return json(reply);
    }

    @SuppressWarnings("unchecked")
    static String json(Map<String, ?> fields) {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append('"').append(field.getKey()).append("\":");
            Object value = field.getValue();
            if (value instanceof Map) {
                sb.append(json((Map<String, ?>) value));
            } else if (value instanceof Number || value instanceof Boolean) {
                sb.append(value);
            } else {
                sb.append('"').append(String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return sb.append('}').toString();
    }
}
