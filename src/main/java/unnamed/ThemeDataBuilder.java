package unnamed;

import android.content.Context;

import com.brinedor.solitaireplugin.model.GameTheme;

import org.json.JSONArray;

public class ThemeDataBuilder {

    private static String buildCdnUrl(String url) {
        return "https://cdn.example/game/" + url;
    }

    public static String buildThemeJson(Context context) {
        String themeName = "146Flower";
        String url_icon = buildCdnUrl(themeName + "_icon.png");
        String url_png = buildCdnUrl(themeName + "_bg.png");
        String url_png_land = buildCdnUrl(themeName + "_bg_land.png");
        String url_zip = buildCdnUrl(themeName + ".zip");
        GameTheme gameTheme = GameTheme.create(146, 146, "Flower", 146, 146, 146, url_png, url_png_land, url_zip, false, null);
        gameTheme.setType(GameTheme.Type.local);
        PluginPayload payload = PluginPayload.create(context.getPackageName(), url_icon, gameTheme, 1);
        JSONArray array = new JSONArray();
        array.put(payload.toJson());
        return array.toString();
    }
}
