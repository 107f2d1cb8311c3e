/*
 * Has no setters, so its fields are filled only by reflection from the reply. A key missing from
 * the reply leaves its field null.
 */
package link.enjoy.global.base.util.net;

import com.google.gson.JsonObject;

/**
 * The server's reply envelope: code "1000" is success and carries data.
 */
class BaseResponse {
    private String code;
    private String message;
    private JsonObject data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
