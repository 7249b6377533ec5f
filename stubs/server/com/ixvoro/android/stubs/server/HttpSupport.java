// Stand-in support: the small HTTP plumbing (form and multipart parsing, JSON answers) shared by the
// stand-ins of the app API, the discovery API and the update server. Not a stand-in by itself.
package com.ixvoro.android.stubs.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HttpSupport {

    static final ObjectMapper MAPPER = new ObjectMapper();

    private HttpSupport() {
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] content;

        String text() {
            return new String(content, StandardCharsets.UTF_8);
        }
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Path below the server's base path, without surrounding spaces ("AppLogin " gives "AppLogin"). */
    static String subPath(HttpExchange exchange, String basePath) {
        String path = exchange.getRequestURI().getPath();
        return (path.startsWith(basePath) ? path.substring(basePath.length()) : path).trim();
    }

    /** Fields of an x-www-form-urlencoded text; repeated keys keep every value in order. */
    static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return form;
    }

    static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static Integer intOrNull(Map<String, List<String>> form, String key) {
        String value = first(form, key);
        return value == null || value.isEmpty() ? null : Integer.valueOf(value.trim());
    }

    static double doubleOr(Map<String, List<String>> form, String key, double fallback) {
        String value = first(form, key);
        return value == null || value.isEmpty() ? fallback : Double.parseDouble(value.trim());
    }

    /** The parts of a multipart/form-data body, split on the boundary named in its Content-Type. */
    static List<Part> parseMultipart(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        List<Part> parts = new ArrayList<>();
        if (type == null || !type.contains("boundary=")) return parts;
        String boundaryValue = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        byte[] boundary = ("--" + boundaryValue).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.fileName = param(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the boundary
            part.content = java.util.Arrays.copyOfRange(body, contentStart, Math.max(contentStart, contentEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String param(String header, String name) {
        String key = name + "=\"";
        int at = -1;
        for (int i = header.indexOf(key); i >= 0; i = header.indexOf(key, i + 1)) {
            char before = i == 0 ? ' ' : header.charAt(i - 1);
            if (before == ' ' || before == ';') {
                at = i;
                break;
            }
        }
        if (at < 0) return null;
        int end = header.indexOf('"', at + key.length());
        return header.substring(at + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery()).forEach((k, v) -> query.put(k, v.get(0)));
        return query;
    }

    static void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", MAPPER.writeValueAsBytes(body));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
