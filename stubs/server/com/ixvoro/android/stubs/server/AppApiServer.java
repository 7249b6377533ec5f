// Stand-in for the app's HTTP API (the server behind NetConfig.baseUrl(), called through
// chehou/service/ApiServices): accounts and tokens, stores and reviews, audits, bills, the wallet and
// image upload. State is in memory, seeded from seed.json; every answer is the BizResponse envelope
// {code, desc, data} computed from that state and the request.
package com.ixvoro.android.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

import static com.ixvoro.android.stubs.server.HttpSupport.MAPPER;
import static com.ixvoro.android.stubs.server.HttpSupport.doubleOr;
import static com.ixvoro.android.stubs.server.HttpSupport.first;
import static com.ixvoro.android.stubs.server.HttpSupport.intOrNull;

public class AppApiServer {

    static final String BASE_PATH = "/api/";

    private final ArrayNode accounts = MAPPER.createArrayNode();
    private final ArrayNode stores = MAPPER.createArrayNode();
    private final ArrayNode reviews = MAPPER.createArrayNode();
    private final ArrayNode audits = MAPPER.createArrayNode();
    private final ArrayNode bills = MAPPER.createArrayNode();
    private final ArrayNode trades = MAPPER.createArrayNode();
    /** token → vehicleId of the account that logged in with it */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger(1);
    /** Clients below this version (the update seed's minVersionCode) are told to update at login. */
    private int minVersionCode;
    private HttpServer server;

    AppApiServer(JsonNode seed) {
        reset(seed);
    }

    /** Puts the state back to the seed: tokens issued so far are no longer valid. */
    synchronized void reset(JsonNode seed) {
        refill(accounts, seed, "accounts");
        refill(stores, seed, "stores");
        refill(reviews, seed, "reviews");
        refill(audits, seed, "audits");
        refill(bills, seed, "bills");
        refill(trades, seed, "trades");
        tokens.clear();
        images.clear();
        minVersionCode = seed.path("update").path("minVersionCode").asInt();
        // The seed holds plain passwords; the state keeps them as the client sends them.
        for (JsonNode account : accounts) {
            ObjectNode a = (ObjectNode) account;
            a.put("passwordHash", sha256(a.remove("password").asText()));
        }
    }

    private static void refill(ArrayNode state, JsonNode seed, String name) {
        state.removeAll();
        state.addAll((ArrayNode) seed.withArray(name).deepCopy());
    }

    String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                HttpSupport.sendJson(exchange, envelope(500, "服务异常: " + e, null));
            }
        });
        server.start();
        return baseUrl();
    }

    String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + BASE_PATH;
    }

    /** The vehicleId a token was issued to, or null; the discovery stand-in asks this. */
    String vehicleIdOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = HttpSupport.subPath(exchange, BASE_PATH);
        if ("GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange, path);
            return;
        }
        byte[] body = HttpSupport.readBody(exchange);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, List<String>> form = contentType.startsWith("application/x-www-form-urlencoded")
                ? HttpSupport.parseForm(new String(body, StandardCharsets.UTF_8)) : new java.util.HashMap<>();
        if (path.equals("AppLogin")) {
            HttpSupport.sendJson(exchange, login(form));
            return;
        }
        ObjectNode account = accountOfToken(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
        if (account == null) {
            HttpSupport.sendJson(exchange, envelope(403, "登录已过期，请重新登录", null));
            return;
        }
        Object answer;
        switch (path) {
            case "app/truck/changepass": answer = changePassword(account, form); break;
            case "app/maintenance/getmaintenancelist": answer = storeList(form); break;
            case "app/maintenance/getmaintenanceinfo": answer = storeInfo(form); break;
            case "app/maintenance/getappraisallist": answer = reviewList(form); break;
            case "app/approval/getunboundedlist": answer = unboundAudits(account, form); break;
            case "app/approval/create": answer = createAudit(account, MAPPER.readTree(body)); break;
            case "app/approval/getapprovallist": answer = auditList(account, form); break;
            case "app/approval/getapprovalinfo": answer = auditInfo(account, form); break;
            case "app/truck/balance": answer = envelope(200, "成功", account.get("balance")); break;
            case "app/bill/getbilllist": answer = billList(account, form); break;
            case "app/truck/consumption": answer = tradeList(account, form); break;
            case "app/bill/create": answer = createBill(account, form); break;
            case "app/bill/getbillinfo": answer = billInfo(account, form); break;
            case "app/bill/payment": answer = payBill(account, form); break;
            case "app/bill/appraisal": answer = appraise(account, form); break;
            case "app/bill/close": answer = closeBill(account, form); break;
            case "app/image/upload": answer = upload(HttpSupport.parseMultipart(exchange, body)); break;
            default:
                HttpSupport.send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
        }
        HttpSupport.sendJson(exchange, answer);
    }

    // ---- accounts ----

    private synchronized ObjectNode login(Map<String, List<String>> form) {
        String name = first(form, "account");
        String password = first(form, "password");
        for (JsonNode account : accounts) {
            if (account.path("account").asText().equals(name)) {
                if (!account.path("passwordHash").asText().equals(password)) break;
                String token = UUID.randomUUID().toString().replace("-", "");
                String vehicleId = account.path("info").path("vehicleId").asText();
                tokens.put(token, vehicleId);
                ObjectNode info = account.path("info").deepCopy();
                info.put("token", token);
                info.put("isWeak", account.path("weakPassword").asBoolean());
                info.put("forceUpdrade", Integer.parseInt(first(form, "versioncode")) < minVersionCode);
                info.put("isApproval", account.path("approval").asBoolean());
                return envelope(200, "登录成功", info);
            }
        }
        return envelope(400, "账号或密码错误", null);
    }

    private ObjectNode accountOfToken(String token) {
        String vehicleId = vehicleIdOfToken(token);
        if (vehicleId == null) return null;
        for (JsonNode account : accounts) {
            if (account.path("info").path("vehicleId").asText().equals(vehicleId)) return (ObjectNode) account;
        }
        return null;
    }

    private synchronized ObjectNode changePassword(ObjectNode account, Map<String, List<String>> form) {
        if (!account.path("passwordHash").asText().equals(first(form, "originalPwd"))) {
            return envelope(400, "原密码错误", false);
        }
        String newPwd = first(form, "newPwd");
        if (newPwd == null || newPwd.isEmpty()) return envelope(400, "新密码不能为空", false);
        account.put("passwordHash", newPwd);
        account.put("weakPassword", false);
        return envelope(200, "密码已修改", true);
    }

    // ---- stores and reviews ----

    private synchronized ObjectNode storeList(Map<String, List<String>> form) {
        Integer type = intOrNull(form, "type");
        String city = first(form, "city");
        double lat = doubleOr(form, "latitude", 0), lng = doubleOr(form, "longitude", 0);
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode store : stores) {
            boolean typeOk = type == null || type == 0 || contains(store.path("types"), type);
            boolean cityOk = city == null || city.isEmpty() || store.path("city").asText().equals(city)
                    || store.path("maintenanceName").asText().contains(city) || store.path("address").asText().contains(city);
            if (typeOk && cityOk) {
                ObjectNode model = storeModel(store);
                double meters = distanceMeters(lat, lng, store.path("latitude").asDouble(), store.path("longitude").asDouble());
                model.put("distance", Math.round(meters));
                model.put("straightlineDistance", meters < 500 ? Math.round(meters) + "米"
                        : String.format("%.2f千米", meters / 1000.0));
                list.add(model);
            }
        }
        list.sort(Comparator.comparingDouble(m -> m.path("distance").asDouble()));
        return envelope(200, "成功", page(list, intOrNull(form, "currentPage"), intOrNull(form, "pageSize")));
    }

    private synchronized ObjectNode storeInfo(Map<String, List<String>> form) {
        JsonNode store = find(stores, "maintenanceId", first(form, "code"));
        if (store == null) return envelope(404, "门店不存在", null);
        return envelope(200, "成功", storeModel(store));
    }

    /** A store in MaintenanceModel's JSON names; its score is the mean of its reviews. */
    private ObjectNode storeModel(JsonNode store) {
        ObjectNode model = MAPPER.createObjectNode();
        for (String key : new String[]{"maintenanceName", "maintenanceId", "serviceItems", "saleCount", "phone", "address", "img",
                "tag", "latitude", "longitude"}) {
            if (store.has(key)) model.set(key, store.get(key).deepCopy());
        }
        List<JsonNode> own = filter(reviews, r -> r.path("maintenanceId").asText().equals(store.path("maintenanceId").asText()));
        double sum = 0;
        for (JsonNode review : own) sum += review.path("score").asDouble();
        model.put("score", own.isEmpty() ? 0 : Math.round(sum / own.size() * 10) / 10.0);
        return model;
    }

    private synchronized ObjectNode reviewList(Map<String, List<String>> form) {
        String storeId = first(form, "maintenanceId");
        List<JsonNode> list = filter(reviews, r -> r.path("maintenanceId").asText().equals(storeId));
        list.sort(Comparator.comparingLong((JsonNode r) -> r.path("createTime").asLong()).reversed());
        List<ObjectNode> models = new ArrayList<>();
        for (JsonNode review : list) {
            ObjectNode model = ((ObjectNode) review).deepCopy();
            model.remove("maintenanceId");
            models.add(model);
        }
        return envelope(200, "成功", page(models, intOrNull(form, "currentPage"), intOrNull(form, "pageSize")));
    }

    // ---- audits ----

    private synchronized ObjectNode auditList(ObjectNode account, Map<String, List<String>> form) {
        int type = intOrNull(form, "type") == null ? 0 : intOrNull(form, "type");
        List<ObjectNode> list = ownAudits(account, a -> type == 0 || a.path("type").asInt() == type);
        return envelope(200, "成功", page(list, intOrNull(form, "currentPage"), intOrNull(form, "pageSize")));
    }

    /** Approved audits bound to no bill, plus those already bound to the bill named. */
    private synchronized ObjectNode unboundAudits(ObjectNode account, Map<String, List<String>> form) {
        String billId = first(form, "serialNumber");
        List<ObjectNode> list = ownAudits(account, a -> a.path("type").asInt() == 3
                && (a.path("billId").isMissingNode() || a.path("billId").isNull() || a.path("billId").asText().equals(billId)));
        return envelope(200, "成功", page(list, null, null));
    }

    private List<ObjectNode> ownAudits(ObjectNode account, Predicate<JsonNode> test) {
        String vehicleId = account.path("info").path("vehicleId").asText();
        List<JsonNode> own = filter(audits, a -> a.path("vehicleId").asText().equals(vehicleId) && test.test(a));
        own.sort(Comparator.comparingLong((JsonNode a) -> a.path("createTime").asLong()).reversed());
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode audit : own) {
            ObjectNode item = MAPPER.createObjectNode();
            for (String key : new String[]{"maintenanceName", "maintenanceId", "serialNumber", "createTime", "type", "totalCost"}) {
                item.set(key, audit.path(key).deepCopy());
            }
            JsonNode store = find(stores, "maintenanceId", audit.path("maintenanceId").asText());
            if (store != null && store.has("img")) item.set("image", store.get("img").deepCopy());
            item.put("serviceContent", serviceContent(audit));
            list.add(item);
        }
        return list;
    }

    private static String serviceContent(JsonNode audit) {
        return StreamSupport.stream(audit.path("servicesItems").spliterator(), false)
                .map(s -> s.path("type").asText()).distinct().collect(Collectors.joining("、"));
    }

    private synchronized ObjectNode createAudit(ObjectNode account, JsonNode order) {
        JsonNode store = find(stores, "maintenanceId", order.path("maintenanceId").asText());
        if (store == null) return envelope(404, "门店不存在", null);
        if (order.path("servicesItems").size() == 0) return envelope(400, "请选择服务项目", null);
        ObjectNode audit = MAPPER.createObjectNode();
        String serial = "SP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + sequence.getAndIncrement();
        audit.put("serialNumber", serial);
        audit.put("vehicleId", account.path("info").path("vehicleId").asText());
        audit.put("maintenanceId", store.path("maintenanceId").asText());
        audit.put("maintenanceName", store.path("maintenanceName").asText());
        audit.put("createTime", System.currentTimeMillis());
        audit.put("approvalTime", 0L);
        audit.put("type", 1);
        audit.put("milage", order.path("milage").asDouble());
        ArrayNode items = order.path("servicesItems").deepCopy();
        double total = 0;
        for (JsonNode item : items) {
            for (JsonNode detail : item.path("details")) {
                double cost = detail.path("price").asDouble() * detail.path("num").asDouble();
                ((ObjectNode) detail).put("cost", cost);
                total += cost;
            }
        }
        audit.set("servicesItems", items);
        audit.put("totalCost", total);
        audits.add(audit);
        return envelope(200, "审核单已提交", serial);
    }

    private synchronized ObjectNode auditInfo(ObjectNode account, Map<String, List<String>> form) {
        JsonNode audit = find(audits, "serialNumber", first(form, "serialNumber"));
        if (audit == null || !audit.path("vehicleId").asText().equals(account.path("info").path("vehicleId").asText())) {
            return envelope(404, "审核单不存在", null);
        }
        ObjectNode detail = ((ObjectNode) audit).deepCopy();
        detail.remove("vehicleId");
        JsonNode billId = detail.remove("billId");
        if (billId != null) detail.put("orderId", billId.asText());
        return envelope(200, "成功", detail);
    }

    // ---- bills ----

    private synchronized ObjectNode billList(ObjectNode account, Map<String, List<String>> form) {
        int type = intOrNull(form, "type") == null ? 0 : intOrNull(form, "type");
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode bill : ownBills(account)) {
            if (type != 0 && bill.path("type").asInt() != type) continue;
            ObjectNode item = MAPPER.createObjectNode();
            for (String key : new String[]{"createTime", "serialNumber", "maintenanceName", "img", "maintenanceId", "totalCost", "type"}) {
                if (bill.has(key)) item.set(key, bill.get(key).deepCopy());
            }
            list.add(item);
        }
        return envelope(200, "成功", page(list, intOrNull(form, "page"), intOrNull(form, "count")));
    }

    private List<JsonNode> ownBills(ObjectNode account) {
        String vehicleId = account.path("info").path("vehicleId").asText();
        List<JsonNode> own = filter(bills, b -> b.path("vehicleId").asText().equals(vehicleId));
        own.sort(Comparator.comparingLong((JsonNode b) -> b.path("createTime").asLong()).reversed());
        return own;
    }

    private ObjectNode ownBill(ObjectNode account, String serialNumber) {
        for (JsonNode bill : ownBills(account)) {
            if (bill.path("serialNumber").asText().equals(serialNumber)) return (ObjectNode) bill;
        }
        return null;
    }

    private synchronized ObjectNode createBill(ObjectNode account, Map<String, List<String>> form) {
        JsonNode store = find(stores, "maintenanceId", first(form, "maintenanceId"));
        if (store == null) return envelope(404, "门店不存在", null);
        double totalCost = doubleOr(form, "totalCost", 0);
        if (totalCost <= 0) return envelope(400, "账单金额必须大于0", null);
        ObjectNode bill = MAPPER.createObjectNode();
        String serial = "ZD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + sequence.getAndIncrement();
        bill.put("serialNumber", serial);
        bill.put("vehicleId", account.path("info").path("vehicleId").asText());
        bill.put("maintenanceId", store.path("maintenanceId").asText());
        bill.put("maintenanceName", store.path("maintenanceName").asText());
        bill.put("createTime", System.currentTimeMillis());
        bill.put("totalCost", totalCost);
        bill.put("milage", doubleOr(form, "milage", 0));
        String img = first(form, "img");
        if (img != null && !img.isEmpty()) bill.put("img", img);
        bill.put("type", 1);
        ArrayNode approvals = bill.putArray("approvalList");
        for (String id : nonBlank(form.get("approvalList"))) {
            JsonNode audit = find(audits, "serialNumber", id);
            if (audit != null && audit.path("type").asInt() == 3) {
                ((ObjectNode) audit).put("billId", serial);
                approvals.add(id);
            }
        }
        bills.add(bill);
        return envelope(200, "账单已创建", serial);
    }

    private synchronized ObjectNode billInfo(ObjectNode account, Map<String, List<String>> form) {
        ObjectNode bill = ownBill(account, first(form, "serialNumber"));
        if (bill == null) return envelope(404, "账单不存在", null);
        ObjectNode detail = bill.deepCopy();
        detail.remove("vehicleId");
        return envelope(200, "成功", detail);
    }

    /**
     * Pays a bill awaiting confirmation from the wallet. Result codes as the app reads them: 500
     * paid (url: receipt QR image), 503 no audit bound, 501 balance too low.
     */
    private synchronized ObjectNode payBill(ObjectNode account, Map<String, List<String>> form) {
        ObjectNode bill = ownBill(account, first(form, "serialNumber"));
        if (bill == null) return envelope(404, "账单不存在", null);
        if (bill.path("type").asInt() != 1) return envelope(400, "账单当前状态不能支付", null);
        ObjectNode result = MAPPER.createObjectNode();
        List<String> approvalIds = nonBlank(form.get("approvalList"));
        if (approvalIds.isEmpty()) approvalIds = nonBlank(toList(bill.path("approvalList")));
        if (approvalIds.isEmpty()) {
            result.put("code", 503);
            return envelope(200, "未绑定审核单", result);
        }
        double cost = bill.path("totalCost").asDouble();
        double balance = account.path("balance").asDouble();
        if (balance < cost) {
            result.put("code", 501);
            return envelope(200, "余额不足", result);
        }
        account.put("balance", Math.round((balance - cost) * 100) / 100.0);
        long now = System.currentTimeMillis();
        bill.put("type", 2);
        bill.put("paidTime", now);
        ArrayNode approvals = bill.putArray("approvalList");
        for (String id : approvalIds) {
            JsonNode audit = find(audits, "serialNumber", id);
            if (audit != null) {
                ((ObjectNode) audit).put("billId", bill.path("serialNumber").asText());
                ((ObjectNode) audit).put("type", 4);
            }
            approvals.add(id);
        }
        ObjectNode trade = MAPPER.createObjectNode();
        trade.put("id", "T" + now + sequence.getAndIncrement());
        trade.put("vehicleId", account.path("info").path("vehicleId").asText());
        trade.put("name", "维保消费-" + bill.path("maintenanceName").asText());
        trade.put("kind", 2);
        trade.put("status", 0);
        trade.put("createTime", now);
        trade.put("cost", cost);
        trades.add(trade);
        result.put("code", 500);
        result.put("url", baseUrl() + "app/bill/receipt/" + bill.path("serialNumber").asText() + ".png");
        return envelope(200, "支付成功", result);
    }

    private synchronized ObjectNode appraise(ObjectNode account, Map<String, List<String>> form) {
        ObjectNode bill = ownBill(account, first(form, "serialNumber"));
        if (bill == null) return envelope(404, "账单不存在", false);
        if (bill.path("type").asInt() != 2) return envelope(400, "账单当前状态不能评价", false);
        double score = doubleOr(form, "score", 0);
        String content = first(form, "content");
        bill.put("score", score);
        bill.put("evaluation", content);
        bill.put("type", 3);
        ObjectNode review = MAPPER.createObjectNode();
        review.put("maintenanceId", bill.path("maintenanceId").asText());
        review.put("userName", account.path("info").path("owner").asText());
        review.put("content", content);
        review.put("createTime", System.currentTimeMillis());
        review.put("score", score);
        List<String> services = new ArrayList<>();
        for (String id : toList(bill.path("approvalList"))) {
            JsonNode audit = find(audits, "serialNumber", id);
            if (audit != null) services.add(serviceContent(audit));
        }
        review.put("serviceContent", String.join("、", services));
        reviews.add(review);
        return envelope(200, "评价成功", true);
    }

    private synchronized ObjectNode closeBill(ObjectNode account, Map<String, List<String>> form) {
        ObjectNode bill = ownBill(account, first(form, "serialNumber"));
        if (bill == null) return envelope(404, "账单不存在", false);
        if (bill.path("type").asInt() != 1) return envelope(200, "账单当前状态不能关闭", false);
        bill.put("type", 4);
        for (JsonNode audit : audits) {
            if (audit.path("billId").asText().equals(bill.path("serialNumber").asText())) ((ObjectNode) audit).remove("billId");
        }
        return envelope(200, "账单已关闭", true);
    }

    // ---- wallet ----

    private synchronized ObjectNode tradeList(ObjectNode account, Map<String, List<String>> form) {
        int type = intOrNull(form, "type") == null ? 0 : intOrNull(form, "type");
        String vehicleId = account.path("info").path("vehicleId").asText();
        List<JsonNode> own = filter(trades, t -> t.path("vehicleId").asText().equals(vehicleId)
                && (type == 0 || t.path("kind").asInt() == type));
        own.sort(Comparator.comparingLong((JsonNode t) -> t.path("createTime").asLong()).reversed());
        List<ObjectNode> list = new ArrayList<>();
        for (JsonNode trade : own) {
            ObjectNode item = ((ObjectNode) trade).deepCopy();
            item.remove("vehicleId");
            item.remove("kind");
            list.add(item);
        }
        return envelope(200, "成功", page(list, intOrNull(form, "currentPage"), intOrNull(form, "pageSize")));
    }

    // ---- images ----

    private ObjectNode upload(List<HttpSupport.Part> parts) {
        for (HttpSupport.Part part : parts) {
            if (part.fileName != null && part.content.length > 0) {
                String name = UUID.randomUUID().toString().substring(0, 8) + "-" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                images.put(name, part.content);
                return envelope(200, "上传成功", baseUrl() + "app/image/file/" + name);
            }
        }
        return envelope(400, "没有上传文件", null);
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = null;
        String type = "image/jpeg";
        if (path.startsWith("app/image/file/")) {
            bytes = images.get(path.substring("app/image/file/".length()));
        } else if (path.startsWith("app/bill/receipt/") && path.endsWith(".png")) {
            String serial = path.substring("app/bill/receipt/".length(), path.length() - 4);
            JsonNode bill = find(bills, "serialNumber", serial);
            if (bill != null && bill.path("paidTime").asLong() > 0) {
                bytes = qrPng("bill:" + serial + ";paid:" + bill.path("totalCost").asDouble() + ";time:" + bill.path("paidTime").asLong());
                type = "image/png";
            }
        }
        if (bytes == null) {
            HttpSupport.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            HttpSupport.send(exchange, 200, type, bytes);
        }
    }

    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    // ---- helpers ----

    static ObjectNode envelope(int code, String desc, Object data) {
        ObjectNode envelope = MAPPER.createObjectNode();
        envelope.put("code", code);
        envelope.put("desc", desc);
        envelope.set("data", data == null ? null : MAPPER.valueToTree(data));
        return envelope;
    }

    /** {total, recordList} of one zero-based page; without page or size, everything. */
    private static ObjectNode page(List<ObjectNode> list, Integer page, Integer size) {
        ObjectNode result = MAPPER.createObjectNode();
        result.put("total", list.size());
        ArrayNode records = result.putArray("recordList");
        int from = page == null || size == null ? 0 : page * size;
        int to = page == null || size == null ? list.size() : Math.min(list.size(), from + size);
        for (int i = from; i < to; i++) records.add(list.get(i));
        return result;
    }

    private static List<JsonNode> filter(ArrayNode array, Predicate<JsonNode> test) {
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode node : array) if (test.test(node)) result.add(node);
        return result;
    }

    private static JsonNode find(ArrayNode array, String key, String value) {
        for (JsonNode node : array) if (node.path(key).asText().equals(value)) return node;
        return null;
    }

    private static boolean contains(JsonNode array, int value) {
        for (JsonNode node : array) if (node.asInt() == value) return true;
        return false;
    }

    private static List<String> toList(JsonNode array) {
        List<String> list = new ArrayList<>();
        for (JsonNode node : array) list.add(node.asText());
        return list;
    }

    private static List<String> nonBlank(List<String> values) {
        List<String> list = new ArrayList<>();
        if (values != null) for (String v : values) if (v != null && !v.trim().isEmpty()) list.add(v.trim());
        return list;
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
