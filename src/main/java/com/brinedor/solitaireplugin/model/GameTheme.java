/*
 * Builds a theme description as one JSON object with a key per factory argument. create fills
 * every field in a single chain, and setType adds "type" afterwards. toJson returns the live
 * object rather than a copy, so a type set later also shows up wherever that object was already
 * nested.
 */
package com.brinedor.solitaireplugin.model;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTheme {

    public enum Type { local }

    private final JSONObject json = new JSONObject();

    public static GameTheme create(int id, int themeId, String name, int backId, int faceId, int version,
            String bgUrl, String bgLandUrl, String zipUrl, boolean flag, String extra) {
        return new GameTheme().put("id", id).put("themeId", themeId).put("name", name).put("backId", backId)
                .put("faceId", faceId).put("version", version).put("bgUrl", bgUrl).put("bgLandUrl", bgLandUrl)
                .put("zipUrl", zipUrl).put("flag", flag).put("extra", extra);
    }

    /**
     * Turns org.json's checked JSONException into an unchecked IllegalArgumentException and
     * returns this, which lets create chain every field in one expression; a null value removes
     * the key instead of storing it.
     */
    private GameTheme put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void setType(Type type) {
        put("type", type);
    }

    public JSONObject toJson() {
        return json;
    }
}
