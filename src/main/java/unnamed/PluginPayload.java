/*
 * Bundles a package name, icon URL, theme and version into one JSON object, nesting the theme's
 * own JSON under "theme"; the test reads these keys back from the "plugin_data" broadcast extra.
 */
package unnamed;

import com.brinedor.solitaireplugin.model.GameTheme;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginPayload {

    private final JSONObject json = new JSONObject();

    public static PluginPayload create(String packageName, String iconUrl, GameTheme theme, int version) {
        PluginPayload payload = new PluginPayload();
        try {
            payload.json.put("packageName", packageName).put("iconUrl", iconUrl).put("theme", theme.toJson())
                    .put("version", version);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return payload;
    }

    public JSONObject toJson() {
        return json;
    }
}
