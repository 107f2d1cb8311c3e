/*
 * Holds the app id, secret, market and JSON config for the whole process. The single instance is
 * created on first request and filled through setters. Every field stays null until something sets
 * it, so readers must run after setup.
 */
package link.enjoy.global.base;

import com.google.gson.JsonObject;

/**
 * The game's settings read from its manifest meta-data.
 */
public class AppInfo {

    private static AppInfo instance;

    private String appId;
    private String secret;
    private String market;
    private JsonObject config;

    /**
     * Synchronized so that concurrent first calls still share one instance; only creation is
     * guarded, not the setters or getters.
     */
    public static synchronized AppInfo getInstance() {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public JsonObject getConfig() {
        return config;
    }

    public void setConfig(JsonObject config) {
        this.config = config;
    }
}
