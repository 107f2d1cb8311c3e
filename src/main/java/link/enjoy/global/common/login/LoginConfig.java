/*
 * Process-wide login settings, filled once by CommonLogin.initialization. They hold the two key
 * strings and a config JSON object, from which the Facebook app id and Google client id are read.
 */
package link.enjoy.global.common.login;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class LoginConfig {

   public static LoginConfig instance;

   public String appId;

   @SerializedName(value = "appId", alternate = {"appid"})
   public String clientKey;

   public JsonObject config;

    public static LoginConfig getInstance(){
        if (instance == null) {
            synchronized (LoginConfig.class) {
                if (instance == null) {
                    instance = new LoginConfig();
                }
            }
        }
        return instance;
    }

    public void setFacebookId(String facebookId) {
        // Ignored: the Facebook app id is read from the config JSON.
    }

    public String getFacebookAppId() {
        // Both getters need config to be set, as initialization does first. A missing key yields
        // an empty string, which callers treat as not configured.
        if (config.has("FaceBookAppId")) {
            return config.get("FaceBookAppId").getAsString();
        } else {
            return "";
        }
    }

    public String getGoogleClientId() {
        if (config.has("GoogleClientId")) {
            return config.get("GoogleClientId").getAsString();
        } else {
            return "";
        }
    }
}
