// Starts the stand-ins of the app's three servers (app API, discovery API, update server) in this
// process on free ports of 127.0.0.1, seeded from seed.json beside this file, and points the app at
// them through the system properties its URL settings read.
package com.ixvoro.android.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;

import static com.ixvoro.android.stubs.server.HttpSupport.MAPPER;

public final class StubServers {

    /** Read by NetConfig.baseUrl(). */
    public static final String API_URL_PROPERTY = "chehou.api.url";
    /** Read by NetConfig.getFindUrl(). */
    public static final String FIND_URL_PROPERTY = "chehou.find.url";
    /** Read by AppUpdater for AutoUpdateApk's base URL. */
    public static final String UPDATE_URL_PROPERTY = "chehou.update.url";

    private static StubServers running;

    private final AppApiServer api;
    private final DiscoveryServer discovery;
    private final UpdateServer update;
    private String apiUrl, findUrl, updateUrl;

    private final JsonNode seed;

    private StubServers(JsonNode seed) {
        this.seed = seed;
        api = new AppApiServer(seed);
        discovery = new DiscoveryServer(seed, api::vehicleIdOfToken);
        update = new UpdateServer(seed);
    }

    /** Starts the three servers (once per process) and sets the three system properties. */
    public static synchronized StubServers start() throws IOException {
        if (running == null) {
            JsonNode seed;
            try (InputStream in = StubServers.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IOException("seed.json is not on the class path");
                seed = MAPPER.readTree(in);
            }
            StubServers servers = new StubServers(seed);
            servers.apiUrl = servers.api.start();
            servers.findUrl = servers.discovery.start();
            servers.updateUrl = servers.update.start();
            running = servers;
        }
        System.setProperty(API_URL_PROPERTY, running.apiUrl);
        System.setProperty(FIND_URL_PROPERTY, running.findUrl);
        System.setProperty(UPDATE_URL_PROPERTY, running.updateUrl);
        return running;
    }

    /** Puts the servers' state back to the seed, so each test starts from the same data. */
    public static synchronized void reset() {
        if (running != null) {
            running.api.reset(running.seed);
            running.discovery.reset();
        }
    }

    /** The avatar the discovery API holds for the user, or null. */
    public static synchronized byte[] portraitOf(String user) {
        return running == null ? null : running.discovery.portraitOf(user);
    }

    public String updateUrl() {
        return updateUrl;
    }
}
