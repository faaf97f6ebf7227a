/*
 * Robolectric tests that drive MainActivity through setup, clicks and lifecycle changes and check
 * the analytics lines logged, view visibility, started activities and broadcasts. Each test first
 * installs the target app with a chosen version code, because the activity branches on it: absent
 * or 46 sends the install button to the market, while 47 lets it launch the target and apply the
 * theme.
 */
package com.brinedor.solitaireplugin;

import static android.view.View.*;
import static com.brinedor.solitaireplugin.BuildConfig.*;
import static com.brinedor.solitaireplugin.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import java.util.Arrays;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private void launch(int targetVersion) {
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET_APP;
        info.versionCode = targetVersion;
        // A version of zero or less leaves the target uninstalled; calling launch twice builds a
        // second activity on the same application, which is how tests reach a launch after the
        // first.
        if (targetVersion > 0) {
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Rebuilds the whole log on every call and strips the shared parameters, so "启动插件 {plugin=APP,
     * target_app=TARGET}" reduces to "启动插件}".
     */
    private String log() {
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            log += item.msg.replace(" {plugin=" + APPLICATION_ID, "").replace(", target_app=" + TARGET_APP, "") + "\n";
        }
        return log;
    }

    private int visibility(int id) {
        return controller.get().findViewById(id).getVisibility();
    }

    /**
     * Returns the full log, so callers use endsWith to check only the event this click added.
     */
    private String click(int id) {
        controller.get().findViewById(id).performClick();
        return log();
    }

    private String market() {
        // Consumes one queued started-activity intent per call.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void launchLogsStartAndSessionAndClearsFirstLaunch() {
        launch(47);
        // The flag reads true when absent, so false proves the activity wrote it.
        assertFalse(app.getSharedPreferences("app_data", 0).getBoolean("isFirstLaunch", true));
        controller.pause().stop();
        assertEquals("启动插件}\nonStartSession " + FLURRY_ID + "\nonPageView\nonEndSession\n", log());
    }

    @Test
    public void promoAdNeedsLaterLaunchAndTargetAt47() {
        // Logs accumulate across iterations and this loop's third launch is the first non-first
        // one, so the ad event can appear only in the 47 run.
        for (int version : new int[] {-1, 46, 47}) {
            launch(version);
            assertEquals(version < 47 ? GONE : VISIBLE, visibility(part_ad));
            assertEquals(version == 47, log().contains("展示推广广告}"));
        }
    }

    @Test
    public void applyBroadcastsAfterLaunchingTargetOrAtOnceWhenRunning() throws Exception {
        launch(47);
        // Registers a launcher activity for the target so a launch intent for it can be resolved.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TARGET_APP), ShadowResolveInfo.newResolveInfo("", TARGET_APP));
        assertTrue(click(btn_install).endsWith("启动主应用}\n"));
        assertEquals(VISIBLE, visibility(waiting_view));
        assertEquals(TARGET_APP, shadowOf(app).getNextStartedActivity().getPackage());
        // No broadcast at click time; the apply broadcast goes out only after the main looper
        // advances up to 1000 ms.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        ShadowLooper.idleMainLooper(1000);
        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        // plugin_data is a JSON array string whose first element is the payload.
        JSONObject payload = new JSONArray(intent.getStringExtra("plugin_data")).getJSONObject(0);
        assertEquals("com.brinedor.solitaire.plugin_apply " + APPLICATION_ID
                + " https://cdn.example/game/146Flower_icon.png Flower local", intent.getAction() + " "
                + intent.getStringExtra("packageName") + " " + payload.get("iconUrl") + " "
                + payload.getJSONObject("theme").get("name") + " " + payload.getJSONObject("theme").get("type"));
        controller.pause().resume();
        assertEquals(GONE, visibility(waiting_view));
        // With the target running, the second click broadcasts at once, making two broadcasts in
        // total.
        shadowOf(app.getSystemService(ActivityManager.class))
                .setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo(TARGET_APP, 0, null)));
        click(btn_install);
        assertEquals(2, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void installOpensMarketWhenTargetMissingOrTooOld() {
        for (int version : new int[] {-1, 46}) {
            launch(version);
            assertTrue(click(btn_install).endsWith((version < 0 ? "未安装" : "版本过低") + "}\n进入应用市场}\n"));
            assertEquals("market://details?id=" + TARGET_APP + "&referrer=utm_source%3DPlugin_Flower", market());
        }
    }

    @Test
    public void closeHidesPromoAd() {
        // The promo ad only shows on a launch after the first, hence two launches.
        launch(47);
        launch(47);
        assertTrue(click(ad_btn_close).endsWith("关闭推广广告}\n"));
        assertEquals(GONE, visibility(part_ad));
    }

    @Test
    public void tapOnPromoAdOpensMarketAndHidesIt() {
        launch(47);
        launch(47);
        assertTrue(click(part_ad).endsWith("点击推广广告}\n"));
        assertEquals(GONE, visibility(part_ad));
        // The ad opens the market for AD_APP with its own referrer rather than the target's.
        assertEquals("market://details?id=" + AD_APP + "&referrer=utm_source%3DSpider_in_Plugin_Flower", market());
    }
}
