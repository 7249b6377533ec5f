// Stand-in for the update server AutoUpdateApk asks (AppUpdater's base URL with the
// v1/ApkCheckUpdateService/ApkCheckUpdate and .../ApkDownloadUpdateFile paths). It describes the
// newest version from seed.json, forced for clients below its minVersionCode, and serves that
// version's file, generated at start; md5 and size are computed from the file's bytes.
package com.ixvoro.android.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import static com.ixvoro.android.stubs.server.HttpSupport.MAPPER;

public class UpdateServer {

    static final String BASE_PATH = "/app/";
    static final String CHECK_PATH = "v1/ApkCheckUpdateService/ApkCheckUpdate";
    static final String DOWNLOAD_PATH = "v1/ApkCheckUpdateService/ApkDownloadUpdateFile";

    private final JsonNode release;
    private final byte[] file;
    private HttpServer server;

    UpdateServer(JsonNode seed) {
        release = seed.path("update");
        // The file: its seeded text repeated up to the seeded size.
        byte[] line = (release.path("fileText").asText() + "\n").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (out.size() < release.path("fileSize").asInt(1)) out.write(line, 0, line.length);
        file = out.toByteArray();
    }

    String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = HttpSupport.subPath(exchange, BASE_PATH);
        Map<String, String> query = HttpSupport.query(exchange);
        if (path.equals(CHECK_PATH)) {
            ObjectNode info = MAPPER.createObjectNode();
            info.put("versionCode", release.path("versionCode").asInt());
            info.put("md5", md5(file));
            info.put("fileSize", file.length);
            info.put("estimatedSize", file.length);
            // Forced for clients below the seeded minimum version.
            int clientVersion = Integer.parseInt(query.getOrDefault("versionCode", "0"));
            info.put("forceUpdate", clientVersion < release.path("minVersionCode").asInt());
            info.put("apkFileName", release.path("apkFileName").asText());
            info.put("description", release.path("description").asText());
            HttpSupport.sendJson(exchange, info);
        } else if (path.equals(DOWNLOAD_PATH) && release.path("apkFileName").asText().equals(query.get("apkFileName"))) {
            HttpSupport.send(exchange, 200, "application/vnd.android.package-archive", file);
        } else {
            HttpSupport.send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
