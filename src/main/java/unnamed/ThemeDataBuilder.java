/*
 * Builds the plugin_data string as a one-element JSON array holding a payload for a fixed local
 * theme. All four asset URLs share the CDN prefix and the theme-name prefix.
 */
package unnamed;

import android.content.Context;

import com.brinedor.solitaireplugin.model.GameTheme;

import org.json.JSONArray;

public class ThemeDataBuilder {

    private static String buildCdnUrl(String fileName) {
        return "https://cdn.example/game/" + fileName;
    }

    public static String buildThemeJson(Context context) {
        String themeName = "146Flower";
        // For example, the icon URL ends in 146Flower_icon.png.
        String iconUrl = buildCdnUrl(themeName + "_icon.png");
        String bgUrl = buildCdnUrl(themeName + "_bg.png");
        String bgLandUrl = buildCdnUrl(themeName + "_bg_land.png");
        String zipUrl = buildCdnUrl(themeName + ".zip");
        GameTheme gameTheme = GameTheme.create(146, 146, "Flower", 146, 146, 146, bgUrl, bgLandUrl, zipUrl, false, null);
        gameTheme.setType(GameTheme.Type.local);
        PluginPayload payload = PluginPayload.create(context.getPackageName(), iconUrl, gameTheme, 1);
        JSONArray array = new JSONArray();
        array.put(payload.toJson());
        return array.toString();
    }
}
