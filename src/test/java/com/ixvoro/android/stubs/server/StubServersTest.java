package com.ixvoro.android.stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-ins start in-process, and the seeded account logs in over HTTP. */
public class StubServersTest {

    private static StubServers servers;

    @BeforeClass
    public static void start() throws Exception {
        servers = StubServers.start();
    }

    @AfterClass
    public static void stop() {
        StubServers.stop();
    }

    @Test
    public void seededAccountLogsInAndItsTokenOpensTheOtherCalls() throws Exception {
        assertEquals(servers.apiUrl(), System.getProperty("chehou.api.url"));
        JsonNode wrong = post("AppLogin", "account=chehou&password=" + sha256("wrong") + "&versioncode=4", null);
        assertNotEquals(200, wrong.path("code").asInt());

        JsonNode login = post("AppLogin", "account=chehou&password=" + sha256("Chehou2024") + "&versioncode=4", null);
        assertEquals(200, login.path("code").asInt());
        assertEquals("V10001", login.path("data").path("vehicleId").asText());
        String token = login.path("data").path("token").asText();
        assertFalse(token.isEmpty());

        assertEquals(8000.0, post("app/truck/balance", "vehicleId=V10001", token).path("data").asDouble(), 0.001);
        assertEquals(403, post("app/truck/balance", "vehicleId=V10001", null).path("code").asInt());
    }

    private static JsonNode post(String path, String form, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(servers.apiUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) connection.setRequestProperty("X-Auth-Token", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new ObjectMapper().readTree(in);
        }
    }

    private static String sha256(String text) throws Exception {
        return URLEncoder.encode(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                .digest(text.getBytes(StandardCharsets.UTF_8))), "UTF-8");
    }
}
