// Stands in for the app's backend server (every path of com.weltevex.ncsi.api.ApiService) and for
// its SMS gateway (each code it sends is printed on the console). It keeps what it is told in
// memory and answers queries from data.json beside it.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Requests are {"head":{trade,version,timestamp,channelType,merCode},"body":"<RSA>"}; the body holds
 * the caller's fields plus sign and id. Replies are {"head":{code,message},"body":"<RSA of JSON>"}.
 */
public class StubServer implements HttpHandler {
    /** The data file with its templates filled in; users, e-cards, family and transfers change in place. */
    public final JSONObject data;
    /** The last SMS code sent to each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    final HttpServer http;
    final Random random = new Random();
    String message;

    StubServer(int port) throws IOException {
        String text = read(StubServer.class.getResourceAsStream("/server/data.json"));
        Matcher m = Pattern.compile("\\{([DM])-(\\d+)\\}").matcher(text);
        StringBuffer filled = new StringBuffer();
        while (m.find()) {
            int n = Integer.parseInt(m.group(2));
            m.appendReplacement(filled, m.group(1).equals("D") ? LocalDate.now().minusDays(n).toString()
                    : LocalDate.now().minusMonths(n).format(DateTimeFormatter.ofPattern("yyyyMM")));
        }
        m.appendTail(filled);
        data = JSON.parseObject(filled.toString());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (exchange.getRequestMethod().equals("GET")) {
            serveFile(exchange, path);
            return;
        }
        if (!PATHS.contains("|" + path + "|")) {
            send(exchange, 404, "text/plain", ("No such path: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject envelope = JSON.parseObject(read(exchange.getRequestBody()));
        JSONObject head = envelope.getJSONObject("head");
        JSONObject replyHead = new JSONObject();
        Object body;
        message = "成功";
        try {
            JSONObject request = JSON.parseObject(ServerKeys.decrypt(envelope.getString("body")));
            if (!ServerKeys.verify("channelType" + head.getString("channelType") + "merCode" + head.getString("merCode")
                    + "timestamp" + head.getString("timestamp"), request.getString("sign"))) {
                throw new Refusal("1005", "签名校验失败");
            }
            body = answer(path, head, request);
            replyHead.put("code", "0");
            log(data.getJSONObject("channels").getString(head.getString("channelType")), LocalDate.now().toString(), 1);
        } catch (Refusal refusal) {
            replyHead.put("code", refusal.code);
            message = refusal.getMessage();
            body = new JSONObject();
        } catch (Exception e) {
            replyHead.put("code", "1006");
            message = "报文解析失败";
            body = new JSONObject();
        }
        replyHead.put("message", message);
        JSONObject reply = new JSONObject();
        reply.put("head", replyHead);
        try {
            reply.put("body", ServerKeys.encrypt(JSON.toJSONString(body).replace("{HOST}", host)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static final String PATHS = "|select/check_update|select/notice|h5/get|token/sign|select/login|select/quickLogin"
            + "|user/save|user/select|user/relationalTransfer|select/verifyCodeCheck|select/verifycode|select/register"
            + "|select/forGetPawssWord|select/forGetphone|select/forGetPawssWordUpdatePawss|select/forGetPawssWordIdCard"
            + "|select/forGetPawssWordPersonCentre|select/personCentre|select/certified|select/information|select/slide"
            + "|select/info|select/message|select/familys|select/addFamily|select/delFamily|areaNumbers"
            + "|statisticsInfo/channelCallStatistics|statisticsInfo/registrationStatistics|statisticsInfo/isPermissions|";

    Object answer(String path, JSONObject head, JSONObject body) {
        String id = body.getString("id");
        JSONObject me = find("users", "id", id);
        if (!empty(id) && me == null) {
            throw new Refusal("10086", "登录已失效，请重新登录");
        }
        JSONObject result = new JSONObject();
        JSONObject user;
        switch (path) {
            case "select/check_update":
                result.putAll(data.getJSONObject("version"));
                String version = empty(body.getString("version")) ? head.getString("version") : body.getString("version");
                result.put("isupdate", compareVersions(result.getString("tobb"), version) > 0 ? "1" : "0");
                return result;
            case "select/notice":
                return data.get("notice");
            case "select/slide":
                return data.get("slides");
            case "areaNumbers":
                result.put("row", data.get("areas"));
                return result;
            case "select/info":
                JSONArray news = new JSONArray();
                String since = empty(body.getString("monthRange")) ? ""
                        : LocalDate.now().minusMonths(Integer.parseInt(body.getString("monthRange"))).toString();
                for (Object row : data.getJSONArray("news")) {
                    if (((JSONObject) row).getString("publishTime").compareTo(since) >= 0) {
                        news.add(row);
                    }
                }
                result.put("row", page(news, body));
                return result;
            case "select/verifycode":
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(need(body, "mobile", "请输入手机号"), code);
                System.out.println("[SMS to " + body.getString("mobile") + "] 验证码 " + code);
                return result;
            case "select/verifyCodeCheck":
                checkCode(body);
                return "验证通过";
            case "select/login":
                user = find("users", "idCard", need(body, "idCard", "请输入身份证号"));
                if (user == null) {
                    throw new Refusal("1002", "用户不存在");
                }
                if (!user.getString("password").equals(body.getString("password"))) {
                    throw new Refusal("1001", "密码错误");
                }
                return view(user);
            case "select/quickLogin":
                checkCode(body);
                user = find("users", "phone", body.getString("mobile"));
                return view(user != null ? user : addUser(body.getString("mobile"), "", "", ""));
            case "select/register":
                checkCode(body);
                if (find("users", "phone", body.getString("mobile")) != null) {
                    throw new Refusal("1010", "该手机号已注册");
                }
                return view(addUser(body.getString("mobile"), need(body, "password", "请输入密码"),
                        body.getString("idCard"), body.getString("name")));
            case "select/forGetPawssWord":
                checkCode(body);
                byPhone(body);
                return result;
            case "select/forGetPawssWordIdCard":
                if (!byPhone(body).getString("idCard").equals(body.getString("idCard"))) {
                    throw new Refusal("1011", "身份证号与手机号不符");
                }
                return result;
            case "select/forGetPawssWordUpdatePawss":
                byPhone(body).put("password", need(body, "password", "请输入密码"));
                return result;
            case "select/forGetPawssWordPersonCentre":
                (me != null ? me : byPhone(body)).put("password", need(body, "password", "请输入密码"));
                return result;
            case "select/forGetphone":
                checkCode(body);
                if (find("users", "phone", body.getString("mobile")) != null) {
                    throw new Refusal("1010", "该手机号已注册");
                }
                loggedIn(me).put("phone", body.getString("mobile"));
                return result;
            case "select/personCentre":
                loggedIn(me).put("name", need(body, "name", "请输入姓名"));
                me.put("idCard", need(body, "idCard", "请输入身份证号"));
                return view(me);
            case "select/certified":
                byCard(need(body, "idCard", "请输入身份证号")).put("certified", true);
                return result;
            case "select/information":
                user = find("users", "idCard", body.getString("idCard"));
                result.put("flag", user != null && user.getBooleanValue("certified") ? "1" : "2");
                result.put("aae116", user == null ? "" : user.getString("aae116"));
                return result;
            case "select/message":
                return query(head.getString("trade"), body);
            case "select/familys":
                result.put("row", loggedIn(me).getJSONArray("family"));
                return result;
            case "select/addFamily":
                String card = need(body, "idCard", "请输入身份证号");
                for (Object member : loggedIn(me).getJSONArray("family")) {
                    if (card.equals(((JSONObject) member).getString("idCard"))) {
                        throw new Refusal("1012", "该成员已添加");
                    }
                }
                result.put("name", need(body, "name", "请输入姓名"));
                result.put("idCard", card);
                me.getJSONArray("family").add(result);
                return "添加成功";
            case "select/delFamily":
                for (Object member : loggedIn(me).getJSONArray("family")) {
                    if (((JSONObject) member).getString("idCard").equals(body.getString("idCard"))) {
                        me.getJSONArray("family").remove(member);
                        return "删除成功";
                    }
                }
                throw new Refusal("1013", "未找到该成员");
            case "user/select":
                user = find("ecards", "aac002", need(body, "aac002", "请输入身份证号"));
                if (user != null) {
                    return user;
                }
                result.put("aac002", body.getString("aac002"));
                result.put("isSign", "0");
                return result;
            case "user/save":
                user = find("ecards", "aac002", need(body, "aac002", "请输入身份证号"));
                if (user == null) {
                    user = new JSONObject();
                    user.put("aac002", body.getString("aac002"));
                    user.put("signNo", "NC" + (100001 + data.getJSONArray("ecards").size()));
                    data.getJSONArray("ecards").add(user);
                }
                user.put("aac003", need(body, "aac003", "请输入姓名"));
                user.put("aab301", empty(body.getString("aab301")) ? "511300" : body.getString("aab301"));
                user.put("phone", body.getString("aac067"));
                user.put("isSign", "1");
                user.put("signDate", LocalDate.now().toString());
                return user;
            case "token/sign":
                result.put("url", "channelNo=" + encode(body.getString("channelNo")) + "&aac002=" + encode(need(body, "aac002", "请输入身份证号"))
                        + "&aac003=" + encode(body.getString("aac003")) + "&signNo=" + encode(body.getString("signNo"))
                        + "&aab301=" + encode(body.getString("aab301")) + "&signSeq=" + Long.toHexString(random.nextLong()));
                return result;
            case "user/relationalTransfer":
                if (find("areas", "aab301", body.getString("aab301")) == null) {
                    throw new Refusal("1014", "请选择转入地区");
                }
                result.put("aac002", need(body, "aac002", "请输入身份证号"));
                result.put("aab301", body.getString("aab301"));
                result.put("date", LocalDate.now().toString());
                data.getJSONArray("transfers").add(result);
                return new JSONObject();
            case "h5/get":
                result.put("url", "{HOST}h5/" + encode(body.getString("themeCode")) + "?signno=" + encode(body.getString("signno")));
                return result;
            case "statisticsInfo/registrationStatistics":
                int days = empty(body.getString("days")) ? 7 : Integer.parseInt(body.getString("days"));
                JSONArray rows = new JSONArray();
                int count = 0;
                for (int i = days - 1; i >= 0; i--) {
                    JSONObject row = new JSONObject();
                    row.put("statisticsDate", LocalDate.now().minusDays(i).toString());
                    int registered = 0;
                    for (Object u : data.getJSONArray("users")) {
                        registered += row.getString("statisticsDate").equals(((JSONObject) u).getString("registerDate")) ? 1 : 0;
                    }
                    row.put("registrationNumber", registered);
                    count += registered;
                    rows.add(row);
                }
                result.put("row", rows);
                result.put("countNumber", count);
                result.put("registerNumberAll", data.getJSONArray("users").size());
                return result;
            case "statisticsInfo/channelCallStatistics":
                String from = LocalDate.now().minusDays(empty(body.getString("days")) ? 6 : Integer.parseInt(body.getString("days")) - 1).toString();
                TreeMap<String, Integer> served = new TreeMap<>();
                for (Object o : data.getJSONArray("serviceLog")) {
                    JSONObject entry = (JSONObject) o;
                    if (entry.getString("date").compareTo(from) >= 0) {
                        served.merge(entry.getString("date") + "|" + entry.getString("channel"), entry.getIntValue("count"), Integer::sum);
                    }
                }
                JSONArray channelRows = new JSONArray();
                int total = 0;
                for (Map.Entry<String, Integer> entry : served.entrySet()) {
                    JSONObject row = new JSONObject();
                    row.put("statisticsDate", entry.getKey().split("\\|")[0]);
                    row.put("channelNume", entry.getKey().split("\\|")[1]);
                    row.put("serviceNumber", entry.getValue());
                    total += entry.getValue();
                    channelRows.add(row);
                }
                result.put("rows", channelRows);
                result.put("countNumber", channelRows.size());
                result.put("serviceNumberAll", total);
                return result;
            case "statisticsInfo/isPermissions":
                user = me != null ? me : find("users", "idCard", body.getString("idCard"));
                JSONArray permissions = new JSONArray();
                for (Object p : user == null ? new JSONArray() : user.getJSONArray("permissions")) {
                    if (((JSONObject) p).getString("moduleCode").equals(body.getString("moduleCode"))) {
                        permissions.add(p);
                    }
                }
                result.put("rows", permissions);
                return result;
            default:
                throw new IllegalStateException(path);
        }
    }

    /**
     * select/message: the head's trade picks the query. Q2004 (medical account) pages and filters
     * the rows; RZ0002 certifies; other trades answer the data file's rows to their owner's card.
     */
    Object query(String trade, JSONObject body) {
        if ("RZ0002".equals(trade)) {
            byCard(need(body, "idCard", "请输入身份证号")).put("certified", true);
            return new JSONObject();
        }
        JSONObject answer = data.getJSONObject("message").getJSONObject(trade);
        if (answer == null) {
            throw new Refusal("1009", "暂不支持的查询");
        }
        String card = empty(body.getString("aac002")) ? body.getString("idCard") : body.getString("aac002");
        JSONObject result = new JSONObject();
        result.putAll(answer);
        if (!data.getJSONArray("users").getJSONObject(0).getString("idCard").equals(card)) {
            result.put("row", new JSONArray());
        }
        if ("Q2004".equals(trade)) {
            JSONArray rows = new JSONArray();
            String start = body.getString("handleTimeStart");
            String end = body.getString("handleTimeEnd");
            for (Object o : result.getJSONArray("row")) {
                JSONObject row = (JSONObject) o;
                String month = row.getString("aae036").substring(0, 7);
                if (!empty(row.getString("0".equals(body.getString("income")) ? "yke132" : "yke134"))
                        && (empty(start) || month.compareTo(start.substring(0, 7)) >= 0)
                        && (empty(end) || month.compareTo(end.substring(0, 7)) <= 0)) {
                    rows.add(row);
                }
            }
            result.put("row", page(rows, body));
        }
        if (result.getJSONArray("row").isEmpty()) {
            message = "暂无更多记录";
        }
        return result;
    }

    JSONArray page(JSONArray rows, JSONObject body) {
        int index = empty(body.getString("pageIndex")) ? 1 : Integer.parseInt(body.getString("pageIndex"));
        int size = empty(body.getString("pageSize")) ? 10 : Integer.parseInt(body.getString("pageSize"));
        return new JSONArray(rows.subList(Math.min(rows.size(), (index - 1) * size), Math.min(rows.size(), index * size)));
    }

    JSONObject addUser(String phone, String password, String idCard, String name) {
        JSONObject user = new JSONObject();
        user.put("id", "u" + (1001 + data.getJSONArray("users").size()));
        user.put("phone", phone);
        user.put("password", password);
        user.put("idCard", idCard == null ? "" : idCard);
        user.put("name", name == null ? "" : name);
        user.put("registerDate", LocalDate.now().toString());
        user.put("aae116", "");
        user.put("permissions", new JSONArray());
        user.put("family", new JSONArray());
        data.getJSONArray("users").add(user);
        return user;
    }

    /** What a login answers (ResRegistBody): the user without password and the rest. */
    static JSONObject view(JSONObject user) {
        JSONObject view = new JSONObject();
        for (String key : new String[]{"id", "idCard", "name", "phone"}) {
            view.put(key, user.getString(key));
        }
        return view;
    }

    void checkCode(JSONObject body) {
        String mobile = need(body, "mobile", "请输入手机号");
        if (!need(body, "verifyCode", "请输入验证码").equals(smsCodes.get(mobile))) {
            throw new Refusal("1003", "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    JSONObject byPhone(JSONObject body) {
        JSONObject user = find("users", "phone", need(body, "mobile", "请输入手机号"));
        if (user == null) {
            throw new Refusal("1002", "用户不存在");
        }
        return user;
    }

    JSONObject byCard(String idCard) {
        JSONObject user = find("users", "idCard", idCard);
        if (user == null) {
            throw new Refusal("1002", "用户不存在");
        }
        return user;
    }

    static JSONObject loggedIn(JSONObject me) {
        if (me == null) {
            throw new Refusal("10085", "请先登录");
        }
        return me;
    }

    JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    void log(String channel, String date, int count) {
        JSONObject entry = new JSONObject();
        entry.put("channel", channel);
        entry.put("date", date);
        entry.put("count", count);
        data.getJSONArray("serviceLog").add(entry);
    }

    static String need(JSONObject body, String key, String refusal) {
        if (empty(body.getString(key))) {
            throw new Refusal("1004", refusal);
        }
        return body.getString(key);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** GET: a solid PNG for img/NAME.png (slides, news pictures), a small page for h5/. */
    void serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("img/")) {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int i = 0; i < 64 * 32; i++) {
                image.setRGB(i % 64, i / 64, color.getRGB());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
        } else if (path.startsWith("h5/")) {
            send(exchange, 200, "text/html;charset=utf-8", ("<html><body><h3>" + path.substring(3)
                    + "</h3><p>服务页面</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A non-zero head.code with its message. */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
