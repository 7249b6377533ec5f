// Stand-in for the discovery API (the server behind NetConfig.getFindUrl(), called through
// discovery/api2/DiscoveryApi): device registration answering the IM signature, public-account
// menus, article search and avatar upload (for a user who registered a device). State is in
// memory, seeded from seed.json; answers are the ApiResponse envelope {Success, Message, Data}
// computed from that state and the request. Values the app sends through HashUtil.hash are Base64
// of UTF-8 text or JSON and are decoded here.
package com.ixvoro.android.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import static com.ixvoro.android.stubs.server.HttpSupport.MAPPER;
import static com.ixvoro.android.stubs.server.HttpSupport.first;

public class DiscoveryServer {

    static final String BASE_PATH = "/discoverapi/";

    private final ObjectNode menus;
    private final ArrayNode articles;
    /** Looks up the user (vehicleId) an app API token belongs to. */
    private final Function<String, String> userOfToken;
    /** Users who registered a device since the last reset, and their uploaded avatars. */
    private final Set<String> registered = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> portraits = new ConcurrentHashMap<>();
    private HttpServer server;

    DiscoveryServer(JsonNode seed, Function<String, String> userOfToken) {
        JsonNode discovery = seed.path("discovery");
        menus = discovery.path("menus").deepCopy();
        articles = discovery.path("articles").deepCopy();
        this.userOfToken = userOfToken;
    }

    String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                HttpSupport.sendJson(exchange, response(false, "服务异常: " + e, null));
            }
        });
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = HttpSupport.subPath(exchange, BASE_PATH);
        byte[] body = HttpSupport.readBody(exchange);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, List<String>> form = contentType.startsWith("application/x-www-form-urlencoded")
                ? HttpSupport.parseForm(new String(body, StandardCharsets.UTF_8)) : new java.util.HashMap<>();
        ObjectNode answer;
        switch (path) {
            case "app/registerdevice": answer = registerDevice(form); break;
            case "bestmp/menu/all": answer = menus(form); break;
            case "bestmp/search/all": answer = search(form); break;
            case "im/image/portraitset": answer = portrait(HttpSupport.parseMultipart(exchange, body)); break;
            default:
                HttpSupport.send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        HttpSupport.sendJson(exchange, answer);
    }

    /**
     * Decodes token and deviceInfo; the token must be one the app API issued, and the IM
     * signature answered is a plain one for the user it was issued to.
     */
    private ObjectNode registerDevice(Map<String, List<String>> form) throws IOException {
        String token = decode(first(form, "token"));
        String user = userOfToken.apply(token);
        if (user == null) return response(false, "token无效，请重新登录", null);
        JsonNode info = MAPPER.readTree(decode(first(form, "deviceInfo")));
        String claimed = info.path("userid").asText("");
        if (!claimed.isEmpty() && !claimed.equals(user)) return response(false, "设备信息与用户不符", null);
        registered.add(user);
        return response(true, "注册成功", "sig-" + user);
    }

    /** Menus of the public account whose id appId carries (HashUtil.hash of the peer); null for a peer without menus. */
    private ObjectNode menus(Map<String, List<String>> form) {
        String account = decode(first(form, "appId"));
        JsonNode list = menus.get(account);
        return response(true, "成功", list == null ? null : list.deepCopy());
    }

    /** Articles whose title or description holds the keyword (sent as a JSON string). */
    private ObjectNode search(Map<String, List<String>> form) {
        String keyword = first(form, "keyword");
        try {
            JsonNode parsed = MAPPER.readTree(keyword);
            if (parsed != null && parsed.isTextual()) keyword = parsed.asText();
        } catch (IOException | RuntimeException notJson) {
            // a plain keyword is used as it is
        }
        ArrayNode found = MAPPER.createArrayNode();
        if (keyword != null && !keyword.trim().isEmpty()) {
            String key = keyword.trim().toLowerCase();
            for (JsonNode article : articles) {
                if (article.path("Title").asText().toLowerCase().contains(key)
                        || article.path("Description").asText().toLowerCase().contains(key)) {
                    found.add(article.deepCopy());
                }
            }
        }
        return response(true, found.size() + "条结果", found.size() == 0 ? null : found);
    }

    private ObjectNode portrait(List<HttpSupport.Part> parts) {
        String identifier = null;
        byte[] image = null;
        for (HttpSupport.Part part : parts) {
            if ("identifier".equals(part.name)) identifier = decode(part.text());
            if ("uploadFile".equals(part.name)) image = part.content;
        }
        if (identifier == null || !registered.contains(identifier) || image == null || image.length == 0) {
            return response(false, "头像上传失败", false);
        }
        portraits.put(identifier, image);
        return response(true, "头像已更新", true);
    }

    void reset() {
        registered.clear();
        portraits.clear();
    }

    byte[] portraitOf(String user) {
        return portraits.get(user);
    }

    private static String decode(String hashed) {
        if (hashed == null) return null;
        return new String(Base64.getDecoder().decode(hashed.trim()), StandardCharsets.UTF_8);
    }

    private static ObjectNode response(boolean success, String message, Object data) {
        ObjectNode response = MAPPER.createObjectNode();
        response.put("Success", success);
        response.put("Message", message);
        response.set("Data", data == null ? null : MAPPER.valueToTree(data));
        return response;
    }
}
